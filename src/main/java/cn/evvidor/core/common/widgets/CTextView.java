/*
 * Scales a text view's layout once, on its first attach to a window, through
 * Displays.getAdaptValue. The values scaled are the width, height and margins in its layout
 * params, its text size, its padding and its extra line spacing. Which fields are touched depends
 * on the class of layout params the parent supplied. Each branch edits that params object in place
 * and hands it back with setLayoutParams. Start and end margins are saved before the per-type
 * branches and adapted after them. The firstMeasure flag keeps a later reattach from scaling the
 * already scaled values again.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evvidor.core.common.display.Displays;

public class CTextView extends BTextView {
    /**
     * Cleared at the end of the first onAttachedToWindow, not in onMeasure; while it is true, the
     * next attach runs the adaptation. Each step feeds the current value back through
     * Displays.getAdaptValue, so without the flag every reattach would apply the adaptation on top
     * of the previous result.
     */
    private boolean firstMeasure = true;

    public CTextView(Context context) {
        super(context);
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    protected void onAttachedToWindow() {
        if (this.firstMeasure) {
            // If the params are null, or of a class that none of the branches test for, the size,
            // margins, text size and padding are all left unchanged.
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Start and end margins are read before the branches below adapt left and right,
            // because they may resolve to those same fields.
            int marginStart = lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).getMarginStart() : 0;
            int marginEnd = lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).getMarginEnd() : 0;
            // The first instanceof test that matches wins and the later ones are skipped, so the
            // order of these tests decides the branch for a params class that extends another one
            // checked here. This branch adapts the width, height, four side margins, text size and
            // padding.
            if ((lp != null) && ((lp instanceof FrameLayout.LayoutParams))) {
                FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) lp;
                // Width and height may hold the negative MATCH_PARENT or WRAP_CONTENT constants
                // rather than a size. They go through the same call, so what they become depends
                // on how Displays.getAdaptValue treats negative input.
                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                linearLayoutParams.leftMargin = Displays.getAdaptValue(linearLayoutParams.leftMargin);

                linearLayoutParams.topMargin = Displays.getAdaptValue(linearLayoutParams.topMargin);
                linearLayoutParams.bottomMargin = Displays.getAdaptValue(linearLayoutParams.bottomMargin);
                linearLayoutParams.rightMargin = Displays.getAdaptValue(linearLayoutParams.rightMargin);

                // getTextSize returns pixels, so writing
                // back in pixels applies only the adapt step. With the default sp unit the size
                // would be scaled by the font density again.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                // All four padding sides are read before setPadding runs, so each one is adapted
                // from its value before this step.
                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                // The params object was already changed in place; passing it back to
                // setLayoutParams makes the view request a new layout with the adapted sizes.
                setLayoutParams(linearLayoutParams);

            } else if ((lp != null) && ((lp instanceof LinearLayout.LayoutParams))) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) lp;

                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                linearLayoutParams.leftMargin = Displays.getAdaptValue(linearLayoutParams.leftMargin);

                linearLayoutParams.topMargin = Displays.getAdaptValue(linearLayoutParams.topMargin);
                linearLayoutParams.bottomMargin = Displays.getAdaptValue(linearLayoutParams.bottomMargin);
                linearLayoutParams.rightMargin = Displays.getAdaptValue(linearLayoutParams.rightMargin);

                setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(linearLayoutParams);


            } else if ((lp != null) && ((lp instanceof RelativeLayout.LayoutParams))) {
                RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) lp;
                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                linearLayoutParams.leftMargin = Displays.getAdaptValue(linearLayoutParams.leftMargin);

                linearLayoutParams.topMargin = Displays.getAdaptValue(linearLayoutParams.topMargin);
                linearLayoutParams.bottomMargin = Displays.getAdaptValue(linearLayoutParams.bottomMargin);
                linearLayoutParams.rightMargin = Displays.getAdaptValue(linearLayoutParams.rightMargin);

                setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                // getLineSpacingExtra and getLineSpacingMultiplier exist from API 16, hence the
                // version check. Below that level this branch leaves the line spacing as it is,
                // and the final spacing step skips RelativeLayout params either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setLineSpacing(Displays.getAdaptValue(getLineSpacingExtra()), getLineSpacingMultiplier());
                }
                setLayoutParams(linearLayoutParams);
            } else if ((lp != null) && ((lp instanceof AbsoluteLayout.LayoutParams))) {
                AbsoluteLayout.LayoutParams linearLayoutParams = (AbsoluteLayout.LayoutParams) lp;
                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(linearLayoutParams);
            } else if ((lp != null) && ((lp instanceof TableLayout.LayoutParams))) {
                TableLayout.LayoutParams linearLayoutParams = (TableLayout.LayoutParams) lp;

                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                linearLayoutParams.leftMargin = Displays.getAdaptValue(linearLayoutParams.leftMargin);

                linearLayoutParams.topMargin = Displays.getAdaptValue(linearLayoutParams.topMargin);
                linearLayoutParams.bottomMargin = Displays.getAdaptValue(linearLayoutParams.bottomMargin);
                linearLayoutParams.rightMargin = Displays.getAdaptValue(linearLayoutParams.rightMargin);

                setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(linearLayoutParams);

            }
            else if ((lp != null) && ((lp instanceof ConstraintLayout.LayoutParams))) {
                ConstraintLayout.LayoutParams linearLayoutParams = (ConstraintLayout.LayoutParams) lp;

                linearLayoutParams.width = Displays.getAdaptValue(linearLayoutParams.width);
                linearLayoutParams.height = Displays.getAdaptValue(linearLayoutParams.height);
                linearLayoutParams.leftMargin = Displays.getAdaptValue(linearLayoutParams.leftMargin);

                linearLayoutParams.topMargin = Displays.getAdaptValue(linearLayoutParams.topMargin);
                linearLayoutParams.bottomMargin = Displays.getAdaptValue(linearLayoutParams.bottomMargin);
                linearLayoutParams.rightMargin = Displays.getAdaptValue(linearLayoutParams.rightMargin);

                setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                setLayoutParams(linearLayoutParams);

            }

            // Writes the start and end margins from the values saved before the branches, on the
            // same params object already given to setLayoutParams. Example: a saved start of 20
            // becomes Displays.getAdaptValue(20), rather than a start re-read after its left field
            // was scaled and then scaled a second time.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                marginLayoutParams.setMarginStart(Displays.getAdaptValue(marginStart));
                marginLayoutParams.setMarginEnd(Displays.getAdaptValue(marginEnd));
            }
            // Runs for every parent type except RelativeLayout, whose branch above already adapted
            // it, and for null params. Only the extra spacing is adapted; the multiplier is kept.
            if (!(lp instanceof RelativeLayout.LayoutParams)) {
                setLineSpacing(Displays.getAdaptValue(getLineSpacingExtra()), getLineSpacingMultiplier());
            }
            // Set only after every step, so only the first attach of this instance adapts; each
            // later attach goes straight to super.
            this.firstMeasure = false;
        }
        // The base attach runs on every attach, and on the first one it already sees the adapted
        // params, text size and padding.
        super.onAttachedToWindow();
    }

    /**
     * Only delegates to the base measure; all adaptation happens at attach time, not here.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
