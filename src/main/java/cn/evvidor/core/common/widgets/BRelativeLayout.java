/*
 * A relative layout whose touch-mode focusability and clickability follow its focusability, and
 * which takes focus on hover when it is visible.
 */
package cn.evvidor.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.evvidor.core.common.utils.Utils;

public class BRelativeLayout extends RelativeLayout {

    public BRelativeLayout(Context context) {
        super(context);
        initPro();
    }

    public BRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPro();
    }

    public BRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPro();
    }

    /**
     * Only switches the flags on; a layout that is not focusable after construction is left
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
        if(hovered && isFocusable()){
            // Focus is requested only when the view is focusable and Utils.isVisible also returns
            // true.
            if(Utils.isVisible(this))
                requestFocus();
        }
    }
}
