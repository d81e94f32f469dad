/*
 * Gives a BFrameLayout subclass the one-time adaptation: on the first attach, size, margins and
 * padding taken from the parent-supplied layout params go through Displays.getAdaptValue. The
 * params are then handed back with setLayoutParams. Unlike the ConstraintLayout variant, this
 * class captures the start and end margins before any branch runs and adapts those captured values
 * afterwards. A firstMeasure flag limits the work to one attach per instance, and the superclass
 * attach always follows.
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

public class CFrameLayout extends BFrameLayout {
    /**
     * Cleared after the first onAttachedToWindow whatever path was taken, so adapted values are
     * not passed through getAdaptValue again when the view is detached and attached anew.
     */
    private boolean firstMeasure = true;

    public CFrameLayout(Context context) {
        super(context);
    }

    public CFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        // Everything inside runs once, before super.onAttachedToWindow, so the superclass and the
        // layout pass see the rewritten values.
        if (firstMeasure) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // This is null when params are not MarginLayoutParams, which covers null params and
            // AbsoluteLayout params. In that case the start and end reads fall back to 0 and the
            // relative-margin step at the end is skipped.
            ViewGroup.MarginLayoutParams ltParams = params instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) params : null;
            // Start and end are read here, before the branch rewrites leftMargin and rightMargin,
            // so the final step adapts the values the params held on entry. Example: a declared
            // start margin of 10 is captured as 10, and setMarginStart later receives
            // getAdaptValue(10).
            int marginStart = ltParams != null ? ltParams.getMarginStart() : 0;
            int marginEnd = ltParams != null ? ltParams.getMarginEnd() : 0;
            // The parent's type decides which params class arrives; the first matching instanceof
            // wins and the others are not tried.
            if (params != null && params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
                // Negative MATCH_PARENT or WRAP_CONTENT values are passed to getAdaptValue
                // unchanged, as any other width or height would be.
                layoutParams.width = Displays.getAdaptValue(layoutParams.width);
                layoutParams.height = Displays.getAdaptValue(layoutParams.height);
                layoutParams.leftMargin = Displays.getAdaptValue(layoutParams.leftMargin);
                layoutParams.topMargin = Displays.getAdaptValue(layoutParams.topMargin);
                layoutParams.bottomMargin = Displays.getAdaptValue(layoutParams.bottomMargin);
                layoutParams.rightMargin = Displays.getAdaptValue(layoutParams.rightMargin);
                // Padding is adapted only inside a matching branch; with null or unlisted params
                // it keeps its declared values.
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom()));
                // Handing back the mutated object makes the view accept the new values and request
                // a layout. Without this call the changes would wait for an unrelated layout
                // request.
                setLayoutParams(layoutParams);
            } else if (params != null && params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
                layoutParams.width = Displays.getAdaptValue(layoutParams.width);
                layoutParams.height = Displays.getAdaptValue(layoutParams.height);
                layoutParams.leftMargin = Displays.getAdaptValue(layoutParams.leftMargin);
                layoutParams.topMargin = Displays.getAdaptValue(layoutParams.topMargin);
                layoutParams.bottomMargin = Displays.getAdaptValue(layoutParams.bottomMargin);
                layoutParams.rightMargin = Displays.getAdaptValue(layoutParams.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(layoutParams);
            } else if (params != null && params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                layoutParams.width = Displays.getAdaptValue(layoutParams.width);
                layoutParams.height = Displays.getAdaptValue(layoutParams.height);
                layoutParams.leftMargin = Displays.getAdaptValue(layoutParams.leftMargin);
                layoutParams.topMargin = Displays.getAdaptValue(layoutParams.topMargin);
                layoutParams.bottomMargin = Displays.getAdaptValue(layoutParams.bottomMargin);
                layoutParams.rightMargin = Displays.getAdaptValue(layoutParams.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(layoutParams);
            } else if (params != null && params instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout params have x and y instead of margins. Only width and height
                // change, and x and y keep their declared values.
                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) params;
                layoutParams.width = Displays.getAdaptValue(layoutParams.width);
                layoutParams.height = Displays.getAdaptValue(layoutParams.height);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(layoutParams);
            } else if (params != null && params instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams layoutParams = (TableLayout.LayoutParams) params;
                layoutParams.width = Displays.getAdaptValue(layoutParams.width);
                layoutParams.height = Displays.getAdaptValue(layoutParams.height);
                layoutParams.leftMargin = Displays.getAdaptValue(layoutParams.leftMargin);
                layoutParams.topMargin = Displays.getAdaptValue(layoutParams.topMargin);
                layoutParams.bottomMargin = Displays.getAdaptValue(layoutParams.bottomMargin);
                layoutParams.rightMargin = Displays.getAdaptValue(layoutParams.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(layoutParams);
            } else if (params != null && params instanceof ConstraintLayout.LayoutParams) {
                // Used when the parent is a ConstraintLayout; constraint-specific fields such as
                // the gone margins are not adapted.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
                layoutParams.width = Displays.getAdaptValue(layoutParams.width);
                layoutParams.height = Displays.getAdaptValue(layoutParams.height);
                layoutParams.leftMargin = Displays.getAdaptValue(layoutParams.leftMargin);
                layoutParams.topMargin = Displays.getAdaptValue(layoutParams.topMargin);
                layoutParams.bottomMargin = Displays.getAdaptValue(layoutParams.bottomMargin);
                layoutParams.rightMargin = Displays.getAdaptValue(layoutParams.rightMargin);
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(layoutParams);
            }
            // This applies after the branch above to any MarginLayoutParams with a start or end
            // margin set, adapting the start and end margins read before the branch on the object
            // already passed to setLayoutParams.
            if (ltParams != null && ltParams.isMarginRelative()){
                // ltParams is the same object as params, so these setters change the params the
                // parent holds without another setLayoutParams call. The platform resolves start
                // and end into left and right by layout direction.
                ltParams.setMarginStart(Displays.getAdaptValue(marginStart));
                ltParams.setMarginEnd(Displays.getAdaptValue(marginEnd));
            }
            // The flag is cleared even if no branch matched, so a view first attached with null
            // params is never adapted later.
            firstMeasure = false;
        }
        // The superclass attach runs on every attach, after the one-time adaptation.
        super.onAttachedToWindow();
    }
}
