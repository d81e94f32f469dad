/*
 * Rescales a linear layout's own size, margins and padding the first time it is attached to a
 * window, passing each value through Displays.getAdaptValue and writing the result back. The class
 * of the layout params supplied by the parent decides which fields are rewritten. Margin-bearing
 * types get width, height and all four side margins, AbsoluteLayout params get only width and
 * height, and a later shared step covers start and end margins. A boolean flag makes the pass run
 * once per instance, so reattaching after a detach never scales values that were already scaled.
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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.Displays;

/**
 * Adds only the one-time scaling in onAttachedToWindow to BLinearLayout; all three constructors
 * forward straight to the superclass.
 */
public class CLinearLayout extends BLinearLayout {
    /**
     * True until the first onAttachedToWindow finishes the scaling pass and never reset, so params
     * assigned by a later parent keep the values that parent gave them.
     */
    private boolean firstMeasure = true;

    public CLinearLayout(Context context) {
        super(context);
    }

    public CLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scaling happens here rather than in a constructor because a view only has layout params once
     * it sits in a parent, which is true by attach time.
     */
    @Override
    protected void onAttachedToWindow() {
        if (firstMeasure) {
            // A null params object or a type outside the listed ones skips every branch, padding
            // included, yet the flag is still cleared below, so such a view is never scaled later.
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are handed to getAdaptValue like any
                // pixel size, so what they become depends on how that method treats negative
                // input.
                params.width = Displays.getAdaptValue(params.width);
                params.height = Displays.getAdaptValue(params.height);
                params.leftMargin = Displays.getAdaptValue(params.leftMargin);
                params.topMargin = Displays.getAdaptValue(params.topMargin);
                params.bottomMargin = Displays.getAdaptValue(params.bottomMargin);
                params.rightMargin = Displays.getAdaptValue(params.rightMargin);
                // Padding is read from the view rather than the params and is rewritten only
                // inside a matched branch, so it scales together with the params or not at all.
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom())
                );
                // Handing the edited object back through setLayoutParams makes the view request a
                // new layout, so the parent measures with the scaled values.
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
                // AbsoluteLayout params carry no margins, so only width, height and padding
                // change; the x and y position stay as given.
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
            // Start and end margins are stored apart from left and right, so when they are set they
            // get their own pass for every margin-capable params type. This edits the object already
            // passed to setLayoutParams, and no further call is made.
            if (lp instanceof MarginLayoutParams && ((MarginLayoutParams) lp).isMarginRelative()) {
                MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
                params.setMarginStart(Displays.getAdaptValue(params.getMarginStart()));
                params.setMarginEnd(Displays.getAdaptValue(params.getMarginEnd()));
            }
            // Cleared whichever branch ran, including none.
            firstMeasure = false;
        }
        // The base attach handling runs on every attach, after any scaled values are in place.
        super.onAttachedToWindow();
    }
}
