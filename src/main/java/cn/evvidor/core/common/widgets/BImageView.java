/*
 * An image view whose touch-mode focusability and clickability follow its focusability. It takes
 * focus on hover and catches errors thrown while drawing.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BImageView extends AppCompatImageView {

    public BImageView(Context context) {
        super(context);
        initPro();
    }

    public BImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPro();
    }

    public BImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        if (hovered && isFocusable()) {
            requestFocus();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Any Throwable from the superclass draw is caught and its message printed, so a
            // failing draw skips the rest of this view's drawing for the frame instead of
            // propagating.
            super.onDraw(canvas);
        }catch (Throwable t){
            System.out.println("MImageView  -> onDraw() exception message = " + t.getMessage());
        }
    }
}
