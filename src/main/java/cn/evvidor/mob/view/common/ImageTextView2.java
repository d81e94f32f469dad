/*
 * Variant of BaseImageTextView that keeps the base layout and caption but requests 232 by 310
 * images in bind; its onInitialized hook adds nothing.
 */
package cn.evvidor.mob.view.common;

import android.content.Context;
import android.util.AttributeSet;

public class ImageTextView2 extends BaseImageTextView {
    public ImageTextView2(Context context) {
        super(context);
    }

    public ImageTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int[] getImageSize() {
        return new int[]{232, 310};
    }

    @Override
    public void onInitialized() {
    }
}
