/*
 * Builds and runs a single-video playback screen with a toolbar, a video player, a share button
 * and a title. build() inflates the layout, looks up the four views, tints the share icon white,
 * wires listeners and sets the player's touch and seek options. updateView(Object) casts its
 * argument to ShortVideoDetailData, starts playback when the data asks for a new URL, and then
 * sets the title. The lifecycle callbacks pause, resume and release the player. build() must run
 * before updateView, because the view fields stay null until then.
 */
package cn.evvidor.mob.components.tvlive;

import app.ui.shortvideo.ShortVideoStyle;
import app.ui.shortvideo.ShortVideoVisibilityListener;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.ixmerio.IxmerioVideoPlayer;
import cn.evvidor.mob.components.shortvideo.ShortVideoDetailData;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 直播页面视图构造器
 */
public class TvLiveDetailBuilder extends BaseViewBuilder implements View.OnAttachStateChangeListener {
    public View rootView;
    public RelativeLayout toolbar;
    public IxmerioVideoPlayer videoPlayer;
    public ImageView shareButton;
    public TextView titleText;
    public TvLiveDetailBuilder(Context context) {
        super(context);
    }

    public void refreshStyle() {


    }

    /**
     * Playback only restarts when isUpdateUrl() is true and a URL list exists, but the video info
     * and title are refreshed on every call. A null data argument throws here.
     */
    public void updateView(ShortVideoDetailData data) {
        if (data.isUpdateUrl()) {
            if (data.getShortVideoUrlList() != null) {
                String url = data.getShortVideoUrlList().getPlayurl();
                videoPlayer.setUp(url
                        , false, "");
                videoPlayer.startPlayLogic();
            }

        }

        videoPlayer.setVideoInfo("", "", "");
        if (data.getListDataItem() != null && data.getListDataItem().getName() != null)
            titleText.setText(data.getListDataItem().getName());
    }

    public void clearVideoCallback() {
        if (videoPlayer != null) {
            videoPlayer.setVideoAllCallBack(null);
        }
    }

    @Override
    public View build() {
        // The layout is inflated with no parent, so the caller must attach the returned rootView
        // itself.
        rootView = View.inflate(mContext, R.layout.cloud_epg_ixmerio_detail_layout, null);
        toolbar = (RelativeLayout) rootView.findViewById(R.id.toolbar);
        videoPlayer = (IxmerioVideoPlayer) rootView.findViewById(R.id.video_player_new);
        shareButton = (ImageView) rootView.findViewById(R.id.share);
        titleText = (TextView) rootView.findViewById(R.id.toolbarText);
        //修改分享按钮的颜色
        Drawable d = mContext.getResources().getDrawable(R.drawable.black_share);
        // LightingColorFilter multiplies each channel by 0xFF and then adds 0xFF, which clamps
        // every colour channel to 255. A grey pixel such as 0x80 therefore becomes 0xFF, so the
        // icon turns solid white and keeps its alpha.
        d.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF));
        shareButton.setImageDrawable(d);
        // This call needs rootView and shareButton already assigned, so it must stay after the
        // findViewById lookups.
        bindListeners();
        //隐藏播放器全屏按钮
        videoPlayer.getFullscreen().setVisibility(View.GONE);
        videoPlayer.setIsTouchWigetFull(true);
        videoPlayer.setIsTouchWiget(true);
        //是否可以拖动进度
        videoPlayer.setIsTouchSeekTo(false);

        //显示拖动时候的进度
        videoPlayer.setShowDragProgressTextOnSeekBar(true);
        videoPlayer.setVisibilityListener(new ShortVideoVisibilityListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseAllVideos is a static GSYVideoManager call, so it releases players across the
        // manager, not only this builder's player.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers lifecycle calls that arrive before build() has created the player.
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }

    @Override
    public void updateStyle(Object style) {
        // Any style that is not a ShortVideoStyle throws ClassCastException at this cast.
        ShortVideoStyle videoStyle = (ShortVideoStyle) style;
        refreshStyle();
    }

    @Override
    public void updateView(Object data) {
        updateView((ShortVideoDetailData) data);
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    public final void bindListeners() {
        // This registers the builder for attach and detach events, whose handlers are both empty.
        rootView.addOnAttachStateChangeListener(this);

        rootView.findViewById(R.id.toolbarBack).setOnClickListener(this::onToolbarBackClick);
        // The share button is hidden here, after build() set its tinted image, and its click
        // handler does nothing.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void onToolbarBackClick(View view) {
        // mActivity comes from BaseViewBuilder, and finishing it closes the whole host screen.
        mActivity.finish();
    }


}
