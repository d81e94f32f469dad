/*
 * Inflates a detail screen with a toolbar, a video player and a share icon, then plays the item
 * passed to updateView and lets the user share it. build() must run before updateView, because
 * updateView writes to the toolbar text and player fields that build() fills in. updateView plays
 * the live URL, or the review URL once the live state is "end", and appends the chosen URL to the
 * item's share URL. Share clicks post a ShareLibEvent on the default EventBus, and the lifecycle
 * callbacks pause, resume or release the player.
 */
package cn.evvidor.mob.components.ixmerio;

import app.detail.player.PlayerData;
import app.ixmerio.IxmerioVisibilityListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.mob.R;
import cn.evvidor.mob.data.NewsExtendsBean;
import cn.evvidor.mob.data.ShareLibEvent;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays one ixmerio item and shares it. Fields are null until build() runs.
 */
public class IxmerioDetailBuilder extends BaseViewBuilder implements View.OnAttachStateChangeListener {

    /**
     * The item last passed to updateView; the share click handler reads its extension bean and
     * shareUrl from here.
     */
    public PlayerData detail;

    public View rootView;
    public RelativeLayout toolbar;
    public IxmerioVideoPlayer videoPlayer;
    public TextView toolbarText;
    public ImageView shareIcon;

    public IxmerioDetailBuilder(Context context) {
        super(context);
    }

    // Accessor for the share click listener
    public static Context getBuilderContext(IxmerioDetailBuilder builder) {
        return builder.mContext;
    }

    /**
     * Removes every video callback from the player; does nothing before build() has created the
     * player.
     */
    public void clearVideoCallback() {
        if(videoPlayer != null)
            videoPlayer.setVideoAllCallBack(null);
    }

    @Override
    public View build() {
        rootView = View.inflate(mContext, R.layout.cloud_epg_ixmerio_detail_layout, null);
        toolbar = rootView.findViewById(R.id.toolbar);
        videoPlayer = rootView.findViewById(R.id.video_player_new);
        shareIcon = rootView.findViewById(R.id.share);
        toolbarText = rootView.findViewById(R.id.toolbarText);
        // LightingColorFilter(WHITE, WHITE) multiplies each colour channel by 255 and then adds
        // 255, clamping every pixel to white while keeping its alpha, so the share icon is drawn
        // white.
        Drawable d = mContext.getResources().getDrawable(R.drawable.black_share);
        d.setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
        shareIcon.setImageDrawable(d);

        // Listeners are bound after the views are looked up, because bindListeners reads rootView
        // and shareIcon.
        bindListeners();

        // The fullscreen button is hidden and touch gestures are turned off, both in normal and in
        // full-screen mode.
        videoPlayer.getFullscreen().setVisibility(View.GONE);
        videoPlayer.setIsTouchWigetFull(false);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setShowDragProgressTextOnSeekBar(true);
        videoPlayer.setVisibilityListener(new IxmerioVisibilityListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared GSYVideoManager, not only this builder's player.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards against lifecycle calls that arrive before build() has created the player.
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
    public void updateStyle(Object placeholder) {
        refreshStyle();
    }

    @Override
    public void updateView(Object data) {
        // Any data that is not a PlayerData fails here with a ClassCastException.
        updateView((PlayerData) data);
    }

    public void refreshStyle() {
    }

    public void updateView(PlayerData detail) {
        this.detail = detail;
        Log.d("54007", "IxmerioDetailBuilder url ==== " + detail);
        // Without an extension bean nothing is shown or played, but the item is still stored, so
        // the share icon keeps showing the loading toast.
        if (null != detail.newsExtendsBean) {
            toolbarText.setText(detail.newsExtendsBean.getName());
            videoPlayer.setVideoInfo("", "", "");
            String url = detail.newsExtendsBean.getLiveurl();
            // For example, a bean in state "end" plays its review URL; any other state plays the
            // live URL.
            if (detail.newsExtendsBean.getLivestate().equals("end")) {
                url = detail.newsExtendsBean.getReviewurl();
            }
            videoPlayer.setUp(url, false, "");
            videoPlayer.startPlayLogic();
            detail.shareUrl += "&playurl=" + Uri.encode(url);



        }

    }

    public final void bindListeners() {
        // Registers this builder for attach and detach callbacks; both handlers below do nothing.
        rootView.addOnAttachStateChangeListener(this);
        rootView.findViewById(R.id.toolbarBack).setOnClickListener(this::onBackClicked);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is null before updateView has run or when the item carries no extension
                // bean.
                NewsExtendsBean bean = detail != null ? detail.newsExtendsBean : null;
                if(bean != null) {
                    // A fixed default title is used when the bean has no name.
                    String title = "云之汇";
                    if(bean.getName() != null) {
                        title = bean.getName();
                    }
                    // Posts share type 0 with the share URL (which by now includes the play URL),
                    // the title and two null arguments.
                    EventBus.getDefault().post(new ShareLibEvent(0, IxmerioDetailBuilder.this.detail.shareUrl, title, null, null));
                }else
                    Toast.makeText(getBuilderContext(IxmerioDetailBuilder.this), "加载中...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Back closes the whole hosting activity.
     */
    private void onBackClicked(View v) {
        mActivity.finish();
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
