/*
 * Builds the short video detail screen on a ShortVideoPlayer2 and keeps a reference to the
 * toolbar. build also gives the player a ShortVideoVisibilityListener that holds this builder.
 * updateView binds a ShortVideoDetailData: it sets up playback when new URLs arrive, fills the
 * caption and requests the thumbnail through a target that receives this builder. The share click
 * reads the same detailData and shareIcon. Attaching the root view queues startPlayback, lifecycle
 * callbacks forward pause and resume to the player, and clearCallbacks removes the player's
 * all-callback.
 */
package cn.evvidor.mob.components.shortvideo;

import app.shortvideo.ShortVideoDetail2ThumbTarget;
import app.shortvideo.ShortVideoStyle;
import app.shortvideo.ShortVideoVisibilityListener;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.mob.R;
import cn.evvidor.mob.data.ListItem;
import cn.evvidor.mob.data.ShareLibEvent;
import cn.evvidor.mob.util.Utils;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoDetailBuilder2 extends BaseViewBuilder implements View.OnAttachStateChangeListener {

    public ShortVideoPlayer2 player;
    public RelativeLayout toolbar;
    public ImageView shareButton;
    public View rootView;

    public ShortVideoDetailData detailData;
    public byte[] shareIcon;
    public ShortVideoDetailBuilder2(Context context){
        super(context);
    }

    @Override
    public View build(){
        rootView = View.inflate(mContext, R.layout.cloud_epg_shortvideo_detail_layout,null);
        toolbar = rootView.findViewById(R.id.toolbar);
        player = rootView.findViewById(R.id.video_player);
        shareButton = rootView.findViewById(R.id.share);
        Drawable shareDrawable = mContext.getResources().getDrawable(R.drawable.black_share);
        // A white multiply keeps each channel, and a white add clamps every RGB channel to 255, so
        // the icon renders white with its alpha, and so its shape, unchanged.
        LightingColorFilter lightingColorFilter = new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF);
        shareDrawable.setColorFilter(lightingColorFilter);
        shareButton.setImageDrawable(shareDrawable);
        // bindListeners dereferences rootView and shareButton, so it has to come after both are
        // found.
        bindListeners();
        player.getFullscreen().setVisibility(View.GONE);
        player.setIsTouchWigetFull(false);
        player.setIsTouchWiget(false);
        player.setShowDragProgressTextOnSeekBar(true);
        // The listener is constructed with this builder and is attached after the rest of the
        // player setup.
        player.setListener(new ShortVideoVisibilityListener(this));
        return rootView;
    }

    @Override
    public void updateStyle(Object style) {
        // The cast throws ClassCastException for anything but ShortVideoStyle; after it only the
        // empty onStyleChanged hook runs.
        ShortVideoStyle shortVideoStyle = (ShortVideoStyle) style;

        onStyleChanged();
    }

    @Override
    public void updateView(Object data) {
        updateView((ShortVideoDetailData)data);
    }

    public final void bindListeners() {
        rootView.addOnAttachStateChangeListener(this);
        rootView.findViewById(R.id.toolbarBack).setOnClickListener(this::onBackClicked);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without bound data, or before its list item is set, a loading toast replaces the
                // share; shareIcon may still be null when sharing.
                if (detailData != null && detailData.getListDataItem() != null) {
                    ListItem videoItem = detailData.getListDataItem();
                    String title =  videoItem.getName() != null? videoItem.getName() : "示例视频";
                    String abstractText = videoItem.getAbstractNew() != null? videoItem.getAbstractNew() : "";
                    EventBus.getDefault().post(new ShareLibEvent(0, detailData.getShareUrl(), title,abstractText,shareIcon));
                } else {
                    Toast.makeText(mContext, "加载中...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void clearCallbacks(){
        if (player != null) {
            // Passing null removes the player's VideoAllCallBack; nothing happens before build,
            // while player is still null.
            player.setVideoAllCallBack(null);
        }
    }

    private void onBackClicked(View view) {
        mActivity.finish();
    }

    public void updateView(ShortVideoDetailData data){
        this.detailData = data;
        // Reading isUpdateUrl also resets it, so a repeated updateView with the same data does not
        // restart the video.
        if(data.isUpdateUrl() && data.getShortVideoUrlList() != null) {
            String videoUrl = data.getShortVideoUrlList().getPlayurl();
            if (videoUrl != null) {
                if(videoUrl.startsWith("https")){
                    videoUrl = videoUrl.replaceFirst("https","http");
                }
            }
            player.setUp(videoUrl, false, "");
            player.startPlayLogic();
        }
        if(data.getListDataItem() != null){
            player.setVideoInfo(data.getListDataItem().getName(),data.getListDataItem().getAbstractNew(),data.getListDataItem().getMtime());
            String thumbUrl = Utils.getImageUrl(data.getListDataItem().getThumb(), 0);
            // Skipped once shareIcon holds bytes, so the thumbnail is requested only while no icon
            // is stored.
            if (shareIcon == null) {
                if (thumbUrl != null) {
                    Glide.with(mActivity).asBitmap().load(thumbUrl).into(new ShortVideoDetail2ThumbTarget(this));
                }
            }
        }
    }

    public void onStyleChanged(){

    }

    private void startPlayback() {
        // updateView owns player setup once data exists; without data the player is primed with an
        // empty URL.
        if (detailData != null) {
            return;
        }
        player.setUp("", false, "");
        player.startPlayLogic();
    }

    @Override
    public void onDestroy() {
        // releaseAllVideos acts on the shared GSYVideoManager, not just on this builder's player.
        super.onDestroy();
        //释放所有GSYVideoManager
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before build has assigned player, pause and resume are no-ops.
        if (player != null) {
            player.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onVideoResume();
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // The post runs startPlayback on a later UI-thread message, after the attach dispatch
        // completes.
        rootView.post(this::startPlayback);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }
}
