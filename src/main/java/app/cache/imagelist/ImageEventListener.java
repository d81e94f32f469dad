/*
 * Image event listener that setupImage attaches to each preview view; every callback is empty and
 * the adapter given to the constructor is not kept, so load, preview and tile errors cause no
 * action here.
 */
package app.cache.imagelist;

import cn.evvidor.mob.components.images.view.SubsamplingScaleImageViewDragClose;

public class ImageEventListener implements SubsamplingScaleImageViewDragClose.OnImageEventListener {
    public ImageEventListener(ImagePreviewAdapter imagePreviewAdapter) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onImageLoaded() {

    }

    @Override
    public void onPreviewLoadError(Exception e) {

    }

    @Override
    public void onImageLoadError(Exception e) {

    }

    @Override
    public void onTileLoadError(Exception e) {

    }

    @Override
    public void onPreviewReleased() {

    }
}
