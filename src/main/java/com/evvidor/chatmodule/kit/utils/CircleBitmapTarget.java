/*
 * Glide image-view target that can show a bitmap with rounded corners of a given radius. Loaded
 * bitmaps are set as they are. Drawables passed to setDrawable that wrap a bitmap are rebuilt as a
 * RoundedBitmapDrawable with that radius, and other drawables are set unchanged.
 */
package com.evvidor.chatmodule.kit.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.ImageViewTarget;

import javax.annotation.Nullable;

public class CircleBitmapTarget extends ImageViewTarget<Bitmap> {
    /**
     * Corner radius in pixels, passed to setCornerRadius.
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

    @Override
    public void setDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            bindCircleBitmapToImageView(((BitmapDrawable) drawable).getBitmap(), false);
        } else {
            view.setImageDrawable(drawable);
        }
    }

    /**
     * A true flag sets the bitmap directly; false wraps it with the view's resources, so screen
     * density is applied, and then rounds its corners.
     */
    private void bindCircleBitmapToImageView(Bitmap bitmap, boolean isCornerConversion) {
        if (isCornerConversion) {
            view.setImageBitmap(bitmap);
        } else {
            RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(view.getContext().getResources(), bitmap);
            circleDrawable.setCornerRadius(corner);
            view.setImageDrawable(circleDrawable);
        }


    }

}
