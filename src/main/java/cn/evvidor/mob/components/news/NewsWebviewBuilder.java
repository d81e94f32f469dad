/*
 * Builds and fills an Android screen for one news article: a toolbar, header text, an
 * AutoSizeWebView that loads the article URL, and a footer. build() must run first, because it
 * inflates the layout, stores the views in fields, sizes them with Utils.px and attaches the click
 * listeners that the other methods rely on. updateView(NewsWebviewData) stores the data, loads its
 * URL, fills the header and starts a Glide thumbnail load into a ThumbnailTarget that is given
 * this builder. The share button posts a ShareLibEvent on the default EventBus, built from the
 * stored data and imageBytes.
 */
package cn.evvidor.mob.components.news;

import app.news.webview.NewsStyle;
import app.news.webview.NewsWebChromeClient;
import app.news.webview.ThumbnailTarget;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.common.util.text.LogMessageBuilder;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.mob.R;
import cn.evvidor.mob.data.ListItem;
import cn.evvidor.mob.data.ShareLibEvent;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.widgets.webview.AutoSizeWebView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class NewsWebviewBuilder extends BaseViewBuilder {

    public View contentView;
    public Button keyButton;
    public View loadingView;
    public View footerView;
    public ImageView shareButton;
    public AutoSizeWebView webView;
    public TextView headerTitle;
    public TextView headerPublishTime;
    public TextView headerAbstract;
    public TextView bottomTitle;
    public TextView bottomPublishTime;
    public TextView bottomAbstract;
    /**
     * Thumbnail bytes sent with a share. updateView resets this to null for each item that has a
     * list item, and it stays null until something stores new bytes, so a share made before then
     * carries null.
     */
    public byte[] imageBytes;
    /**
     * Null until updateView accepts data with a non-null URL; after that it holds the URL most
     * recently loaded into webView.
     */
    public String webviewUrl=null;
    /**
     * The last data accepted by updateView; the share button checks it for null to choose between
     * sharing and showing a loading toast.
     */
    public NewsWebviewData data;

    public NewsWebviewBuilder(Context context) {
        super(context);
    }

    // Accessors used by the helper callbacks of this builder
    public static byte[] getImageBytes(NewsWebviewBuilder builder) {
        return builder.imageBytes;
    }

    /**
     * Returns the base builder's context field; the share button's toast also uses it.
     */
    public static Context getHostContext(NewsWebviewBuilder builder) {
        return builder.mContext;
    }

    /**
     * Each call inflates fresh views and replaces the fields, so listeners and text set on views
     * from an earlier build do not carry over. The footer ends up hidden, and no code here makes
     * it visible again.
     */
    @Override
    public View build() {
        contentView =View.inflate(mContext,R.layout.cloud_epg_news_web_comp_layout,null);
        keyButton =contentView.findViewById(R.id.onKeyButton);
        loadingView = contentView.findViewById(R.id.loadingProgressBar);
        contentView.findViewById(R.id.headerLayout);
        footerView = contentView.findViewById(R.id.footerLayout);

        final ImageView toolbarBack = (ImageView) contentView.findViewById(R.id.toolbarBack);
        shareButton = (ImageView) contentView.findViewById(R.id.share);
        TextView toolbarText = contentView.findViewById(R.id.toolbarText);
        // The title is a fixed string passed with isCustomTitle true, so setupToolbar takes its
        // custom-text branch.
        setupToolbar(toolbarBack, "资讯", true, toolbarText);
        headerTitle = (TextView) contentView.findViewById(R.id.headerNewsTitle);
        headerTitle.setPadding(Utils.px(24), 0, Utils.px(24), 0);
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(48));
        // Adds Utils.px(6) to the layout's existing extra line spacing and keeps its multiplier;
        // for example, an existing extra of 4 with Utils.px(6) returning 6 gives 10.
        headerTitle.setLineSpacing(headerTitle.getLineSpacingExtra()+Utils.px(6), headerTitle.getLineSpacingMultiplier());
        // The cast assumes the view's parent in the layout is a LinearLayout; any other parent
        // type throws ClassCastException here and at each LinearLayout.LayoutParams cast below.
        LinearLayout.LayoutParams headerTitleLayoutParams = (LinearLayout.LayoutParams) headerTitle.getLayoutParams();
        headerTitleLayoutParams.topMargin = Utils.px(6);
        headerTitle.setLayoutParams(headerTitleLayoutParams);
        headerPublishTime = (TextView) contentView.findViewById(R.id.headerNewsPublishTime);
        LinearLayout.LayoutParams headerpLayoutParams = (LinearLayout.LayoutParams) headerPublishTime.getLayoutParams();
        headerpLayoutParams.leftMargin =Utils.px(24);
        headerpLayoutParams.topMargin =Utils.px(20);
        headerPublishTime.setLayoutParams(headerpLayoutParams);
        headerPublishTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));
        headerAbstract = (TextView) contentView.findViewById(R.id.headerNewsAbstract);
        LinearLayout.LayoutParams headerALayoutParams = (LinearLayout.LayoutParams) headerAbstract.getLayoutParams();
        headerALayoutParams.leftMargin =Utils.px(24);
        headerALayoutParams.rightMargin =Utils.px(24);
        headerALayoutParams.topMargin =Utils.px(30);
        headerAbstract.setLayoutParams(headerALayoutParams);
        headerAbstract.setPadding(Utils.px(38),Utils.px(20),Utils.px(38),Utils.px(20));
        headerAbstract.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(24));

        headerAbstract.setLineSpacing(headerAbstract.getLineSpacingExtra()+Utils.px(6), headerAbstract.getLineSpacingMultiplier());


        webView = (AutoSizeWebView) contentView.findViewById(R.id.webView);
        LinearLayout.LayoutParams webviewLayoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
        webviewLayoutParams.topMargin =Utils.px(38);
        webviewLayoutParams.leftMargin =Utils.px(16);
        webviewLayoutParams.rightMargin =Utils.px(16);
        webView.setLayoutParams(webviewLayoutParams);
        final NewsWebChromeClient chromeClient = new NewsWebChromeClient(this);
        // The chrome client is attached during build, before any updateView call starts a load
        // through loadUrl.
        webView.setWebChromeClient(chromeClient);
        LinearLayout.LayoutParams footviewLayoutParams = (LinearLayout.LayoutParams) footerView.getLayoutParams();
        footviewLayoutParams.topMargin =Utils.px(30);
        footviewLayoutParams.leftMargin =Utils.px(24);
        footviewLayoutParams.rightMargin =Utils.px(24);
        footviewLayoutParams.bottomMargin =Utils.px(60);
        footerView.setPadding(Utils.px(38),Utils.px(30),Utils.px(38),Utils.px(30));
        footerView.setLayoutParams(footviewLayoutParams);
        bottomTitle = (TextView) contentView.findViewById(R.id.bottomNewsTitle);
        bottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(32));

        bottomAbstract = (TextView) contentView.findViewById(R.id.bottomAbstract);
        bottomAbstract.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));
        bottomAbstract.setLineSpacing(bottomAbstract.getLineSpacingExtra()+Utils.px(6), bottomAbstract.getLineSpacingMultiplier());
        LinearLayout.LayoutParams bottomAbstractLayoutParams = (LinearLayout.LayoutParams) bottomAbstract.getLayoutParams();
        bottomAbstractLayoutParams.topMargin =Utils.px(6);
        bottomAbstractLayoutParams.bottomMargin =Utils.px(6);
        bottomAbstract.setLayoutParams(bottomAbstractLayoutParams);

        bottomPublishTime = (TextView) contentView.findViewById(R.id.bottomPublishTime);
        bottomPublishTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));

        // setupListeners dereferences shareButton and keyButton, so it must run after both are
        // found above; an earlier call would throw NullPointerException.
        setupListeners();
        footerView.setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public void updateView(Object data) {
        // An argument that is neither null nor a NewsWebviewData throws ClassCastException here;
        // null passes the cast and the typed overload ignores it.
        updateView((NewsWebviewData)data);
    }

    @Override
    public void updateStyle(Object style) {
        // The cast rejects a non-NewsStyle argument with ClassCastException, but the style is not
        // passed on, since refreshStyle takes no arguments.
        NewsStyle newsStyle = (NewsStyle) style;
        refreshStyle();
    }

    public void refreshStyle() {

    }


    /**
     * With isCustomTitle false the toolbar text is cleared and the given text is ignored. In both
     * cases the back arrow is wired to finish the activity.
     */
    public final void setupToolbar(ImageView toolbarBack, String text, boolean isCustomTitle, TextView toolbarText) {


        if (isCustomTitle) {
            toolbarText.setText(text);
        } else {
            toolbarText.setText("");
        }
        toolbarBack.setOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View view) {
        // Uses mActivity from the base builder, so a back tap ends the whole hosting activity.
        mActivity.finish();
    }

    public final void setupListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs both the stored data and its list item. Until updateView has
                // accepted data, a tap shows a short loading toast instead.
                if (data!=null&&data.getListDataItem()!=null){
                    ListItem listDataItem = data.getListDataItem();
                    // Fixed fallback title, used when the item has no name. The abstract likewise
                    // falls back to the empty string, so the event never gets null for these two,
                    // though imageBytes may still be null.
                    String title = "云之汇";
                    if (listDataItem.getName()!=null) {
                       title = listDataItem.getName();
                    }
                    String shareAbstract = "";
                    if (listDataItem.getAbstractNew()!=null) {
                        shareAbstract = listDataItem.getAbstractNew();
                    }
                    EventBus.getDefault().post(new ShareLibEvent(0, data.getShareUrl(), title, shareAbstract,imageBytes));
                }else{
                    Toast.makeText(getHostContext(NewsWebviewBuilder.this), "加载中...", Toast.LENGTH_SHORT).show();
                }
            }

        });
        keyButton.setOnClickListener(view -> {

        });
    }

    public void updateView(NewsWebviewData data) {
        // Rejected input leaves the previously stored data, URL and header text unchanged.
        if (data == null||data.getWebviewurl()==null) {
            return;
        }
        this.data =data;
        this.webviewUrl = data.getWebviewurl();
        webView.loadUrl(webviewUrl);
        Log.d("54007","--NewsWebviewBuilder---:"+data.getWebviewurl());
        // Each header field is set only when its value is non-null, so a null name, time or
        // abstract leaves whatever text the view already showed, for example from an earlier item.
        if (data.getListDataItem() != null) {
            ListItem listDataItem = data.getListDataItem();
            if (listDataItem.getName()!=null) {
                headerTitle.setText(listDataItem.getName());
            }
            if (listDataItem.getMtime()!=null) {
                // Appends the item's mtime string as given to the label prefix, without
                // reformatting it.
                headerPublishTime.setText(LogMessageBuilder.createBuilder("内容发布时间：").append(listDataItem.getMtime()).toString());
            }
            if (listDataItem.getAbstractNew()!=null) {
                headerAbstract.setText(listDataItem.getAbstractNew());
            }
        }
        // Earlier thumbnail bytes are cleared, so a later updateView with a different item
        // loads and shares that item's own thumbnail.
        if (data.getListDataItem()!=null){
            imageBytes = null;
            // Utils.getImageUrl gets the thumb value and a second argument of 0; a null result
            // skips the load and leaves imageBytes null.
            final String thumbUrl = Utils.getImageUrl(data.getListDataItem().getThumb(), 0);
            if (imageBytes==null&&thumbUrl!=null) {
                // Glide.with(mActivity) ties the request to the activity's lifecycle, so the load
                // is dropped if the activity is destroyed first.
                Glide.with(mActivity).asBitmap().load(thumbUrl).into(new ThumbnailTarget(NewsWebviewBuilder.this));
            }
        }
    }

}
