/*
 * Gives a seek bar one-time adaptation of its own size, margins and padding through
 * Displays.getAdaptValue when it is first attached to a window. The parent's layout params type
 * picks the branch. Each branch adapts the fields that type has, then re-applies the params. A
 * relative-margin step follows. A boolean field stays false after the first attach, so repeated
 * attach cycles leave the adapted values as they are instead of passing them through the
 * adaptation again.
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

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.Displays;

/**
 * 基于AppCompatSeekBar的分辨率适配
 */
public class CSeekBar extends AppCompatSeekBar {

    /**
     * Each constructor only delegates to AppCompatSeekBar; no sizes are touched until attachment.
     */
    public CSeekBar(Context context) {
        super(context);
    }

    public CSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lives for the whole instance and drops to false after the first attach even when no params
     * were present, so adaptation is never retried for that view.
     */
    private boolean firstMeasure = true;
    /**
     * Everything is adapted before super.onAttachedToWindow, so the seek bar's own attach handling
     * and the first layout already use the new sizes.
     */
    @Override
    protected void onAttachedToWindow() {
        if (firstMeasure){
            // With null params none of the branches run, so padding stays as declared as well.
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Only the first matching instanceof runs, so the order of these checks decides which
            // branch handles a params subclass.
            if(lp!=null&&lp instanceof FrameLayout.LayoutParams){
                FrameLayout.LayoutParams aLp  = (FrameLayout.LayoutParams) lp;
                // MATCH_PARENT and WRAP_CONTENT are negative constants, yet they are passed in
                // like any size; the result for them is whatever Displays.getAdaptValue returns.
                aLp.width = Displays.getAdaptValue(aLp.width);
                aLp.height = Displays.getAdaptValue(aLp.height);
                aLp.leftMargin = Displays.getAdaptValue(aLp.leftMargin);
                aLp.topMargin = Displays.getAdaptValue(aLp.topMargin);
                aLp.bottomMargin = Displays.getAdaptValue(aLp.bottomMargin);
                aLp.rightMargin = Displays.getAdaptValue(aLp.rightMargin);
                // Padding is adapted together with the params inside each branch, from the padding
                // the view holds at this moment.
                setPadding(Displays.getAdaptValue(this.getPaddingLeft()), Displays.getAdaptValue(this.getPaddingTop()),
                        Displays.getAdaptValue(this.getPaddingRight()), Displays.getAdaptValue(this.getPaddingBottom()));
                // Re-setting the already mutated object triggers a layout request, so the parent
                // picks up the adapted sizes.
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
                // AbsoluteLayout.LayoutParams carries no margins, which is why this branch skips
                // the margin fields.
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
            // Scales start and end margins independently of left and right. It runs for every
            // margin-aware params type with a start or end margin set, not only those matched above.
            if (null != lp && lp instanceof ViewGroup.MarginLayoutParams
                    && ((ViewGroup.MarginLayoutParams) lp).isMarginRelative()) {
                // isMarginRelative reports true only when a start or end margin was set, so views
                // using plain left and right margins skip this step.
                ViewGroup.MarginLayoutParams aLp = (ViewGroup.MarginLayoutParams) lp;
                // The new start and end values go into the same params object already installed;
                // setLayoutParams is not called again after them.
                aLp.setMarginStart(Displays.getAdaptValue(aLp.getMarginStart()));
                aLp.setMarginEnd(Displays.getAdaptValue(aLp.getMarginEnd()));
            }
            // Placed after all adaptation, so an exception during it leaves the flag true and the
            // next attach repeats the whole block.
            firstMeasure =false;
        }
        super.onAttachedToWindow();

    }

}
