/*
 * Plays a live stream full screen in an ijk video view, with a top bar for back and share that a
 * tap on the controller layout shows or hides. The intent supplies the orientation and an initial
 * URL. updataPlayerUrl takes the first URL from a ListRoomVideoResult and starts playback through
 * openRtmpStream, which is also what the retry layout and onRestart call. updataDetailData builds
 * the thumbnail URL from detail JSON, and addThumbData turns that image into JPEG bytes, which the
 * share button posts over EventBus along with the video bean. onStop releases the player unless
 * background play is enabled.
 */
package com.evvidor.immodule.temp_ts;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evvidor.commonlib.activity.BaseLiveActicity;
import com.evvidor.commonlib.base.bean.ListRoomVideoResult;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.event.ShareEvent;
import com.evvidor.commonlib.util.ImageUtils;
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.immodule.R;
import com.evvidor.immodule.ijk.media.IjkVideoView;
import com.gyf.immersionbar.ImmersionBar;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@Route(path = "/ImModule/RtmpPlayActivity")
public class RtmpPlayActivity extends BaseLiveActicity implements View.OnClickListener {
    private Toolbar toolbar;
    private IjkVideoView ijkVideoView;
    /**
     * Read only from the intent's "isPort" extra, which defaults to true, and used in onCreate to
     * pick the requested orientation.
     */
    public Boolean isPort;
    public String rtmp_play_url;
    private RelativeLayout ijk_controller_layout;
    private ImageView layout_top_back, layout_top_share;
    private TextView layout_top_title;
    private RelativeLayout layout_top;
    private ProgressBar progressbar;
    private LinearLayout retry_layout;
    private static final String TAG = "RtmpPlayActivity";
    private String viewUrl;
    private byte[] thumbData;
    /**
     * Holds the pending auto-hide of the top bar so that a later tap can cancel it before queuing
     * a new one.
     */
    private Runnable hideTopRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rightBack = false;
        getIsPort();

        // The orientation is requested before the layout is inflated, so the first layout pass
        // already uses the chosen orientation.
        if (isPort) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Android requires window features to be requested before setContentView, so this must
        // stay above the layout inflation.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_rtmp_play);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        ImmersionBar.with(RtmpPlayActivity.this).titleBar(toolbar, false).transparentBar().init();

        initView();

        // The native libraries are loaded before any stream is opened. The profile started here is
        // ended in onStop.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        initData();
    }

    @Override
    public void updataDetailData(String detailData) {
        Log.d(TAG, TAG + " updataDetailData = \n " + "+ " + detailData);
        try{
            // When the JSON has a "thumb" key, the URL comes from the "thumb" array and the
            // "extends" object. If parsing fails or the key is absent, viewUrl keeps its previous
            // value.
            JSONObject obj = JSONObject.parseObject(detailData);
            if (obj.containsKey("thumb")) {
                viewUrl= ImageUtils.getImageUrl(((JSONArray) obj.get("thumb")).toString(), ((JSONObject) obj.get("extends")).toString());
            }
        }catch (Exception e){
            Log.e(TAG, TAG + " updataDetailData exception =" + e.toString());
        }
        Log.d(TAG, TAG + " updataDetailData = viewUrl = \n " + "+ " + viewUrl);
        // Called even when viewUrl is null, in which case addThumbData only logs.
        addThumbData(viewUrl);
    }

    @Override
    public void updataPlayerUrl(ListRoomVideoResult result) {
        try{
            // Only the first entry's play URL is used. An empty or null list throws, the throwable
            // is printed, and no playback starts.
            Log.e("player", result.getData().get(0).getPlayurl());
            rtmp_play_url = result.getData().get(0).getPlayurl();
            openRtmpStream();
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Copies the intent's URL and orientation into fields. Nothing is set when there is no intent.
     */
    private void getIsPort(){
        if (getIntent() != null) {
            rtmp_play_url = getIntent().getStringExtra("rtmp_play_url");
            isPort = getIntent().getBooleanExtra("isPort", true);

        }
    }

    private void initView(){
        ijkVideoView = (IjkVideoView)findViewById(R.id.rtpm_ijkVideoView);
        layout_top_back = findViewById(R.id.layout_top_back);
        layout_top_title = findViewById(R.id.layout_top_title);
        layout_top_share = findViewById(R.id.layout_top_share);
        ijk_controller_layout = findViewById(R.id.ijk_controller_layout);
        layout_top = findViewById(R.id.layout_top);
        progressbar = findViewById(R.id.progressbar);
        retry_layout = findViewById(R.id.retry_layout);

        ijk_controller_layout.setOnClickListener(this);
        layout_top_back.setOnClickListener(this);
        retry_layout.setOnClickListener(this);
        layout_top_share.setOnClickListener(this);
    }

    private void initData(){

        // Replaces the back listener registered in initView. Both listeners end the activity.
        layout_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RtmpPlayActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id, since a single listener serves all four clickable views.
        int id = view.getId();
        if (id == R.id.ijk_controller_layout) {
            if(layout_top.getVisibility()==View.VISIBLE){
                layout_top.setVisibility(View.GONE);
            }else{
                layout_top.setVisibility(View.VISIBLE);
                // Each time the bar is shown a new hide is queued 3000 ms later. Any earlier
                // queued hide is removed first.
                ijk_controller_layout.removeCallbacks(hideTopRunnable);
                hideTopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        layout_top.setVisibility(View.GONE);
                    }
                };
                ijk_controller_layout.postDelayed(hideTopRunnable, 3000);
            }
        } else if (id == R.id.layout_top_back) {
            finish();
        } else if (id == R.id.retry_layout) {
            openRtmpStream();
        } else if (id == R.id.layout_top_share) {
            // When there is no video bean yet, a toast is shown and nothing is posted.
            if (getVideoBean() != null) {
                VideoBean video = getVideoBean();
                String urlWithMediaID = "https://share.example/sharevideo?mediaid=" + video.getMediaid();
                addThumbData(viewUrl);
                // The event carries whatever thumbData and viewUrl currently hold.
                ShareEvent shareEvent = new ShareEvent(0, urlWithMediaID, video.getTitle(), video.getTime(), thumbData, viewUrl);
                shareEvent.setVertical(false);
                EventBus.getDefault().post(shareEvent);
            } else {
                ToastUtils.show(this, "暂时无法获取视频详情.");
            }
        }
    }

    private void addThumbData(String url) {
        Log.d("TAG", "addThumbData l url = " + url);
        // The image is fetched at most once: the load is skipped when thumbData is already set or
        // when there is no URL.
        if (thumbData == null && url != null) {

            // Glide loads asynchronously, so thumbData is set only after this method returns. The
            // share event built right after this call carries whatever thumbData already held,
            // which is null until the load has finished.
            Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // lets compress our bitmap a little
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    // Quality steps down from 100 until the output fits in 500 bytes. With a large
                    // image the loop compresses at 100, 100, 90, and so on down to 20, which is
                    // nine passes. It then stops when i reaches 10, so quality 20 is the lowest
                    // ever used.
                    int i = 100;
                    while (stream.toByteArray().length > 500 && i != 10) {
                        stream.reset();
                        resource.compress(Bitmap.CompressFormat.JPEG, i, stream);
                        i = i - 10;
                    }
                    // store the compressed thumbnail for sharing
                    thumbData = stream.toByteArray();
                    Log.d(TAG, "thumbData length 111 " + thumbData.length);
                }
            });
        } else {
            Log.d("TAG", "thumbData length 222: ");
        }
    }

    /**
     * The single path for starting or restarting playback. It reads rtmp_play_url, so the URL must
     * be set before any call.
     */
    private void openRtmpStream(){
        Log.e("rtmp_play_url", "rtmp_play_url: ");
        Uri uri= Uri.parse(rtmp_play_url);
        ijkVideoView.setForceSoftDecodeFlag(true);
        ijkVideoView.setVideoURI(uri);
        ijkVideoView.setRender(2);
        ijkVideoView.setDisplayAspectRatio(0);
        // The listeners are registered again on every open, so they are in place before start()
        // runs.
        setListener();
        // The progress bar stays visible until onPrepared or onError hides it. The retry layout is
        // hidden until an error shows it again.
        progressbar.setVisibility(View.VISIBLE);
        retry_layout.setVisibility(View.GONE);
        ijkVideoView.start();
    }

    private void setListener(){

        ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                Log.e(TAG, "int i = " + i + ", int i1 =" + i1);
                // Shows the retry layout, whose click calls openRtmpStream again. Returning true
                // marks the error as handled.
                retry_layout.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                return true;
            }
        });
        ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Log.e(TAG, "onCompletion --> ");
            }
        });
        ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                progressbar.setVisibility(View.GONE);
                retry_layout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Playback is reopened only if onStop released it and a URL has been set.
        if (!ijkVideoView.isBackgroundPlayEnabled() && rtmp_play_url != null) {
            openRtmpStream();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without background play the player is stopped and released, and onRestart builds it
        // again. With background play the view is only moved to the background.
        if(!ijkVideoView.isBackgroundPlayEnabled()){
            ijkVideoView.stopPlayback();
            ijkVideoView.release(true);
            ijkVideoView.stopBackgroundPlay();
        }else{
            ijkVideoView.enterBackground();
        }
        // Ends the profile that onCreate began with native_profileBegin.
        IjkMediaPlayer.native_profileEnd();

    }

    @Override
    public void toastUI(final String code, final String msg) {}
}
