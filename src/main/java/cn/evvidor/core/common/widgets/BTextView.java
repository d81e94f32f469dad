/*
 * A text view whose touch-mode focusability and clickability follow its focusability, and which
 * takes focus when hovered.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BTextView extends AppCompatTextView {

    public BTextView(Context context) {
        super(context);
        initPro();
    }

    public BTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPro();
    }

    public BTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPro();
    }

    /**
     * Only switches the flags on; a view that is not focusable after construction is left
     * unchanged.
     */
    private void initPro() {

        if (isFocusable()) {
            setFocusableInTouchMode(true);
            setClickable(true);
        }

    }

    @Override
    public void setFocusable(boolean focusable) {
        // Mirrors the value, so passing false also turns off clickability and touch-mode focus.
        super.setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        setClickable(focusable);
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        // Hovering moves focus only when the view is focusable.
        if(hovered && isFocusable()){
            requestFocus();
        }
    }
}
