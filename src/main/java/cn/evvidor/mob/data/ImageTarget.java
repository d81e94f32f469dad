/*
 * Glide bitmap target that hands a loaded Bitmap to an ImageBase, to an ImageLoader.Listener, or
 * to both. It reports a failed load only to the listener.
 */
package cn.evvidor.mob.data;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

public class ImageTarget extends SimpleTarget<Bitmap> {

    public ImageBase imageBase;
    public ImageLoader.Listener listener;

    /**
     * Each constructor sets only one of imageBase and listener and leaves the other null, which is
     * why both callbacks check for null.
     */
    public ImageTarget(ImageBase mImageBase) {
        imageBase = mImageBase;
    }
    public ImageTarget(ImageLoader.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (imageBase != null) {
            imageBase.setBitmap(resource);
        }
        if (listener != null){
            listener.onImageLoadSuccess(resource);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // On failure the ImageBase receives nothing, so it keeps whatever bitmap it had before.
        super.onLoadFailed(errorDrawable);
        if (listener != null){
            listener.onImageLoadFailed();
        }
    }
}
