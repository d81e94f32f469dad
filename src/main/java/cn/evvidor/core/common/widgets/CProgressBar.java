/*
 * Makes a standard ProgressBar adapt its size, margins and padding on its first attach to a
 * window, passing each stored pixel value through Displays.getAdaptValue and storing the result.
 * Which fields change depends on the class of the layout params the parent gave it. Margin-bearing
 * params have width, height and the four side margins rewritten, AbsoluteLayout params only width
 * and height, and relative start and end margins are handled afterwards in a shared step. After
 * the first pass a flag blocks any further scaling, so later reattachments leave the values alone.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.Displays;

/**
 * Differs from ProgressBar only in onAttachedToWindow; the constructors pass their arguments
 * straight through.
 */
public class CProgressBar extends ProgressBar {
    /**
     * Starts true and is set false at the end of the first attach; nothing sets it back, so
     * scaling happens at most once per instance.
     */
    private boolean firstMeasure = true;
    public CProgressBar(Context context) {
        super(context);
    }

    public CProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Layout params exist once the view has a parent, which holds by attach time, so this is where
     * they can be read and scaled.
     */
    @Override
    protected void onAttachedToWindow() {
        if (firstMeasure) {
            // A null params object or any unlisted type skips every branch, padding included, and
            // the flag below is still cleared.
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                // Sizes such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) go through getAdaptValue
                // like pixel sizes, so their result rests on that method's handling of negative
                // values.
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                params.leftMargin = Displays.getAdaptValue(params.leftMargin);
                params.topMargin = Displays.getAdaptValue(params.topMargin);
                params.bottomMargin = Displays.getAdaptValue(params.bottomMargin);
                params.rightMargin = Displays.getAdaptValue(params.rightMargin);
                // The four paddings come from the view and are scaled in the same branch as the
                // params; a view whose params match no branch keeps its padding.
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                // Setting the edited params again asks for a fresh layout pass, so the parent
                // picks up the new sizes on its next measure.
                setLayoutParams(params);
            } else if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                params.leftMargin = Displays.getAdaptValue(params.leftMargin);
                params.topMargin = Displays.getAdaptValue(params.topMargin);
                params.bottomMargin = Displays.getAdaptValue(params.bottomMargin);
                params.rightMargin = Displays.getAdaptValue(params.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                setLayoutParams(params);
            } else if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                params.leftMargin = Displays.getAdaptValue(params.leftMargin);
                params.topMargin = Displays.getAdaptValue(params.topMargin);
                params.bottomMargin = Displays.getAdaptValue(params.bottomMargin);
                params.rightMargin = Displays.getAdaptValue(params.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                setLayoutParams(params);
            } else if (lp != null && lp instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout params have no margins; only width, height and padding change,
                // and the x and y offsets stay unscaled.
                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) getLayoutParams();
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                setLayoutParams(params);
            } else if (lp != null && lp instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams params = (TableLayout.LayoutParams) getLayoutParams();
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                params.leftMargin = Displays.getAdaptValue(params.leftMargin);
                params.topMargin = Displays.getAdaptValue(params.topMargin);
                params.bottomMargin = Displays.getAdaptValue(params.bottomMargin);
                params.rightMargin = Displays.getAdaptValue(params.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                setLayoutParams(params);
            } else if (lp != null && lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                params.leftMargin = Displays.getAdaptValue(params.leftMargin);
                params.topMargin = Displays.getAdaptValue(params.topMargin);
                params.bottomMargin = Displays.getAdaptValue(params.bottomMargin);
                params.rightMargin = Displays.getAdaptValue(params.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                setLayoutParams(params);
            }
            // Start and end margins are separate fields from left and right, so when set they are
            // scaled here for any margin params type. They change the object already set above,
            // without another setLayoutParams call.
            if (lp instanceof ViewGroup.MarginLayoutParams
                    && ((ViewGroup.MarginLayoutParams) lp).isMarginRelative()) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                params.setMarginStart(Displays.getAdaptValue(params.getMarginStart()));
                params.setMarginEnd(Displays.getAdaptValue(params.getMarginEnd()));
            }
            // Cleared whether or not a branch matched, which closes the pass for good.
            firstMeasure = false;
        }
        // The base attach runs last on every call, after any scaling has been applied.
        super.onAttachedToWindow();
    }
}
