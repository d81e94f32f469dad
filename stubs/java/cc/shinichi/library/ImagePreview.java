// Stand-in for BigImageViewPager's (cc.shinichi.library) ImagePreview, which Maven Central does
// not serve: keeps the builder settings that the app passes and start() opens
// cc.shinichi.library.view.ImagePreviewActivity on the chosen image.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {
    public enum LoadStrategy {
        Default, AlwaysOrigin, AlwaysThumb, NetworkAuto
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private int index;
    private LoadStrategy loadStrategy = LoadStrategy.Default;
    /**
     * The zoom duration, drag-close and download-button settings are only stored here: this stub
     * has no getters for them, so nothing it starts can act on them, whereas the library uses them
     * in its preview screen to animate zooming, let a drag close the preview and show a download
     * button.
     */
    private int zoomTransitionDuration = 200;
    private boolean enableDragClose;
    private boolean showErrorToast;
    private boolean showDownButton = true;
    private boolean showIndicator = true;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> list) {
        this.imageInfoList = list != null ? list : new ArrayList<>();
        return this;
    }

    /** One image given by its address or path. */
    public ImagePreview setImage(String image) {
        ImageInfo info = new ImageInfo();
        info.setOriginUrl(image);
        info.setThumbnailUrl(image);
        List<ImageInfo> list = new ArrayList<>();
        list.add(info);
        return setImageInfoList(list);
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int duration) {
        this.zoomTransitionDuration = duration;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        this.enableDragClose = enable;
        return this;
    }

    public ImagePreview setShowErrorToast(boolean show) {
        this.showErrorToast = show;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        this.showDownButton = show;
        return this;
    }

    public ImagePreview setShowIndicator(boolean show) {
        this.showIndicator = show;
        return this;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public int getIndex() {
        return index;
    }

    public LoadStrategy getLoadStrategy() {
        return loadStrategy;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public boolean isShowErrorToast() {
        return showErrorToast;
    }

    /** The address to show for an image under the load strategy. */
    public String urlOf(ImageInfo info) {
        if (loadStrategy == LoadStrategy.AlwaysThumb && !TextUtils.isEmpty(info.getThumbnailUrl())) {
            return info.getThumbnailUrl();
        }
        return !TextUtils.isEmpty(info.getOriginUrl()) ? info.getOriginUrl() : info.getThumbnailUrl();
    }

    public void start() {
        if (context == null) {
            throw new IllegalArgumentException("You must call 'setContext(Context context)' first!");
        }
        if (imageInfoList == null || imageInfoList.isEmpty()) {
            throw new IllegalArgumentException("Do you forget to call 'setImageInfoList(List<ImageInfo> imageInfoList)' ?");
        }
        if (index < 0 || index >= imageInfoList.size()) {
            index = 0;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Same as start(); the argument (the caller's own tag) is not used. */
    public void start(int tag) {
        start();
    }

    public void reset() {
        context = null;
        imageInfoList = new ArrayList<>();
        index = 0;
        loadStrategy = LoadStrategy.Default;
    }
}
