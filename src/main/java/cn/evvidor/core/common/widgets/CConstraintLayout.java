/*
 * Extends ConstraintLayout so that, on the first attach to a window, its own size, margins and
 * padding pass through Displays.getAdaptValue before the parent lays it out. onAttachedToWindow
 * picks a branch by the runtime type of the layout params the parent supplied. That branch
 * rewrites the fields that type carries, adapts padding, and hands the same params object back
 * through setLayoutParams. A later step adapts start and end margins when relative margins were
 * declared. The firstMeasure flag is the only state, and it limits the whole step to one attach
 * per instance.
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

public class CConstraintLayout extends ConstraintLayout {
    /**
     * Starts true and is cleared at the end of the first onAttachedToWindow, whether or not any
     * branch matched. A view that is removed and added again keeps its adapted values and does not
     * pass them through getAdaptValue a second time.
     */
    private boolean firstMeasure = true;


    public CConstraintLayout(Context context) {
        super(context);
    }

    /**
     * Inflation from XML goes through this constructor; the sizes declared in the attributes end
     * up in the layout params the parent generates, which onAttachedToWindow reads later.
     */
    public CConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        if (firstMeasure) {
            // The params object is created by the parent, so its class follows the parent's type.
            // In the instanceof chain below the first match wins, and no later branch runs.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
                // Width and height may hold the negative MATCH_PARENT or WRAP_CONTENT constants.
                // They are passed to getAdaptValue as they are, so whether they survive depends on
                // that method.
                layoutParams.width = Displays.getAdaptValue(layoutParams.width);
                layoutParams.height = Displays.getAdaptValue(layoutParams.height);
                layoutParams.leftMargin = Displays.getAdaptValue(layoutParams.leftMargin);
                layoutParams.topMargin = Displays.getAdaptValue(layoutParams.topMargin);
                layoutParams.bottomMargin = Displays.getAdaptValue(layoutParams.bottomMargin);
                layoutParams.rightMargin = Displays.getAdaptValue(layoutParams.rightMargin);
                // Padding is read from the view, adapted and written back with setPadding. This
                // happens only inside a matching branch, so with null or unlisted params the
                // padding keeps its declared values.
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom()));
                // Passing the same, already-changed object back makes the view take the new values
                // and request a layout. Without this call the field changes would sit unseen until
                // some other layout request.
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
                // AbsoluteLayout params carry x and y instead of margins. Only width and height
                // are adapted here; x and y stay as declared.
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
                // This branch applies when this layout sits inside another ConstraintLayout. Only
                // size and the four side margins are adapted; constraint-specific fields such as
                // the gone margins are left untouched.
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
            // This runs after the matched branch, on the same already-updated object, so start and
            // end margins also go through getAdaptValue when relative margins were declared.
            // AbsoluteLayout params are not MarginLayoutParams and skip this step.
            if (params instanceof MarginLayoutParams && ((MarginLayoutParams) params).isMarginRelative()){
                MarginLayoutParams ltParams = (MarginLayoutParams) params;
                // setMarginStart and setMarginEnd store relative margins, which the platform
                // resolves into left and right by layout direction. No second setLayoutParams call
                // follows, so the new values sit on the object the parent already holds.
                ltParams.setMarginStart(Displays.getAdaptValue(ltParams.getMarginStart()));
                ltParams.setMarginEnd(Displays.getAdaptValue(ltParams.getMarginEnd()));
            }
            // The flag is cleared even when params were null or no branch matched, so a view first
            // attached without params is never adapted on any later attach.
            firstMeasure = false;
        }
        // The superclass attach runs on every attach, not only the first one, and always after the
        // adaptation.
        super.onAttachedToWindow();
    }
}
