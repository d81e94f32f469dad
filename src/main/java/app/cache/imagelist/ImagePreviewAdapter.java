/*
 * Banner adapter that shows each NewsThumbItem as a zoomable preview. Binding downloads the item's
 * view URL to a local file with Glide. ImageReadyListener passes that file to showImage and
 * setupImage, which pick scale limits from the image's proportions against the screen and then
 * load the file. Page clicks go through ItemClickListener to previewListener with the position.
 */
package app.cache.imagelist;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.mob.components.MobUtils;
import image.preview.banner.ImageBannerAdapter;
import image.preview.banner.ImageRequest;
import image.preview.listener.ImageItemClickListener;
import cn.evvidor.mob.components.images.view.ImagePreview;
import cn.evvidor.mob.components.images.view.SubsamplingScaleImageViewDragClose;
import cn.evvidor.mob.data.NewsThumbItem;

import com.bumptech.glide.Glide;
import com.youth.banner.holder.BannerImageHolder;

import java.io.File;
import java.util.List;

public class ImagePreviewAdapter extends ImageBannerAdapter<NewsThumbItem> {
    public Context context;
    public ImageItemClickListener previewListener;

    public ImagePreviewAdapter(Context context, List<NewsThumbItem> data,
            ImageItemClickListener listener) {
        super(data);
        this.context        = context;
        this.previewListener= listener;
    }

    /**
     * Bridge used by ImageReadyListener; setupImage receives the downloaded file's absolute path,
     * not the remote URL.
     */
    public static void showImage(ImagePreviewAdapter imagePreviewAdapter, String url,
                                 String absolutePath,
                                 SubsamplingScaleImageViewDragClose imageView,
                                 int position) {
        imagePreviewAdapter.setupImage(absolutePath, imageView, position);

    }

    @Override
    public void onBindView(BannerImageHolder holder, NewsThumbItem data, int position, int size) {
        final SubsamplingScaleImageViewDragClose imageView =
                (SubsamplingScaleImageViewDragClose) holder.imageView;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // downloadOnly yields a File, which setupImage needs to read dimensions and MIME type; the
        // listener, not the target, handles the result.
        Glide.with(context)
                .downloadOnly()
                .load(data.getViewurl())
                .addListener(new ImageReadyListener(this, data, imageView, position))
                .into(new ImageLoadCallback(this));
        holder.imageView.setOnClickListener(new ItemClickListener(this, position));
    }


    @Override
    public void onViewRecycled(BannerImageHolder holder) {
        super.onViewRecycled(holder);
        // Clears the previous page's picture so a reused holder does not show it while the next
        // download runs.
        holder.imageView.setImageResource(android.R.color.transparent);
    }

    /**
     * Picks scale type, scale range and double-tap zoom in one of four cases, then loads imageUrl,
     * which is a local file path.
     */
    public final void setupImage(final String imageUrl,
                                final SubsamplingScaleImageViewDragClose previewImageView,
                                final int position) {
        previewImageView.setVisibility(View.VISIBLE);
        float widthF  = MobUtils.getImageSize(imageUrl)[0];
        float heightF = MobUtils.getImageSize(imageUrl)[1];
        // Screen aspect plus 0.1; for example, a 1080x2340 screen gives 2340/1080 + 0.1 ≈ 2.27.
        float ratioF  = MobUtils.getScreenHeight(context.getApplicationContext())
                / (float) MobUtils.getScreenWidth(context.getApplicationContext()) + 0.1f;
        boolean scaledFlag;
        // Only a portrait image whose height/width reaches ratioF is treated as long. For example,
        // 1000x3000 gives 3 ≥ 2.27 and is pinned to the start. Unknown sizes of zero or less fall
        // to the else branch.
        if (widthF <= 0 || heightF <= 0 || widthF >= heightF || (heightF
                / widthF < ratioF)) {
            scaledFlag = false;
        } else {
            scaledFlag = true;
        }
        if (scaledFlag) {
            previewImageView.setMinimumScaleType(SubsamplingScaleImageViewDragClose.SCALE_TYPE_START);
            previewImageView.setMinScale(MobUtils.getWidthRatio(context, imageUrl));
            previewImageView.setMaxScale(MobUtils.getScaledWidthRatio(context, imageUrl));
            //设置双击显示最大尺寸
            previewImageView.setDoubleTapZoomScale(
                    MobUtils.getScaledWidthRatio(context, imageUrl));
        } else {

            float widthF1   = MobUtils.getImageSize(imageUrl)[0];
            float heightF1  = MobUtils.getImageSize(imageUrl)[1];
            // A landscape image at least twice as wide as tall; requiring a positive height also
            // keeps the division below from dividing by zero.
            boolean scaledFlag1 = widthF1 > 0 && heightF1 > 0 &&
                    widthF1 > heightF1 && (widthF1 / heightF1 >= 2f);
            boolean smallFlag = MobUtils.getImageSize(imageUrl)[0] <
                    MobUtils.getScreenWidth(context.getApplicationContext());
            if (scaledFlag1) {
                previewImageView.setMinimumScaleType(SubsamplingScaleImageViewDragClose.SCALE_TYPE_CENTER_INSIDE);
                previewImageView.setMinScale(ImagePreview.Holder.instance.minScale);
                previewImageView.setMaxScale(ImagePreview.Holder.instance.maxScale);
                float imageHeight = MobUtils.getImageSize(imageUrl)[1];
                // Double tap fills the screen height; for example, a 4000x1000 image on a
                // 2340-pixel-high screen zooms to 2.34.
                previewImageView.setDoubleTapZoomScale(
                        MobUtils.getScreenHeight(context.getApplicationContext()) / imageHeight);
            } else if (smallFlag) {
                previewImageView.setMinimumScaleType(SubsamplingScaleImageViewDragClose.SCALE_TYPE_CUSTOM);
                previewImageView.setMinScale(MobUtils.getImageWidthRatio(context, imageUrl));
                previewImageView.setMaxScale(MobUtils.getScaledImageWidth(context, imageUrl));
                //设置双击显示最大尺寸
                previewImageView.setDoubleTapZoomScale(
                        MobUtils.getScaledImageWidth(context, imageUrl));
            } else {
                previewImageView.setMinimumScaleType(SubsamplingScaleImageViewDragClose.SCALE_TYPE_CENTER_INSIDE);
                previewImageView.setMinScale(ImagePreview.Holder.instance.minScale);
                previewImageView.setMaxScale(ImagePreview.Holder.instance.maxScale);
                previewImageView.setDoubleTapZoomScale(ImagePreview.Holder.instance.getMidScale());
            }
        }

        previewImageView.setOrientation(-1);
        ImageRequest request = ImageRequest.of(Uri.fromFile(new File(imageUrl)));
        boolean isBmp = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so outMimeType is set without allocating the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUrl, options);
        String mimeType = options.outMimeType;
        // Drops the six-character "image/" prefix, so "image/bmp" gives "bmp"; an absent type
        // leaves an empty string that matches nothing.
        String str = TextUtils.isEmpty(mimeType) ? "" : mimeType.substring(6);
        if ("bmp".equalsIgnoreCase(str)) {
            isBmp = true;
        }
        if (isBmp) {
            // Bitmap files are loaded with the request cache turned off.
            request.setCacheEnabled(false);
        }
        previewImageView.imagePath = imageUrl;
        previewImageView.pagePosition = position;
        previewImageView.setImage(request);
        previewImageView.setOnImageEventListener(new ImageEventListener(this));
    }


}
