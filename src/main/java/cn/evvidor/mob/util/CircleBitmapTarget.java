/*
 * Glide target that shows a Bitmap in an ImageView and rounds the corners only for BitmapDrawable
 * values passed through setDrawable, such as placeholders. The loaded bitmap from setResource is
 * set as is. Both paths meet in bindCircleBitmapToImageView, whose flag decides whether rounding
 * happens.
 */
package cn.evvidor.mob.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.ImageViewTarget;

import javax.annotation.Nullable;

/**
 * 圆角图片Target
 */

public class CircleBitmapTarget extends ImageViewTarget<Bitmap> {

    /**
     * Corner radius handed to setCornerRadius on every rounded draw, so a change applies from the
     * next setDrawable call.
     */
    public int corner;

    public CircleBitmapTarget(ImageView view, int corner) {
        super(view);
        this.corner = corner;
    }

    /**
     * A null drawable is not a BitmapDrawable, so clearing the target goes straight to
     * setImageDrawable(null).
     */
    @Override
    public void setDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            bindCircleBitmapToImageView(bitmap, false);
        } else {
            view.setImageDrawable(drawable);
        }
    }

    @Override
    public void setResource(@Nullable Bitmap resource) {
        bindCircleBitmapToImageView(resource, true);
    }

    /**
     * 展示图片
     *
     * @param set true 时直接设置原图，false 时设置圆角图片
     */
    private void bindCircleBitmapToImageView(Bitmap resource, boolean set) {
        if (!set) {
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(view.getContext().getResources(), resource);
            circularBitmapDrawable.setCornerRadius(corner);
            view.setImageDrawable(circularBitmapDrawable);
        } else {
            view.setImageBitmap(resource);
        }
    }
}
