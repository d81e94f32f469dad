/*
 * Glide target for downloaded preview files; ImageReadyListener consumes results, and load start
 * does nothing.
 */
package app.cache.imagelist;

import android.graphics.drawable.Drawable;

import image.preview.banner.ImageTarget2;

public class ImageLoadCallback extends ImageTarget2 {

    public ImageLoadCallback(ImagePreviewAdapter imagePreviewAdapter) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }
}
