/*
 * Variant of BaseImageTextView that keeps the base layout and caption but requests 352 by 198
 * images in bind; its onInitialized hook adds nothing.
 */
package cn.evvidor.mob.view.common;

import android.content.Context;
import android.util.AttributeSet;

public class ImageTextView3 extends BaseImageTextView {
    public ImageTextView3(Context context) {
        super(context);
    }

    public ImageTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int[] getImageSize() {
        return new int[]{352, 198};
    }

    @Override
    public void onInitialized() {
    }
}
