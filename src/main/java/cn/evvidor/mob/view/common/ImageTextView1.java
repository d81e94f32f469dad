/*
 * Variant of BaseImageTextView with the same image-over-caption layout that asks for 368 by 208
 * images when bind builds the URL; its onInitialized hook adds nothing.
 */
package cn.evvidor.mob.view.common;

import android.content.Context;
import android.util.AttributeSet;

public class ImageTextView1 extends BaseImageTextView {
    public ImageTextView1(Context context) {
        super(context);
    }

    public ImageTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int[] getImageSize() {
        return new int[]{368, 208};
    }

    @Override
    public void onInitialized() {
    }
}
