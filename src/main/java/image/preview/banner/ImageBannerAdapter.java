/*
 * Abstract banner adapter whose pages are zoomable image views that can be dragged to close. Each
 * view's double-tap zoom duration, scale limits and double-tap scale come from the shared
 * ImagePreview.Holder.instance settings. Those settings must be ready before the banner creates
 * pages. Each view fills its page, fits the image inside at minimum scale, and zooms toward the
 * centre on a double tap.
 */
package image.preview.banner;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evvidor.mob.components.images.view.ImagePreview;
import cn.evvidor.mob.components.images.view.SubsamplingScaleImageViewDragClose;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public abstract class ImageBannerAdapter<T> extends BannerAdapter<T, BannerImageHolder> {

    public ImageBannerAdapter(List datas) {
        super(datas);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        SubsamplingScaleImageViewDragClose imageView = new SubsamplingScaleImageViewDragClose(parent.getContext());
        imageView.setMinimumScaleType(SubsamplingScaleImageViewDragClose.SCALE_TYPE_CENTER_INSIDE);
        imageView.setDoubleTapZoomStyle(SubsamplingScaleImageViewDragClose.ZOOM_FOCUS_CENTER);
        imageView.setDoubleTapZoomDuration(ImagePreview.Holder.instance.animationDuration);
        imageView.setMinScale(ImagePreview.Holder.instance.minScale);
        imageView.setMaxScale(ImagePreview.Holder.instance.maxScale);
        imageView.setDoubleTapZoomScale(ImagePreview.Holder.instance.getMidScale());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }


}
