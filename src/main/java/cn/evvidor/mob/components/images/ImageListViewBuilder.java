/*
 * Builds a full-screen image gallery: a Banner pager of images, a toolbar with back, share and a
 * position counter, and a bottom sheet with the current image's title, description and time. build
 * inflates and wires the views and registers page, bottom-sheet and share listeners that receive
 * this builder. updateView loads ImageListData into the adapter, shows the first image and
 * counter, and may fetch the list item's thumbnail through Glide into ThumbnailTarget. Tapping an
 * image toggles the toolbar and bottom text. recycle resets the shared ImagePreview settings and
 * drops the context it holds.
 */
package cn.evvidor.mob.components.images;

import app.cache.imagelist.BottomSheetSlideListener;
import app.cache.imagelist.ImagePreviewAdapter;
import app.cache.imagelist.PageChangeListener;
import app.cache.imagelist.ShareClickListener;
import app.cache.imagelist.StyleData;
import app.cache.imagelist.ThumbnailTarget;
import image.preview.listener.ImageItemClickListener;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.images.view.ImagePreview;
import cn.evvidor.mob.data.NewsThumbItem;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.youth.banner.Banner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 *
 * 文件描述：图集列表视图构建器
 */
public class ImageListViewBuilder extends BaseViewBuilder implements View.OnAttachStateChangeListener,
        ImageItemClickListener {

    public View rootView;
    public TextView toolbarText;
    public NestedScrollView nestedScrollView;
    public BottomSheetBehavior bottomSheetBehavior;

    public TextView title;
    public TextView content;
    public TextView contentDesc;
    public TextView publishTime;
    public TextView publishTimeBT;
    public ImageView shareIcon;
    public ImageListData data;
    public RelativeLayout bottomText, contentTop, contentBottom, toolbar;
    /**
     * While null, updateView fetches the list item's thumbnail. The static accessors below expose
     * this and mContext to classes given the builder.
     */
    public byte[] imageBytes;

    public static byte[] getImageBytes(ImageListViewBuilder builder) {
        return builder.imageBytes;
    }

    public static Context getBuilderContext(ImageListViewBuilder builder) {
        return builder.mContext;
    }

    /**
     * Reused by buildCounterText for each counter string; it is cleared first on every call.
     */
    public final StringBuilder indexBuilder = new StringBuilder();
    public ImagePreviewAdapter imageAdapter = null;
    public TextView indicatorText;
    public Banner<NewsThumbItem, ImagePreviewAdapter> banner;

    public ImageListViewBuilder(Context context) {
        super(context);
    }

    @Override
    public View build() {
        rootView = View.inflate(mContext, R.layout.cloud_epg_image_list_comp_layout, null);
        toolbarText = rootView.findViewById(R.id.toolbarText);
        bottomText = rootView.findViewById(R.id.bottomText);
        contentTop = rootView.findViewById(R.id.contentTop);
        contentBottom = rootView.findViewById(R.id.contentBottom);
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        toolbar = rootView.findViewById(R.id.toolbar);
        ImageView back = rootView.findViewById(R.id.toolbarBack);
        shareIcon = rootView.findViewById(R.id.share);
        // "1/0" is the counter shown before any data arrives; updateView replaces it.
        setupToolbarButton(back, "1/0", true, toolbarText);

        // Starts with an empty list; updateView swaps in the real images.
        imageAdapter = new ImagePreviewAdapter(getContext(), new ArrayList<>(), this);
        banner = rootView.findViewById(R.id.banner);
        banner.setAdapter(imageAdapter, false);
        banner.isAutoLoop(false);
        // Looping and the banner's own indicator are off; indicatorText shows the counter instead.
        banner.removeIndicator();
        indicatorText = rootView.findViewById(R.id.indicatorText);

        banner.addOnPageChangeListener(new PageChangeListener(this));

        title = rootView.findViewById(R.id.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(36));

        content = rootView.findViewById(R.id.content);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(32));
        // Adds Utils.px(6) to the existing extra line spacing and keeps the current multiplier;
        // contentDesc below gets the same treatment.
        content.setLineSpacing(content.getLineSpacingExtra() + Utils.px(6), content.getLineSpacingMultiplier());

        contentDesc = rootView.findViewById(R.id.contentDesc);
        contentDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(32));
        contentDesc.setLineSpacing(contentDesc.getLineSpacingExtra() + Utils.px(6), contentDesc.getLineSpacingMultiplier());

        publishTime = rootView.findViewById(R.id.publishTime);
        publishTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));

        publishTimeBT = rootView.findViewById(R.id.publishTimeBT);
        publishTimeBT.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));

        // BottomSheetBehavior.from throws IllegalArgumentException unless nestedScrollView is a
        // CoordinatorLayout child with a bottom-sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(nestedScrollView);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetSlideListener(this));
        rootView.addOnAttachStateChangeListener(this);
        shareIcon.setOnClickListener(new ShareClickListener(this));
        return rootView;
    }

    @Override
    public void recycle() {
        super.recycle();
        //重置图片预览的配置，并释放其持有的context
        ImagePreview preview = ImagePreview.Holder.instance;
        preview.minScale = 1.0F;
        preview.midScale = 3.0F;
        preview.maxScale = 5.0F;
        preview.animationDuration = 200;
        ImagePreview.LoadStrategy strategy = ImagePreview.LoadStrategy.Default;
        WeakReference<Context> contextRef = preview.contextRef;
        if (contextRef != null) {
            contextRef.clear();
            preview.contextRef = null;
        }
    }


    /**
     * 设置toolbar标题文本及返回按钮的点击
     *
     * @param imageView   返回按钮
     * @param name        要显示的文本
     * @param imageTag    是否显示文本
     * @param toolbarText toolbar中间的文本控件
     */
    public final void setupToolbarButton(ImageView imageView, String name, boolean imageTag, TextView toolbarText) {

        // With imageTag false the toolbar text is blanked; either way, the button finishes the
        // activity through onBackClick.
        if (imageTag) {
            toolbarText.setText(name);
        } else {
            toolbarText.setText("");
        }
        imageView.setOnClickListener(view -> this.onBackClick(view));
    }


    private void onBackClick(View view) {
        mActivity.finish();
    }


    /**
     * position 是 从0开始
     *
     * @param position
     */
    public final void showItem(int position) {
        int realCount = imageAdapter.getRealCount();
        // A position at or past the real count is ignored. For example, with 5 images, position 5
        // changes nothing. The description fills both content and contentDesc, and mtime fills
        // both time views.
        if (realCount > position) {
            NewsThumbItem itemData = imageAdapter.getData(position);
            title.setText(itemData.getTitle());
            contentDesc.setText(itemData.getDesc());
            content.setText(itemData.getDesc());
            publishTime.setText(itemData.getMtime());
            publishTimeBT.setText(itemData.getMtime());
            //已展开时，先把滚动条以动画置于顶部，再收起
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                nestedScrollView.smoothScrollTo(0, 0);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    public final String buildCounterText(TextView textView, int position) {
        if (indexBuilder.length() > 0) {
            indexBuilder.delete(0, indexBuilder.length());
        }
        String index = String.valueOf(position + 1);
        // For position 2 with 5 items this gives "3/5". The toolbar gets the plain text, and
        // addLocalTextColor styles the first index.length() characters on the given view with
        // #2E69F8.
        String indexText = indexBuilder.append(index).append("/").append(imageAdapter.getItemCount()).toString();
        toolbarText.setText(indexText);
        Utils.addLocalTextColor(textView, indexText, 28, 24, 0,
                index.length(), "#2E69F8");
        return indexText;
    }

    @Override
    public void updateStyle(Object style) {
        StyleData imageBg = (StyleData) style;
        refreshStyle();
    }

    @Override
    public void updateView(Object data) {
        ImageListData imageList = (ImageListData) data;
        updateView(imageList);
    }


    public void updateView(ImageListData data) {
        // A null image list ignores the whole call and keeps the previous data. Otherwise the
        // adapter data is replaced, the counter is reset to position 0, and the first image is
        // shown.
        if (data.getImgList() != null) {
            this.data = data;
            imageAdapter.setDatas(data.getImgList());
            imageAdapter.notifyDataSetChanged();
            buildCounterText(indicatorText,0);
            showItem(0);

            if (data.getListDataItem() != null) {
                String mainUrl = Utils.getImageUrl(data.getListDataItem().getThumb(),0);
                    // Fetches only when no bytes are held yet and a URL was found; the bitmap goes
                    // to ThumbnailTarget with this builder.
                    if (imageBytes == null && mainUrl!=null) {
                        //加载listDataItem的缩略图
                        Glide.with(mActivity)
                                .asBitmap()
                                .load(mainUrl)
                                .into(new ThumbnailTarget(this));
                    }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {


    }


    public void refreshStyle() {

    }

    /**
     * image 的点击监听
     */
    @Override
    public void onItemClick(View view, int pos) {
        // bottomText and toolbar are each flipped separately. indicatorText then takes the
        // opposite of toolbar, so the counter shows only while the toolbar is hidden.
        bottomText.setVisibility(bottomText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (toolbar.getVisibility() == View.VISIBLE) {
            indicatorText.setVisibility(View.GONE);
        } else {
            indicatorText.setVisibility(View.VISIBLE);
        }

    }
}
