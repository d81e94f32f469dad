/*
 * Gives a BImageView subclass the one-time adaptation used by the other widgets here. On the first
 * attach, the size and margins in its layout params and its padding pass through
 * Displays.getAdaptValue, with the branch chosen by the params' runtime type. The params are
 * handed back with setLayoutParams before the superclass attach, and start and end margins are
 * adapted afterwards when declared. onDraw wraps the superclass draw so that an exception thrown
 * while drawing is printed instead of propagated.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.Displays;

public class CImageView extends BImageView {
    /**
     * Cleared at the end of the first onAttachedToWindow whatever path was taken, so detaching and
     * re-attaching does not feed already adapted values through getAdaptValue again.
     */
    private boolean firstMeasure = true;

    public CImageView(Context context) {
        super(context);
    }

    public CImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        // The whole block runs once per instance and before super.onAttachedToWindow, so the
        // rewritten values are in place when the superclass and the layout pass read them.
        if (firstMeasure) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // The params class follows the parent's type, and the first matching instanceof wins.
            // There is no AbsoluteLayout branch here, so for those params neither size nor padding
            // changes.
            if (params != null && params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
                // Width and height may be the negative MATCH_PARENT or WRAP_CONTENT constants;
                // they go to getAdaptValue unchanged.
                layoutParams.width = Displays.getAdaptValue(layoutParams.width);
                layoutParams.height = Displays.getAdaptValue(layoutParams.height);
                layoutParams.leftMargin = Displays.getAdaptValue(layoutParams.leftMargin);
                layoutParams.topMargin = Displays.getAdaptValue(layoutParams.topMargin);
                layoutParams.bottomMargin = Displays.getAdaptValue(layoutParams.bottomMargin);
                layoutParams.rightMargin = Displays.getAdaptValue(layoutParams.rightMargin);
                // Padding is read, adapted and written back only inside a matching branch. With
                // null or unlisted params it keeps its declared values.
                setPadding(Displays.getAdaptValue(getPaddingLeft()),
                        Displays.getAdaptValue(getPaddingTop()),
                        Displays.getAdaptValue(getPaddingRight()),
                        Displays.getAdaptValue(getPaddingBottom()));
                // Passing the same mutated object back makes the view take the new values and
                // request a layout; without it the changes would wait for some other layout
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
                // Used when the parent is a ConstraintLayout; only size and the four side margins
                // are adapted, and constraint-specific fields stay as declared.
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
            // Start and end margins are adapted after the branch, for every MarginLayoutParams that
            // declares a start or end margin, on the object already handed to setLayoutParams.
            if (params instanceof ViewGroup.MarginLayoutParams
                    && ((ViewGroup.MarginLayoutParams) params).isMarginRelative()){
                ViewGroup.MarginLayoutParams ltParams = (ViewGroup.MarginLayoutParams) params;
                // The start and end values are read after the branch above and written back as
                // relative margins on the same object, without another setLayoutParams call.
                ltParams.setMarginStart(Displays.getAdaptValue(ltParams.getMarginStart()));
                ltParams.setMarginEnd(Displays.getAdaptValue(ltParams.getMarginEnd()));
            }
            // Cleared even when params were null or matched no branch, so such a view is never
            // adapted on a later attach.
            firstMeasure = false;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            super.onDraw(canvas);
        }catch (Exception e){
            // getMessage can be null, in which case the printed line ends in null; the stack trace
            // is not printed.
            System.out.println("CImageView  -> onDraw() exception message = "+e.getMessage());
        }
    }
}
