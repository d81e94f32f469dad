/*
 * On its first attach to a window, this button passes its sizes through Displays.getAdaptValue.
 * That covers layout width and height, margins, padding, text size, compound drawable padding and
 * line spacing. The layout params type picks which fields are scaled, and the changed params are
 * set back on the view. A flag makes the whole pass run once per instance, so attaching again
 * never scales values that are already scaled. Measuring is left to the superclass.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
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

public class CButton extends BButton {

    public CButton(Context context) {
        super(context);
    }

    /**
     * True until the first onAttachedToWindow finishes scaling; it is set only there, despite its
     * name.
     */
    private boolean firstMeasure = true;

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        if (firstMeasure) {
            // Compound drawable padding is scaled even when the view has no layout params.
            setCompoundDrawablePadding(Displays.getAdaptValue(getCompoundDrawablePadding()));
            // Params are null when the view has no parent layout yet; then only the drawable
            // padding and line spacing are scaled.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (null != params) {
                if (params instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
                    flp.width = Displays.getAdaptValue(flp.width);
                    flp.height = Displays.getAdaptValue(flp.height);
                    flp.leftMargin = Displays.getAdaptValue(flp.leftMargin);
                    flp.topMargin = Displays.getAdaptValue(flp.topMargin);
                    flp.bottomMargin = Displays.getAdaptValue(flp.bottomMargin);
                    flp.rightMargin = Displays.getAdaptValue(flp.rightMargin);
                    // getTextSize returns pixels, so the scaled value is set back in pixels; a
                    // unit such as SP would apply a second conversion.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                    // Each side's padding is read from the view, scaled and written back.
                    setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                    // Setting the params again lets the parent see the new size and margins and
                    // lay the view out again.
                    setLayoutParams(flp);
                } else if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) params;
                    llp.width = Displays.getAdaptValue(llp.width);
                    llp.height = Displays.getAdaptValue(llp.height);
                    llp.leftMargin = Displays.getAdaptValue(llp.leftMargin);
                    llp.topMargin = Displays.getAdaptValue(llp.topMargin);
                    llp.bottomMargin = Displays.getAdaptValue(llp.bottomMargin);
                    llp.rightMargin = Displays.getAdaptValue(llp.rightMargin);
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                    setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                    setLayoutParams(llp);
                } else if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) params;
                    rlp.width = Displays.getAdaptValue(rlp.width);
                    rlp.height = Displays.getAdaptValue(rlp.height);
                    rlp.leftMargin = Displays.getAdaptValue(rlp.leftMargin);
                    rlp.topMargin = Displays.getAdaptValue(rlp.topMargin);
                    rlp.bottomMargin = Displays.getAdaptValue(rlp.bottomMargin);
                    rlp.rightMargin = Displays.getAdaptValue(rlp.rightMargin);
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                    setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                    setLayoutParams(rlp);
                } else if (params instanceof AbsoluteLayout.LayoutParams) {
                    AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) params;
                    alp.width = Displays.getAdaptValue(alp.width);
                    alp.height = Displays.getAdaptValue(alp.height);
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                    setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                    setLayoutParams(alp);
                } else if (params instanceof TableLayout.LayoutParams) {
                    TableLayout.LayoutParams tlp = (TableLayout.LayoutParams) params;
                    tlp.width = Displays.getAdaptValue(tlp.width);
                    tlp.height = Displays.getAdaptValue(tlp.height);
                    tlp.leftMargin = Displays.getAdaptValue(tlp.leftMargin);
                    tlp.topMargin = Displays.getAdaptValue(tlp.topMargin);
                    tlp.bottomMargin = Displays.getAdaptValue(tlp.bottomMargin);
                    tlp.rightMargin = Displays.getAdaptValue(tlp.rightMargin);
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                    setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                    setLayoutParams(tlp);
                } else if (params instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) params;
                    clp.width = Displays.getAdaptValue(clp.width);
                    clp.height = Displays.getAdaptValue(clp.height);
                    clp.leftMargin = Displays.getAdaptValue(clp.leftMargin);
                    clp.topMargin = Displays.getAdaptValue(clp.topMargin);
                    clp.bottomMargin = Displays.getAdaptValue(clp.bottomMargin);
                    clp.rightMargin = Displays.getAdaptValue(clp.rightMargin);
                    setPadding(Displays.getAdaptValue(getPaddingLeft()), Displays.getAdaptValue(getPaddingTop()), Displays.getAdaptValue(getPaddingRight()), Displays.getAdaptValue(getPaddingBottom()));
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Displays.getAdaptValue(getTextSize()));
                    setLayoutParams(clp);
                }
                // Start and end margins are kept apart from left and right, so they are scaled
                // here as well when relative margins are in use. This check runs after the branch
                // above for any margin params type, including types matched by no branch.
                if (params instanceof ViewGroup.MarginLayoutParams
                        && ((ViewGroup.MarginLayoutParams) params).isMarginRelative()) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
                    int start = Displays.getAdaptValue(mlp.getMarginStart());
                    int end = Displays.getAdaptValue(mlp.getMarginEnd());
                    mlp.setMarginStart(start);
                    mlp.setMarginEnd(end);
                }
            }
            // Extra line spacing is scaled and the multiplier kept, whatever the params type.
            setLineSpacing(Displays.getAdaptValue(getLineSpacingExtra()), getLineSpacingMultiplier());

            // Cleared only after all scaling, so a later detach and reattach does not scale the
            // values a second time.
            firstMeasure = false;
        }
        // The superclass runs after the adjustments, so it sees the scaled values.
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Delegates unchanged; all scaling happens once on attach, not on each measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
