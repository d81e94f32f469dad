/*
 * A button whose touch-mode focusability and clickability follow its focusability, and which takes
 * focus when a pointer hovers over it.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class BButton extends AppCompatButton {

    public BButton(Context context) {
        super(context);
        initPro();
    }

    public BButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPro();
    }

    public BButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPro();
    }

    /**
     * Only switches the flags on; a button that is not focusable after construction is left
     * unchanged.
     */
    private void initPro() {
        if (isFocusable()) {
            setFocusableInTouchMode(true);
            setClickable(true);
        }
    }

    /**
     * Mirrors the value, so setFocusable(false) also makes the button unclickable and unfocusable
     * in touch mode.
     */
    @Override
    public void setFocusable(boolean focusable) {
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
