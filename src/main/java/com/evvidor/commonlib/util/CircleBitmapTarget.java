/*
 * Glide target that shows a loaded bitmap in the ImageView unchanged, while drawables passed to
 * setDrawable (such as placeholders) that wrap a bitmap are redrawn with rounded corners. Both
 * paths end in bindCircleBitmapToImageView, whose flag chooses between plain and rounded display.
 */
package com.evvidor.commonlib.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.ImageViewTarget;

import javax.annotation.Nullable;

/**
 * 获取圆角图片
 */
public class CircleBitmapTarget extends ImageViewTarget<Bitmap> {
    /**
     * Corner radius handed to setCornerRadius, in pixels; it is used only on the drawable path,
     * never for the loaded image.
     */
    private int corner;

    public CircleBitmapTarget(ImageView view, int corner) {
        super(view);
        this.corner = corner;
    }

    @Override
    protected void setResource(@Nullable Bitmap resource) {
        bindCircleBitmapToImageView(resource, true);
    }

    /**
     * glide中，如果设置了设置了占位图，占位图为Drawable，所以这个方法回调时传入的Drawable为占位图
     *
     * @param drawable placeholder图
     */
    @Override
    public void setDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Only bitmap-backed drawables can be rounded, because RoundedBitmapDrawable is built
            // from the raw Bitmap; any other drawable is shown as it is.
            bindCircleBitmapToImageView(((BitmapDrawable) drawable).getBitmap(), false);
        } else {
            view.setImageDrawable(drawable);
        }

    }

    private void bindCircleBitmapToImageView(Bitmap bitmap, boolean isImage) {
        // False comes only from setDrawable, so only placeholder-style bitmaps get the rounded
        // wrapper.
        if (!isImage) {
            RoundedBitmapDrawable circleBitmapDrawable = RoundedBitmapDrawableFactory.create(view.getContext().getResources(), bitmap);
            circleBitmapDrawable.setCornerRadius(corner);
            view.setImageDrawable(circleBitmapDrawable);
        } else {
            view.setImageBitmap(bitmap);
        }

    }
}
