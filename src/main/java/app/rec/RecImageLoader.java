/*
 * Adapts Glide to the virtual-view image loader. bindImage loads a URL as a bitmap into an image
 * view, and getBitmap delivers the bitmap to a listener; both go through ImageTarget and use the
 * builder's context.
 */
package app.rec;

import android.graphics.Bitmap;

import cn.evvidor.mob.components.rec.RecViewBuilder;
import cn.evvidor.mob.data.ImageTarget;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

public class RecImageLoader implements ImageLoader.IImageLoaderAdapter {

    public final RecViewBuilder builder;

    public RecImageLoader(RecViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void bindImage(String url, ImageBase imageBase, int width, int
            height) {
        // When the builder's context is not fit for Glide, the request is dropped and the view
        // gets no image.
        if (!Utils.isValidContextForGlide(builder.getContext()))
            return;
        RequestBuilder<Bitmap> t = Glide.with(builder.getContext()).asBitmap()
                .load(url);
        if (width > 0 || height > 0) {
            t.submit(width, height);
        }
        t.into(new ImageTarget(imageBase));
    }

    @Override
    public void getBitmap(String url, int width, int height, ImageLoader.Listener listener) {
        if (!Utils.isValidContextForGlide(builder.getContext()))
            return;
        RequestBuilder<Bitmap> t = Glide.with(builder.getContext()).asBitmap().load
                (url);
        if (width > 0 || height > 0) {
            t.submit(width, height);
        }
        t.into(new ImageTarget(listener));
    }
}
