/*
 * When it is first attached to a window, this surface view adapts its width, height, margins and
 * padding with Displays.getAdaptValue, then lets SurfaceView finish attaching. A chain of
 * instanceof checks on the parent's layout params chooses which fields exist to adapt, and each
 * branch ends by re-applying the params. Start and end margins get a separate pass. A boolean
 * field set once per instance stops a second attach from running the adaptation again.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.Displays;

/**
 * 有关SurfaceView的分辨率适配
 */
public class CSurfaceView extends SurfaceView {

    /**
     * The constructors pass straight to SurfaceView; the size work waits for onAttachedToWindow.
     */
    public CSurfaceView(Context context) {
        super(context);
    }

    public CSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shared across all attachments of this instance; once false, the block below is skipped for
     * good, including when the first attach found no params.
     */
    private boolean firstMeasure = true;
    /**
     * Adaptation precedes super.onAttachedToWindow so SurfaceView's attach handling and the first
     * layout see the final sizes.
     */
    @Override
    protected void onAttachedToWindow() {
        if (firstMeasure){
            // May be null if the view was never given params, in which case no branch runs and
            // padding is left alone too.
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Checks are tried top to bottom and only the first matching one runs, so a params
            // class that extends several listed types is handled by the earliest one.
            if(lp!=null&&lp instanceof FrameLayout.LayoutParams){
                FrameLayout.LayoutParams aLp  = (FrameLayout.LayoutParams) lp;
                // Negative constants such as MATCH_PARENT and WRAP_CONTENT are passed like real
                // sizes; their result depends entirely on Displays.getAdaptValue.
                aLp.width = Displays.getAdaptValue(aLp.width);
                aLp.height = Displays.getAdaptValue(aLp.height);
                aLp.leftMargin = Displays.getAdaptValue(aLp.leftMargin);
                aLp.topMargin = Displays.getAdaptValue(aLp.topMargin);
                aLp.bottomMargin = Displays.getAdaptValue(aLp.bottomMargin);
                aLp.rightMargin = Displays.getAdaptValue(aLp.rightMargin);
                // Padding changes only inside a matched branch, using the padding the view
                // currently holds.
                setPadding(Displays.getAdaptValue(this.getPaddingLeft()), Displays.getAdaptValue(this.getPaddingTop()),
                        Displays.getAdaptValue(this.getPaddingRight()), Displays.getAdaptValue(this.getPaddingBottom()));
                // Handing the mutated object back through setLayoutParams requests a layout so the
                // parent re-measures with the new values.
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
                // AbsoluteLayout.LayoutParams has no margin fields, so only width, height and
                // padding are adapted here.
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
            // Start and end margins are separate fields from left and right, and isMarginRelative
            // is true only when one of them was set. Any MarginLayoutParams qualifies, not just
            // the types matched above.
            if (null != lp && lp instanceof ViewGroup.MarginLayoutParams
                    && ((ViewGroup.MarginLayoutParams) lp).isMarginRelative()) {
                ViewGroup.MarginLayoutParams aLp = (ViewGroup.MarginLayoutParams) lp;
                // These writes go into the same object given to setLayoutParams earlier, without a
                // further setLayoutParams call.
                aLp.setMarginStart(Displays.getAdaptValue(aLp.getMarginStart()));
                aLp.setMarginEnd(Displays.getAdaptValue(aLp.getMarginEnd()));
            }
            // Set only after every step has finished, so an exception during adaptation leaves it
            // true and the next attach tries again.
            firstMeasure =false;
        }
        super.onAttachedToWindow();

    }

}
