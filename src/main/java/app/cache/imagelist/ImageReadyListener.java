/*
 * Glide request listener that receives the file downloaded in onBindView. It passes the file's
 * path to ImagePreviewAdapter.showImage, together with the page's view and position captured at
 * bind time.
 */
package app.cache.imagelist;

import androidx.annotation.Nullable;

import cn.evvidor.mob.components.images.view.SubsamplingScaleImageViewDragClose;
import cn.evvidor.mob.data.NewsThumbItem;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class ImageReadyListener implements RequestListener {

    public final ImagePreviewAdapter imageAdapter;
    public final NewsThumbItem thumbItem;
    public final SubsamplingScaleImageViewDragClose imageView;
    public final int position;

    public ImageReadyListener(ImagePreviewAdapter imagePreviewAdapter,
                              NewsThumbItem thumbItem,
                              SubsamplingScaleImageViewDragClose imageView,
                              int position) {
        this.imageAdapter = imagePreviewAdapter;
        this.thumbItem = thumbItem;
        this.imageView  = imageView;
        this.position   = position;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                boolean isFirstResource) {
        // Returning true marks the failure as handled, so Glide does not forward it to the target.
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                                   DataSource dataSource, boolean isFirstResource) {
        // The cast holds because the request was built with downloadOnly, which yields a File.
        File f = (File) resource;
        ImagePreviewAdapter.showImage(imageAdapter, thumbItem.getViewurl(), f.getAbsolutePath(), imageView, position);
        // Returning true stops Glide from also passing the file to ImageLoadCallback.
        return true;

    }
}
