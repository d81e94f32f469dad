/*
 * On its first attachment to a window, the view passes its own width, height, margins and padding
 * through Displays.getAdaptValue and writes the results back before the base class's attach
 * handling runs. The parent's layout params type selects one of several near-identical branches,
 * which differ only in whether margin fields exist to adapt. A later step adapts start and end
 * margins on its own. A boolean field kept across attachments limits this to the first attach, so
 * a detach and re-attach keeps the values already adapted.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.Displays;

/**
 * 基于RelativeLayout的分辨率适配
 */
public class CRelativeLayout extends BRelativeLayout {

    /**
     * The constructors only delegate to the base class; adaptation waits until attachment, when
     * the parent has supplied layout params.
     */
    public CRelativeLayout(Context context) {
        super(context);
    }

    public CRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public CRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts true and is cleared after the first attach whether or not any params were found, so a
     * view first attached with null params is never adapted later.
     */
    private boolean firstMeasure = true;
    /**
     * The adaptation runs before super.onAttachedToWindow, so the base class and the first layout
     * pass already see the adapted sizes.
     */
    @Override
    protected void onAttachedToWindow() {
        if (firstMeasure) {
            // Null when the view has no params yet; every branch below is then skipped, including
            // the padding step, which sits inside each branch.
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The type checks run in order and only the first match runs, so a params subclass is
            // handled by the first listed type it extends.
            if(lp!=null&&lp instanceof FrameLayout.LayoutParams){
                FrameLayout.LayoutParams aLp  = (FrameLayout.LayoutParams) lp;
                // Width and height go through unchanged in form even when they hold the
                // MATCH_PARENT or WRAP_CONTENT constants; how those negative values come back
                // depends on Displays.getAdaptValue.
                aLp.width = Displays.getAdaptValue(aLp.width);
                aLp.height = Displays.getAdaptValue(aLp.height);
                aLp.leftMargin = Displays.getAdaptValue(aLp.leftMargin);
                aLp.topMargin = Displays.getAdaptValue(aLp.topMargin);
                aLp.bottomMargin = Displays.getAdaptValue(aLp.bottomMargin);
                aLp.rightMargin = Displays.getAdaptValue(aLp.rightMargin);
                // Padding is read from the view's current values and adapted here, so it changes
                // only when one of the branches matched.
                setPadding(Displays.getAdaptValue(this.getPaddingLeft()), Displays.getAdaptValue(this.getPaddingTop()),
                        Displays.getAdaptValue(this.getPaddingRight()), Displays.getAdaptValue(this.getPaddingBottom()));
                // The same mutated object is handed back through setLayoutParams, which requests a
                // new layout so the parent measures with the adapted values.
                setLayoutParams(aLp);
            }else if (lp!=null&&lp instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams aLp  = (LinearLayout.LayoutParams) lp;
                aLp.width = Displays.getAdaptValue(aLp.width);
                aLp.height = Displays.getAdaptValue(aLp.height);
                aLp.leftMargin = Displays.getAdaptValue(aLp.leftMargin);
                aLp.topMargin = Displays.getAdaptValue(aLp.topMargin);
                aLp.bottomMargin = Displays.getAdaptValue(aLp.bottomMargin);
                aLp.rightMargin = Displays.getAdaptValue(aLp.rightMargin);
                setPadding(Displays.getAdaptValue(this.getPaddingLeft()), Displays.getAdaptValue(this.getPaddingTop()),
                        Displays.getAdaptValue(this.getPaddingRight()), Displays.getAdaptValue(this.getPaddingBottom()));
                setLayoutParams(aLp);
            }else if (lp!=null&&lp instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams aLp  = (RelativeLayout.LayoutParams) lp;
                aLp.width = Displays.getAdaptValue(aLp.width);
                aLp.height = Displays.getAdaptValue(aLp.height);
                aLp.leftMargin = Displays.getAdaptValue(aLp.leftMargin);
                aLp.topMargin = Displays.getAdaptValue(aLp.topMargin);
                aLp.bottomMargin = Displays.getAdaptValue(aLp.bottomMargin);
                aLp.rightMargin = Displays.getAdaptValue(aLp.rightMargin);
                setPadding(Displays.getAdaptValue(this.getPaddingLeft()), Displays.getAdaptValue(this.getPaddingTop()),
                        Displays.getAdaptValue(this.getPaddingRight()), Displays.getAdaptValue(this.getPaddingBottom()));
                setLayoutParams(aLp);
            }else if (lp!=null&&lp instanceof AbsoluteLayout.LayoutParams){
                // AbsoluteLayout.LayoutParams has no margin fields, so this branch adapts only
                // width, height and padding.
                AbsoluteLayout.LayoutParams aLp  = (AbsoluteLayout.LayoutParams) lp;
                aLp.width = Displays.getAdaptValue(aLp.width);
                aLp.height = Displays.getAdaptValue(aLp.height);
                setPadding(Displays.getAdaptValue(this.getPaddingLeft()), Displays.getAdaptValue(this.getPaddingTop()),
                        Displays.getAdaptValue(this.getPaddingRight()), Displays.getAdaptValue(this.getPaddingBottom()));
                setLayoutParams(aLp);
            }else if (lp!=null&&lp instanceof TableLayout.LayoutParams){
                TableLayout.LayoutParams aLp  = (TableLayout.LayoutParams) lp;
                aLp.width = Displays.getAdaptValue(aLp.width);
                aLp.height = Displays.getAdaptValue(aLp.height);
                aLp.leftMargin = Displays.getAdaptValue(aLp.leftMargin);
                aLp.topMargin = Displays.getAdaptValue(aLp.topMargin);
                aLp.bottomMargin = Displays.getAdaptValue(aLp.bottomMargin);
                aLp.rightMargin = Displays.getAdaptValue(aLp.rightMargin);
                setPadding(Displays.getAdaptValue(this.getPaddingLeft()), Displays.getAdaptValue(this.getPaddingTop()),
                        Displays.getAdaptValue(this.getPaddingRight()), Displays.getAdaptValue(this.getPaddingBottom()));
                setLayoutParams(aLp);
            }else if (lp!=null&&lp instanceof ConstraintLayout.LayoutParams){
                ConstraintLayout.LayoutParams aLp  = (ConstraintLayout.LayoutParams) lp;
                aLp.width = Displays.getAdaptValue(aLp.width);
                aLp.height = Displays.getAdaptValue(aLp.height);
                aLp.leftMargin = Displays.getAdaptValue(aLp.leftMargin);
                aLp.topMargin = Displays.getAdaptValue(aLp.topMargin);
                aLp.bottomMargin = Displays.getAdaptValue(aLp.bottomMargin);
                aLp.rightMargin = Displays.getAdaptValue(aLp.rightMargin);
                setPadding(Displays.getAdaptValue(this.getPaddingLeft()), Displays.getAdaptValue(this.getPaddingTop()),
                        Displays.getAdaptValue(this.getPaddingRight()), Displays.getAdaptValue(this.getPaddingBottom()));
                setLayoutParams(aLp);
            }
            // Start and end margins are stored apart from left and right, so they need their own
            // pass. isMarginRelative is true only when a start or end margin was set. The check
            // targets MarginLayoutParams, so it also covers margin-aware types that no branch
            // above matched.
            if (null != lp && lp instanceof ViewGroup.MarginLayoutParams
                    && ((ViewGroup.MarginLayoutParams) lp).isMarginRelative()) {
                ViewGroup.MarginLayoutParams aLp = (ViewGroup.MarginLayoutParams) lp;
                // These setters write into the params object already passed to setLayoutParams
                // above; no second setLayoutParams call follows them.
                aLp.setMarginStart(Displays.getAdaptValue(aLp.getMarginStart()));
                aLp.setMarginEnd(Displays.getAdaptValue(aLp.getMarginEnd()));
            }

            // Cleared last, so an exception thrown during adaptation leaves the flag true and the
            // whole block runs again on the next attach.
            firstMeasure = false;
        }
        super.onAttachedToWindow();

    }
}
