/*
 * Runs a live-streaming screen: it configures an RTMP push client from the launch intent's extras,
 * shows the camera preview on a texture view and starts publishing after a three-second countdown.
 * onCreate builds the config (size, bitrate, frame rate, camera rotation flags, address), prepares
 * the client and starts a main-thread Handler that drives three loops: a speed readout, the
 * countdown and an elapsed-time clock. Surface callbacks start, resize and stop the preview, and
 * the client reports connection results, write errors and output size changes back here. Ending
 * goes through a confirm dialog; stopLive reports the end to a backend and, on success, stops the
 * stream and shows a summary overlay, while onDestroy tears down the messages, the request, the
 * stream and the client.
 */
package me.lake.librestreaming.sample;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.LiveBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.NetWorkUtil;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.TimeUtil;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.lake.librestreaming.client.RESClient;
import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.core.listener.RESVideoChangeListener;
import me.lake.librestreaming.filter.softaudiofilter.BaseSoftAudioFilter;
import me.lake.librestreaming.model.RESConfig;
import me.lake.librestreaming.model.Size;
import me.lake.librestreaming.sample.audiofilter.SetVolumeAudioFilter;
import me.lake.librestreaming.sample.ui.AspectTextureView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Implements the client's connection and video-size listeners and the texture view's surface
 * listener itself, so both the client and the preview call straight back into this activity.
 */
public class BaseStreamingActivity extends AppCompatActivity implements RESConnectionListener, TextureView.SurfaceTextureListener
        , View.OnClickListener, RESVideoChangeListener {
    public AlertDialog alertDialog;
    protected RESClient resClient;
    /**
     * Stays empty unless the intent supplies a non-empty address; either way it is handed to the
     * config as the publish address.
     */
    protected String rtmpaddr = "";
    protected int seriesid;
    protected int programid;
    protected int liveid;
    protected AspectTextureView txv_preview;
    protected int filtermode = 2;
    protected Handler mainHander;
    protected TextView tv_speed;
    /**
     * True from the moment the countdown starts streaming until stopLive succeeds; onDestroy stops
     * streaming only while it is set.
     */
    protected boolean started;
    private ImageView btnSwap;
    private ImageView btnFlash;
    private ImageView iv_voice;
    protected SurfaceTexture texture;
    /**
     * Size of the preview surface as reported when it became available.
     */
    protected int sw, sh;
    private MaterialDialog dialog;
    private Disposable stopLiveDisposable;
    private static final String TAG = "RES";
    private Toolbar toolbar;
    private View llDropdown, rlFinish, llStop,llSpeed;
    private TextView tvCurrentResolutionRatio, tvTime, tvCountdown, tvDuration;
    private ImageView ivNetIcon,ivAudioCover;
    public static final String LIVE_TYPE = "Live_Type";
    public static final String LIVE_TYPE_VIDEOAUDIO = "live_type_videoaudio";
    public static final String LIVE_TYPE_ONLYAUDIO = "live_type_onlyaudio";

    public static final String RESOLUTION_RATIO = "resolution_ratio";
    public static final String RESOLUTION_RATIO_1080P = "1080P";
    public static final String RESOLUTION_RATIO_720P = "720P";
    public static final String RESOLUTION_RATIO_480P = "480P";
    public static final String RESOLUTION_RATIO_240P = "240P";
    public static final String DIRECTION = "direction";
    public static final String RTMPADDR = "rtmpaddr";
    public static final String SERIESID = "seriesid";
    public static final String PROGRAMID = "programid";
    public static final String LIVEID = "liveid";

    /**
     * Drops by one each second from 3; streaming starts when it reaches 0.
     */
    private int countdownTime = 3;
    /**
     * Elapsed live seconds shown by the clock, incremented after each display.
     */
    private int seconds = 0;

    /**
     * Mirror the flash and mute state to pick button icons; both start false.
     */
    private boolean isFlashOn, isSoundOff;
    private Boolean isOnlyAudio = false;
    RESConfig resConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // The orientation is requested before super.onCreate; DIRECTION true means portrait, and a
        // missing or false extra means landscape.
        if (intent.getBooleanExtra(DIRECTION, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The address and the three ids are read only when a non-empty address is present;
        // otherwise the ids stay 0 and the address empty.
        if (intent.getStringExtra(RTMPADDR) != null && !intent.getStringExtra(RTMPADDR).isEmpty()) {
            rtmpaddr = intent.getStringExtra(RTMPADDR);
            seriesid = intent.getIntExtra(SERIESID, 0);
            programid = intent.getIntExtra(PROGRAMID, 0);
            liveid = intent.getIntExtra(LIVEID, 0);
        }
        started = false;
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_streaming);
        toolbar = findViewById(R.id.toolbar);
        ImmersionBar.with(this)
                .titleBar(toolbar, false)
                .transparentBar()
                .init();

        //init view
        txv_preview = (AspectTextureView) findViewById(R.id.txv_preview);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        txv_preview.setKeepScreenOn(true);
        txv_preview.setSurfaceTextureListener(this);
        resClient = new RESClient();

        resConfig = RESConfig.obtain();
        resConfig.setFilterMode(filtermode);

        llSpeed = findViewById(R.id.ll_speed);
        ivNetIcon = (ImageView) findViewById(R.id.iv_net_icon);
        tvCurrentResolutionRatio = (TextView) findViewById(R.id.tv_current_resolution_ratio);
        llDropdown = findViewById(R.id.ll_dropdown);
        rlFinish = findViewById(R.id.rl_finish);
        tvCountdown = (TextView) findViewById(R.id.tv_count_down);
        tvDuration = (TextView) findViewById(R.id.tv_duration);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llSpeed.setOnClickListener(this);

        if (NetWorkUtil.isWifiConnected(this)) {
            ivNetIcon.setImageResource(R.drawable.icon_live_wifi_internet);
        } else {
            ivNetIcon.setImageResource(R.drawable.icon_live_mobile_internet);
        }

        // A missing or unmatched value leaves size and bitrate at RESConfig.obtain()'s defaults
        // and the label unchanged; in portrait the label swaps width and height, e.g. 720P reads
        // 720*1280.
        if (intent.getStringExtra(RESOLUTION_RATIO) != null) {
            switch (intent.getStringExtra(RESOLUTION_RATIO)) {
                case RESOLUTION_RATIO_1080P:
                    resConfig.setTargetVideoSize(new Size(1920, 1080));
                    // 4096 × 1000 = 4,096,000; the 480P and 240P cases multiply by 1024 instead,
                    // giving 768,000 and 358,400.
                    resConfig.setBitRate(4096 * 1000);
                    if (intent.getBooleanExtra(DIRECTION, false)) {
                        tvCurrentResolutionRatio.setText("分辨率 1080*1920");
                    } else {
                        tvCurrentResolutionRatio.setText("分辨率 1920*1080");
                    }
                    break;
                case RESOLUTION_RATIO_720P:
                    resConfig.setTargetVideoSize(new Size(1280, 720));
                    resConfig.setBitRate(2048 * 1000);
                    if (intent.getBooleanExtra(DIRECTION, false)) {
                        tvCurrentResolutionRatio.setText("分辨率 720*1280");
                    } else {
                        tvCurrentResolutionRatio.setText("分辨率 1280*720");
                    }
                    break;
                case RESOLUTION_RATIO_480P:
                    resConfig.setTargetVideoSize(new Size(720, 480));
                    resConfig.setBitRate(750 * 1024);
                    if (intent.getBooleanExtra(DIRECTION, false)) {
                        tvCurrentResolutionRatio.setText("分辨率 480*720");
                    } else {
                        tvCurrentResolutionRatio.setText("分辨率 720*480");
                    }
                    break;
                case RESOLUTION_RATIO_240P:
                    resConfig.setTargetVideoSize(new Size(320, 240));
                    resConfig.setBitRate(350 * 1024);
                    if (intent.getBooleanExtra(DIRECTION, false)) {
                        tvCurrentResolutionRatio.setText("分辨率 240*320");
                    } else {
                        tvCurrentResolutionRatio.setText("分辨率 320*240");
                    }
                    break;
            }
        }

        resConfig.setVideoFPS(20);
        resConfig.setVideoGOP(1);
        resConfig.setRenderingMode(2);
        resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // One CameraInfo is reused, so each orientation is copied out before the next
        // getCameraInfo call overwrites it.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        int frontRotation = info.orientation;
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int backRotation = info.orientation;
        // 方向标志：1 水平翻转，16/32/64/128 分别为旋转 0/90/180/270 度
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            resConfig.setFrontCameraDirectionMode((frontRotation == 90 ? 128 : 32) | 1);
            resConfig.setBackCameraDirectionMode(backRotation == 90 ? 32 : 128);
        } else {
            resConfig.setBackCameraDirectionMode(backRotation == 90 ? 16 : 64);
            resConfig.setFrontCameraDirectionMode((frontRotation == 90 ? 64 : 16) | 1);
        }

        //推流地址
        resConfig.setRtmpAddr(rtmpaddr);

        // Any other value, or none, keeps video plus audio.
        if (intent.getStringExtra(LIVE_TYPE) != null) {
            isOnlyAudio = intent.getStringExtra(LIVE_TYPE).equals(LIVE_TYPE_ONLYAUDIO) ? true : false;
        }

        // On failure the client is nulled and the activity finishes before the handler and
        // listeners exist, so onDestroy and the surface callbacks must cope with a null client and
        // handler.
        if (!resClient.prepare(resConfig, isOnlyAudio)) {
            resClient = null;
            Log.e(TAG, "prepare,failed!!");
            Toast.makeText(this, "RESClient prepare failed", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        Size s = resClient.getVideoSize();
        // The ratio is width over height of the size the client settled on, e.g. 1280×720 gives
        // about 1.78.
        txv_preview.setAspectRatio(2, (double) s.getWidth() / s.getHeight());
        Log.d(TAG, "version=" + resClient.getVertion());

        /**
         * 设置推流回调监听
         */
        resClient.setConnectionListener(this);

        /**
         * 设置视频输出流改变的时候监听
         */
        resClient.setVideoChangeListener(this);
        btnSwap = (ImageView) findViewById(R.id.btn_swap);
        btnSwap.setOnClickListener(this);
        btnFlash = (ImageView) findViewById(R.id.btn_flash);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        btnFlash.setOnClickListener(this);
        iv_voice.setOnClickListener(this);

        llStop = findViewById(R.id.ll_stop);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        // Created on the main thread, so all three self-rescheduling loops run there: what 0
        // refreshes the speed every 3 s, what 1 is the once-per-second countdown, what 2 the
        // once-per-second elapsed clock.
        mainHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Integer division by 1024, e.g. a value of 5000 shows 4KB/S.
                        tv_speed.setText((resClient.getAVSpeed() / 1024) + "KB/S");
                        sendEmptyMessageDelayed(0, 3000);
                        break;
                    case 1:
                        // Starting at 3 with the first tick 1 s after onCreate, this reaches 0 on
                        // the third tick, about 3 s in.
                        countdownTime--;
                        tvCountdown.setText(countdownTime + "");
                        if (countdownTime == 0) {
                            started = true;
                            //开始推流
                            resClient.startStreaming();
                            tvCountdown.setVisibility(View.GONE);
                            mainHander.removeMessages(1);
                            // The stop button gets its listener only once streaming has started,
                            // so tapping it during the countdown does nothing; back still opens
                            // the exit dialog.
                            llStop.setOnClickListener(BaseStreamingActivity.this);
                            mainHander.sendEmptyMessage(2);
                        } else {
                            sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                    case 2:
                        // 统计整场直播的耗时
                        int hours = seconds / 3600;
                        int minutes = (seconds % 3600) / 60;
                        int secs = (seconds % 60);

                        String time = String.format("%02d:%02d:%02d", hours, minutes, secs);
                        tvTime.setText(time);
                        seconds++;
                        mainHander.sendEmptyMessageDelayed(2, 1000);
                        break;
                }
            }
        };
        // The speed loop starts at once; the countdown's first tick waits one second.
        mainHander.sendEmptyMessage(0);
        mainHander.sendEmptyMessageDelayed(1, 1000);

        // Installed here so the mute button can later acquire it from the client and change its
        // volume scale.
        resClient.setSoftAudioFilter(new SetVolumeAudioFilter());

        if(isOnlyAudio){
            ivAudioCover = (ImageView)findViewById(R.id.iv_audio_cover);
            ivAudioCover.setVisibility(View.VISIBLE);
            btnSwap.setVisibility(View.GONE);
            btnFlash.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing every message ends all three loops, so none touches views or the client after
        // destruction.
        if(mainHander!=null){
            mainHander.removeCallbacksAndMessages(null);
        }
        if (stopLiveDisposable != null) {
            stopLiveDisposable.dispose();
        }
        // started is cleared after a successful stopLive, so the stream is stopped here only if it
        // is still live.
        if (started) {
            resClient.stopStreaming();
        }
        if (resClient != null) {
            resClient.destroy();
        }
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onOpenConnectionResult(int result) {
        //result 0成功
        if (result == 0) {

            Log.e(TAG, "server IP = " + resClient.getServerIpAddr());
        } else {
            // A failed open only shows a toast; started and the timers are left as they are.
            Toast.makeText(this, "startfailed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCloseConnectionResult(int result) {
    }

    @Override
    public void onWriteError(int error) {
        // Only code 9 is handled, by stopping and restarting the stream in place; other codes are
        // ignored.
        if (error == 9) {
            resClient.stopStreaming();
            resClient.startStreaming();
            Toast.makeText(this, "errno==9,restarting", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Called when the client's output size changes; the ratio is the new width over height.
        txv_preview.setAspectRatio(1,
                (double) width / height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int width, final int height) {
        if (resClient != null) {
            resClient.startPreview(surfaceTexture, width, height);
        }
        // Kept even when the client is null.
        this.texture = surfaceTexture;
        sw = width;
        sh = height;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
        if (resClient != null) {
            resClient.updatePreview(w, h);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (resClient != null) {
            resClient.stopPreview(true);
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onClick(View v) {

        // Each check is an independent if matching one view id.
        if (v.getId() == R.id.btn_swap) {
            resClient.swapCamera();
        }
        if (v.getId() == R.id.btn_flash) {
            // The icon and isFlashOn flip only when toggleFlashLight returns true, so a failed
            // toggle leaves both unchanged.
            if (resClient.toggleFlashLight()) {
                //try open
                isFlashOn = !isFlashOn;
                if (isFlashOn) {
                    btnFlash.setImageResource(R.drawable.icon_lamp_open);
                } else {
                    btnFlash.setImageResource(R.drawable.icon_lamp_close);
                }
            }
        }
        if (v.getId() == R.id.iv_voice) {
            // acquire and release bracket access to the client's audio filter; release runs even
            // when the filter is missing or of another type.
            BaseSoftAudioFilter baseSoftAudioFilter = resClient.acquireSoftAudioFilter();
            if (baseSoftAudioFilter != null && baseSoftAudioFilter instanceof SetVolumeAudioFilter) {
                SetVolumeAudioFilter setVolumeAudioFilter = (SetVolumeAudioFilter) baseSoftAudioFilter;
                // Muting sets the volume scale to 0 and unmuting back to 1; isSoundOff decides
                // which.
                if (isSoundOff) {
                    //try open
                    setVolumeAudioFilter.setVolumeScale(1.0f);
                    iv_voice.setImageResource(R.drawable.icon_live_voice);
                    isSoundOff = false;
                } else {
                    setVolumeAudioFilter.setVolumeScale(0.0f);
                    iv_voice.setImageResource(R.drawable.icon_live_voice_off);
                    isSoundOff = true;
                }
            }
            resClient.releaseSoftAudioFilter();
        }
        if (v.getId() == R.id.ll_speed) {
            // Toggles the dropdown and keeps the speed bar's background in step with it.
            if (llDropdown.getVisibility() == View.VISIBLE) {
                llSpeed.setBackgroundResource(R.color.app_color_transparent);
                llDropdown.setVisibility(View.GONE);
            } else {
                llSpeed.setBackgroundResource(R.drawable.shape_time_bg);
                llDropdown.setVisibility(View.VISIBLE);
            }
        }
        if (v.getId() == R.id.ll_stop) {
            openExitDialog();
        }
        if (v.getId() == R.id.btn_sure) {
            // Finishing leads to onDestroy, which releases the client.
            finish();
        }
    }

    private void openExitDialog() {
        // Built once and reused; the positive button only dismisses, the negative one ends the
        // live through stopLive.
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(this).content("是否结束直播？").
                    negativeText("结束")
                    .negativeColor(getResources().getColor(R.color.gray7))
                    .positiveColor(getResources().getColor(R.color.text_color))
                    .positiveText("继续直播").onPositive(
                            (dialog, which) -> dialog.dismiss()
                    ).onNegative((dialog, which) -> { //停止直播
                        stopLive();
                    })
                    .build();
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back dismisses the exit dialog when it is showing and otherwise opens it, so back never
        // finishes the activity directly.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            openExitDialog();
        }
    }


    private void stopLive() {
        // Reports the live's end to the backend as text parts plus the stored corp id, sub id and
        // token; streaming stops only after the server answers with errcode 0.
        showLoadingDialog();
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody stateBody = RequestBody.create(MediaType.parse("text/plain"), "end");
        params.put("livestate", stateBody);
        long times = System.currentTimeMillis();
        // The current time in whole seconds is formatted by TimeUtil and sent as the starttime
        // part.
        String startTime = TimeUtil.getTimeFormat(times / 1000);
        RequestBody timesBody = RequestBody.create(MediaType.parse("text/plain"), startTime);
        params.put("starttime", timesBody);
        RequestBody typeBody = RequestBody.create(MediaType.parse("text/plain"), "entertainment");
        params.put("seriestype", typeBody);
        RequestBody cateBody = RequestBody.create(MediaType.parse("text/plain"), "娱乐");
        params.put("category", cateBody);
        // The request runs on the io scheduler and its callbacks on the main thread so they can
        // touch views; onDestroy disposes it.
        stopLiveDisposable = RetrofitFactory.getRetrofit().create(CommonApi.class)
                .updateLive("" + SPUtil.getInstance().getCorpid(),
                        "" + SPUtil.getInstance().getSubid(),
                        seriesid, programid, liveid,
                        SPUtil.getInstance().getToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CorpBaseResponseBean<LiveBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<LiveBean> liveBean) throws Exception {

                        if (liveBean.getErrcode() == 0) {
                            // Stops the clock, clears started so onDestroy will not stop streaming
                            // again, and copies the frozen clock text into the finish overlay.
                            mainHander.removeMessages(2);
                            started = false;
                            resClient.stopStreaming();
                            rlFinish.setVisibility(View.VISIBLE);
                            tvDuration.setText(tvTime.getText().toString().trim());
                            Toast.makeText(BaseStreamingActivity.this, liveBean.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            // On a nonzero errcode the stream keeps running and only the server's
                            // message is shown.
                            Toast.makeText(BaseStreamingActivity.this, liveBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dismissLoadingDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure also leaves the stream running; only the
                        // loading dialog is closed.
                        ErrorAction.print(throwable);
                        Toast.makeText(BaseStreamingActivity.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }
                });
    }

    public void showLoadingDialog() {
        // A new dialog is created on each call and replaces the field, so dismissLoadingDialog
        // reaches only the latest one.
        alertDialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(true);
        // Consuming back and search keys means setCancelable(true) never cancels via back; with
        // outside touches disabled too, the dialog is closed through dismissLoadingDialog.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //屏蔽搜索键和返回键
                return (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
        alertDialog.show();
        // Content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        alertDialog.setContentView(com.evvidor.commonlib.R.layout.loading_alert_visiable);
        alertDialog.setCanceledOnTouchOutside(false);

    }


    public void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
