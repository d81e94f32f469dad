/*
 * Builds and runs an inline video player view. build() inflates the layout from getLayoutId(),
 * sizes its children with Utils.px, wires the click, touch, seek and player listeners, reads the
 * volume and brightness, watches the system auto-rotate setting and starts a 500 ms progress
 * timer. Playback calls such as setVideoUrl, startPlayback, pausePlayback and seekTo post
 * PlayerHandler messages that swap the play button icon and hide the volume, brightness and seek
 * overlays. The orientation field (0 portrait, 1 landscape) is shared by the button handlers,
 * toggleOrientation and setOrientationMode, and the screenLocked and autoRotate flags decide when
 * free sensor rotation is restored. onDestroy relies on build() having run first, because it
 * removes messages from the handler, cancels the timer and unregisters the observer that build()
 * created.
 */
package cn.evvidor.mob.components.detail;

import app.detail.player.PlayerStyle;
import app.detail.player.PlayerNewTouchBlocker;
import app.detail.player.DetailNewTouchBlocker;
import app.detail.player.PreparedListenerNew;
import app.detail.player.InfoListenerNew;
import app.detail.player.BufferingListenerNew;
import app.detail.player.CompletionListenerNew;
import app.detail.player.PlayerTouchListener;
import app.detail.player.PlayerSeekBarListener;
import app.util.TimeFormatter;
import app.executor.BackgroundExecutor;
import app.mob.components.MobUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.longvideo.LongVideoDetailData;
import cn.evvidor.mob.lib.ijk.NVideoView;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.util.notchlib.INotchScreen;
import cn.evvidor.mob.util.notchlib.NotchScreenManager;
import cn.evvidor.mob.util.notchlib.NotchScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply the layout and the share action. The layout must contain every id looked up in
 * build(), each inside a parent whose LayoutParams type matches the cast used there, or build()
 * throws.
 */
public abstract class PlayerViewBuilderNew extends BaseViewBuilder implements View.OnClickListener {

    public View rootView;

    public NVideoView videoView;

    /**
     * Created in build() with new Handler(), so its messages run on the looper of the thread that
     * calls build().
     */
    public PlayerHandler playerHandler;

    public View videoContainer;

    public Button playButton;

    public Button fullButton;

    public Button backButton;

    public Button preBackButton;

    public RelativeLayout topLayout;

    public RelativeLayout bottomLayout;

    // 顶部view
    public TextView titleText;

    public TextView nowTimeText;

    public TextView totalTimeText;

    public SeekBar seekBar;

    // wifi按钮view
    public Button wifiButton;

    public Button screenLockButton;

    /**
     * Last position read by onProgressTick, in the units the video view reports, and shown by
     * updateProgress.
     */
    public int currentPosition;

    /**
     * Cached by getDuration(), which resets it to 0 once the video view is gone; updateProgress
     * divides by it.
     */
    public int duration;

    public LongVideoDetailData detailData;

    /**
     * Non-daemon timer created by startProgressTimer and set back to null by stopProgressTimer.
     */
    public Timer progressTimer = null;

    public RotationObserver rotationObserver;

    /**
     * Built once in the constructor. Timer.schedule accepts a given TimerTask only once, and
     * stopProgressTimer cancels and clears it, so this task can back a single startProgressTimer
     * call.
     */
    public TimerTask progressTask;

    public RelativeLayout wifiLayout;

    /**
     * Guards showControls and hideControls, so each one acts only when the visibility actually
     * changes.
     */
    public boolean controlsVisible = false;

    public RelativeLayout prePlayLayout;

    public LinearLayout preTextLayout;

    public TextView noUrlText;

    public ProgressBar loadingBar;

    public TextView loadingText;

    public RelativeLayout seekLayout;

    public TextView seekText;

    public RelativeLayout brightLayout;

    public SeekBar brightSeekBar;

    public RelativeLayout voiceLayout;

    public SeekBar voiceSeekBar;

    public Button shareButton;

    public WindowManager windowManager;

    public AudioManager audioManager;

    /**
     * Read once in build() to set the starting position of the volume seek bar.
     */
    public float currentVolume;

    public float currentBrightness;

    public int maxVolume;

    /**
     * Cleared by setVideoUrl and set through setPlayOnResume. It decides whether onResume and
     * onPause start or pause playback and whether progress ticks update the UI.
     */
    public boolean playOnResume = false;

    // 0: portrait, 1: landscape
    public int orientation = 0;

    /**
     * Bottom edge of the last notch rectangle reported in build(). When it is above 0,
     * setOrientationMode uses it as the landscape left margin.
     */
    public int notchBottom;

    /**
     * While true, the requested orientation is pinned to the sensor variant of the current side,
     * and toggleOrientation and updateAutoRotate don't switch back to free sensor rotation.
     */
    public boolean screenLocked = false;

    public int pendingState = 0;

    public ImageView seekImage;

    /**
     * Mirrors the system accelerometer-rotation setting as last read by updateAutoRotate.
     */
    public boolean autoRotate = false;

    /**
     * The task runs on the timer's own thread and only forwards to onProgressTick.
     */
    public PlayerViewBuilderNew(Context context) {
        super(context);

        progressTask = new TimerTask() {
            @Override
            public void run() {
                onProgressTick();
            }
        };
    }

    /**
     * Layout inflated by build(). It must provide every view id that build() looks up.
     */
    public abstract int getLayoutId();

    /**
     * Empty hook, also called first in onDestroy.
     */
    public void onInit() {
    }

    /**
     * obj must be a PlayerStyle, or the cast throws ClassCastException; after the cast the
     * onStyleUpdated hook runs.
     */
    @Override
    public void updateStyle(Object obj) {
        PlayerStyle style = (PlayerStyle) obj;
        onStyleUpdated();
    }

    public void onStyleUpdated() {
    }

    /**
     * Casts to LongVideoDetailData and routes to the overload below, so a wrong type throws here.
     */
    @Override
    public void updateView(Object obj) {
        updateView((LongVideoDetailData) obj);
    }

    public void updateView(LongVideoDetailData data) {
    }

    /**
     * Called from onClick when the share button is tapped.
     */
    public abstract void onShare();

    /**
     * Inflates and lays out the player, then wires all listeners and starts the progress timer.
     * The order matters: the views and playerHandler must exist before the listeners and the timer
     * can call into them.
     */
    @Override
    public View build() {
        // The notch query runs only when NotchScreenUtil.isCibneaster passes, and the context must
        // be a BaseActivity for the cast. When several notch rectangles come back, the loop leaves
        // notchBottom at the last one.
        if (NotchScreenUtil.isCibneaster(getContext())) {
            NotchScreenManager.getInstance().getNotchInfo((BaseActivity) getContext(), new INotchScreen.NotchScreenCallback() {
                @Override
                public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {

                    if (notchScreenInfo.hasNotch) {
                        for (Rect rect : notchScreenInfo.notchRects) {
                            notchBottom = rect.bottom;
                            Log.d("PlayerViewBuilder", "hight------>>" + notchBottom);
                        }
                    }
                }
            });
        }

        rootView = View.inflate(mContext, getLayoutId(), null);

        videoContainer = rootView.findViewById(R.id.videoRl);
        // The portrait video area is fixed at 422 scaled px. applyOrientation switches it to
        // MATCH_PARENT for landscape and back to this same value for portrait.
        RelativeLayout.LayoutParams layoutParams0 = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.px(422.0));
        layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoContainer.setLayoutParams(layoutParams0);

        playerHandler = new PlayerHandler();

        View preBar = rootView.findViewById(R.id.video_pre_pb);
        LinearLayout.LayoutParams preBarLayoutParams = (LinearLayout.LayoutParams) preBar.getLayoutParams();
        preBarLayoutParams.height = Utils.px(30.0);
        preBarLayoutParams.width = Utils.px(30.0);
        preBarLayoutParams.topMargin = Utils.px(8.0);
        preBar.setLayoutParams(preBarLayoutParams);

        TextView preBarText = (TextView) rootView.findViewById(R.id.video_pre_pb_tv);
        preBarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(32.0));

        View preImage = rootView.findViewById(R.id.video_pre_logo);
        RelativeLayout.LayoutParams preImageLayoutParams = (LayoutParams) preImage.getLayoutParams();
        preImageLayoutParams.height = Utils.px(400.0);
        preImageLayoutParams.width = Utils.px(200.0);
        preImage.setLayoutParams(preImageLayoutParams);

        View layout = rootView.findViewById(R.id.video_pre_tv_lay);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
        layoutParams.bottomMargin = Utils.px(60.0);
        layout.setLayoutParams(layoutParams);

        // Same view as the one whose bottom margin was set just above, kept so setVideoUrl can
        // show or hide it.
        preTextLayout = (LinearLayout) rootView.findViewById(R.id.video_pre_tv_lay);

        TextView wifiText = (TextView) rootView.findViewById(R.id.video_wifi_lay_tv);
        wifiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28.0));

        View brightImage = rootView.findViewById(R.id.video_bright_change_img);
        RelativeLayout.LayoutParams brightImageParams = (LayoutParams) brightImage.getLayoutParams();
        brightImageParams.topMargin = Utils.px(40.0);
        brightImageParams.width = Utils.px(80.0);
        brightImageParams.height = Utils.px(80.0);
        brightImage.setLayoutParams(brightImageParams);

        View voiceImage = rootView.findViewById(R.id.video_sound_change_img);
        RelativeLayout.LayoutParams voiceImageParams = (LayoutParams) voiceImage.getLayoutParams();
        voiceImageParams.topMargin = Utils.px(40.0);
        voiceImageParams.width = Utils.px(80.0);
        voiceImageParams.height = Utils.px(80.0);
        voiceImage.setLayoutParams(voiceImageParams);

        View seekImage = rootView.findViewById(R.id.video_seek_img);
        RelativeLayout.LayoutParams seekImageParams = (LayoutParams) seekImage.getLayoutParams();
        seekImageParams.topMargin = Utils.px(40.0);
        seekImageParams.width = Utils.px(80.0);
        seekImageParams.height = Utils.px(80.0);
        seekImage.setLayoutParams(seekImageParams);

        loadingBar = (ProgressBar) rootView.findViewById(R.id.video_pb);
        LinearLayout.LayoutParams loadingBarLayoutParams = (LinearLayout.LayoutParams) loadingBar.getLayoutParams();
        loadingBarLayoutParams.width = Utils.px(40.0);
        loadingBarLayoutParams.height = Utils.px(40.0);
        loadingBar.setLayoutParams(loadingBarLayoutParams);

        loadingText = (TextView) rootView.findViewById(R.id.tv_loading);
        LinearLayout.LayoutParams loadingTextLayoutParams = (LinearLayout.LayoutParams) loadingText.getLayoutParams();
        loadingTextLayoutParams.topMargin = Utils.px(5.0);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(23.0));
        loadingText.setLayoutParams(loadingTextLayoutParams);

        seekBar = (SeekBar) rootView.findViewById(R.id.video_seek);
        RelativeLayout.LayoutParams seekBarLayout = (LayoutParams) seekBar.getLayoutParams();
        seekBarLayout.leftMargin = Utils.px(165.0);
        seekBarLayout.rightMargin = Utils.px(180.0);
        seekBar.setLayoutParams(seekBarLayout);

        voiceSeekBar = (SeekBar) rootView.findViewById(R.id.video_voice_change_sb);
        RelativeLayout.LayoutParams voiceBar = (LayoutParams) voiceSeekBar.getLayoutParams();
        voiceBar.height = Utils.px(6.0);
        voiceBar.rightMargin = Utils.px(30.0);
        voiceBar.leftMargin = Utils.px(30.0);
        voiceBar.bottomMargin = Utils.px(30.0);
        voiceSeekBar.setLayoutParams(voiceBar);
        brightSeekBar = (SeekBar) rootView.findViewById(R.id.video_bright_change_sb);
        RelativeLayout.LayoutParams brightBar = (LayoutParams) brightSeekBar.getLayoutParams();
        brightBar.height = Utils.px(6.0);
        brightBar.rightMargin = Utils.px(30.0);
        brightBar.leftMargin = Utils.px(30.0);
        brightBar.bottomMargin = Utils.px(30.0);
        brightSeekBar.setLayoutParams(brightBar);

        topLayout = (RelativeLayout) rootView.findViewById(R.id.video_top_lay);
        RelativeLayout.LayoutParams topLayoutParams = (LayoutParams) topLayout.getLayoutParams();
        topLayoutParams.height = Utils.px(100.0);
        topLayout.setLayoutParams(topLayoutParams);

        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.video_bottom_lay);
        RelativeLayout.LayoutParams bottomLayoutParams = (LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParams.height = Utils.px(100.0);
        bottomLayout.setLayoutParams(bottomLayoutParams);

        wifiLayout = (RelativeLayout) rootView.findViewById(R.id.video_wifi_lay);

        seekLayout = (RelativeLayout) rootView.findViewById(R.id.video_seek_lay);
        RelativeLayout.LayoutParams seekLayoutParams = (LayoutParams) seekLayout.getLayoutParams();
        seekLayoutParams.width = Utils.px(300.0);
        seekLayoutParams.height = Utils.px(200.0);
        seekLayout.setLayoutParams(seekLayoutParams);

        voiceLayout = (RelativeLayout) rootView.findViewById(R.id.video_voice_change_lay);
        RelativeLayout.LayoutParams voiceLayoutParams = (LayoutParams) voiceLayout.getLayoutParams();
        voiceLayoutParams.width = Utils.px(280.0);
        voiceLayoutParams.height = Utils.px(200.0);
        voiceLayout.setLayoutParams(voiceLayoutParams);

        brightLayout = (RelativeLayout) rootView.findViewById(R.id.video_bright_change_lay);
        RelativeLayout.LayoutParams brightLayoutParams = (LayoutParams) brightLayout.getLayoutParams();
        brightLayoutParams.width = Utils.px(280.0);
        brightLayoutParams.height = Utils.px(200.0);
        brightLayout.setLayoutParams(brightLayoutParams);

        prePlayLayout = (RelativeLayout) rootView.findViewById(R.id.video_pre_lay);

        this.seekImage = (ImageView) rootView.findViewById(R.id.video_seek_img);

        titleText = (TextView) rootView.findViewById(R.id.video_title);
        RelativeLayout.LayoutParams titleTextLayoutParams = (LayoutParams) titleText.getLayoutParams();
        titleTextLayoutParams.leftMargin = Utils.px(12.0);
        titleText.setLayoutParams(titleTextLayoutParams);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(30.0));

        nowTimeText = (TextView) rootView.findViewById(R.id.video_nowtime);
        RelativeLayout.LayoutParams nowTimeTextLayoutParams = (LayoutParams) nowTimeText.getLayoutParams();
        nowTimeTextLayoutParams.leftMargin = Utils.px(20.0);
        nowTimeTextLayoutParams.width = Utils.px(92.0);
        nowTimeText.setLayoutParams(nowTimeTextLayoutParams);
        nowTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(21.0));

        totalTimeText = (TextView) rootView.findViewById(R.id.video_totaltime);
        RelativeLayout.LayoutParams totalTimeTextLayoutParams = (LayoutParams) totalTimeText.getLayoutParams();
        totalTimeTextLayoutParams.rightMargin = Utils.px(20.0);
        totalTimeTextLayoutParams.width = Utils.px(92.0);
        totalTimeText.setLayoutParams(totalTimeTextLayoutParams);
        totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(21.0));

        noUrlText = (TextView) rootView.findViewById(R.id.video_no_url);
        RelativeLayout.LayoutParams noUrlTextLayoutParams = (LayoutParams) noUrlText.getLayoutParams();
        noUrlTextLayoutParams.bottomMargin = Utils.px(100.0);
        noUrlText.setLayoutParams(noUrlTextLayoutParams);
        noUrlText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(30.0));

        seekText = (TextView) rootView.findViewById(R.id.video_seek_tv);
        RelativeLayout.LayoutParams seekTextLayoutParams = (LayoutParams) seekText.getLayoutParams();
        seekTextLayoutParams.bottomMargin = Utils.px(26.0);
        seekText.setLayoutParams(seekTextLayoutParams);

        playButton = (Button) rootView.findViewById(R.id.video_btn_play);
        RelativeLayout.LayoutParams playButtonLayout = (LayoutParams) playButton.getLayoutParams();
        playButtonLayout.leftMargin = Utils.px(12.0);
        playButtonLayout.width = Utils.px(60.0);
        playButtonLayout.height = Utils.px(60.0);
        playButton.setLayoutParams(playButtonLayout);

        fullButton = (Button) rootView.findViewById(R.id.video_btn_full);
        RelativeLayout.LayoutParams fullButtonLayout = (LayoutParams) fullButton.getLayoutParams();
        fullButtonLayout.rightMargin = Utils.px(12.0);
        fullButtonLayout.width = Utils.px(60.0);
        fullButtonLayout.height = Utils.px(60.0);
        fullButton.setLayoutParams(fullButtonLayout);

        backButton = (Button) rootView.findViewById(R.id.video_back);
        RelativeLayout.LayoutParams playBackLayout = (LayoutParams) backButton.getLayoutParams();
        playBackLayout.leftMargin = Utils.px(12.0);
        playBackLayout.topMargin = Utils.px(23.0);
        playBackLayout.width = Utils.px(60.0);
        playBackLayout.height = Utils.px(60.0);
        backButton.setLayoutParams(playBackLayout);

        preBackButton = (Button) rootView.findViewById(R.id.video_pre_back);
        RelativeLayout.LayoutParams preBackButtonLayout = (LayoutParams) preBackButton.getLayoutParams();
        preBackButtonLayout.leftMargin = Utils.px(12.0);
        preBackButtonLayout.width = Utils.px(60.0);
        preBackButtonLayout.height = Utils.px(60.0);
        preBackButton.setLayoutParams(preBackButtonLayout);

        wifiButton = (Button) rootView.findViewById(R.id.video_wifi_lay_btn);
        LinearLayout.LayoutParams wifiButtonLayout = (LinearLayout.LayoutParams) wifiButton.getLayoutParams();
        wifiButtonLayout.topMargin = Utils.px(30.0);
        wifiButtonLayout.height = Utils.px(82.0);
        wifiButton.setLayoutParams(wifiButtonLayout);
        wifiButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28.0));

        screenLockButton = (Button) rootView.findViewById(R.id.video_screen_lock);
        RelativeLayout.LayoutParams screenLockButtonLayout = (LayoutParams) screenLockButton.getLayoutParams();
        screenLockButtonLayout.rightMargin = Utils.px(40.0);
        screenLockButtonLayout.width = Utils.px(60.0);
        screenLockButtonLayout.height = Utils.px(60.0);
        screenLockButton.setLayoutParams(screenLockButtonLayout);

        shareButton = (Button) rootView.findViewById(R.id.video_share);
        RelativeLayout.LayoutParams shareButtonLayout = (LayoutParams) shareButton.getLayoutParams();
        shareButtonLayout.rightMargin = Utils.px(30.0);
        shareButtonLayout.topMargin = Utils.px(23.0);
        shareButtonLayout.width = Utils.px(45.0);
        shareButtonLayout.height = Utils.px(45.0);
        shareButton.setLayoutParams(shareButtonLayout);

        playButton.setOnClickListener(this);
        fullButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        preBackButton.setOnClickListener(this);
        wifiButton.setOnClickListener(this);
        screenLockButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        topLayout.setOnTouchListener(new PlayerNewTouchBlocker(this));
        bottomLayout.setOnTouchListener(new DetailNewTouchBlocker(this));

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        MobUtils.isAutoBrightness(mActivity.getContentResolver());
        currentVolume = MobUtils.getVolume(audioManager);
        currentBrightness = MobUtils.getWindowBrightness(mActivity);
        maxVolume = MobUtils.getMaxVolume(audioManager);
        // Setting the max to the stream's maximum volume maps progress one to one onto volume
        // steps. For example, with max 15 and volume 7, the bar sits just under half.
        voiceSeekBar.setMax(maxVolume);
        voiceSeekBar.setProgress((int) currentVolume);
        // The float brightness is truncated by the int cast; the bar's max comes from the layout,
        // since it isn't set here.
        brightSeekBar.setProgress((int) currentBrightness);

        // Watches only the exact accelerometer-rotation URI (notifyForDescendants false). The new
        // Handler delivers onChange on this thread's looper.
        rotationObserver = new RotationObserver(new Handler());
        rotationObserver.resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);

        // Applies the current setting right away, since the observer fires only on later changes.
        updateAutoRotate();

        videoView = (NVideoView) rootView.findViewById(R.id.video_view);

        videoView.initPlayer(0);
        videoView.setOnPreparedListener(new PreparedListenerNew(this));
        videoView.setOnInfoListener(new InfoListenerNew(this));
        videoView.setOnBufferingUpdateListener(new BufferingListenerNew(this));
        videoView.setOnCompletionListener(new CompletionListenerNew(this));
        videoView.setOnTouchListener(new PlayerTouchListener(this));
        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        // Ticks start at once but do nothing until playOnResume is true and the duration is
        // non-zero.
        startProgressTimer();
        return rootView;
    }

    /**
     * Dispatches by view identity. Play and pause need a live videoView, so after releasePlayer
     * the play button does nothing. Back and pre-back leave landscape first and finish the
     * activity only from portrait. Locking pins the orientation to the sensor variant of the
     * current side. Unlocking with autoRotate on restores free sensor rotation 2 s later through
     * RESET_ROTATION.
     */
    @Override
    public void onClick(View v) {
        if (v == playButton) {
            if ((videoView != null) && (videoView.isPlaying())) {
                pausePlayback();
                playButton.setBackgroundResource(R.drawable.cloud_epg_player_start);
            } else if ((videoView != null) && (!videoView.isPlaying())) {
                playButton.setBackgroundResource(R.drawable.cloud_epg_player_stop);
                startPlayback();
            }
        } else if (v == fullButton) {
            toggleOrientation();
        } else if ((v == backButton) || (v == preBackButton)) {
            if (orientation == 1) {
                toggleOrientation();
            } else {
                mActivity.finish();
            }
        } else if (v == wifiButton) {
            wifiLayout.setVisibility(View.GONE);
            startPlayback();
        } else if (v == screenLockButton) {
            if (!screenLocked) {
                screenLocked = true;
                screenLockButton.setBackgroundResource(R.drawable.cloud_epg_player_scn_close);
                if (orientation == 1) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }

            } else {
                screenLocked = false;
                screenLockButton.setBackgroundResource(R.drawable.cloud_epg_player_scn_open);
                if (autoRotate) {
                    playerHandler.sendEmptyMessageDelayed(PlayerHandler.RESET_ROTATION, 2000);
                }

            }
        } else if (v == shareButton) {
            onShare();
        }
    }

    /**
     * 1 makes the video area fill its parent and raises the root view above its siblings; 0
     * restores the 422 px height. Any other value changes nothing.
     */
    public void applyOrientation(int newOrientation) {
        if (newOrientation == 1) {
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            RelativeLayout.LayoutParams rlContainerParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            rlContainerParams.height = LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(rlContainerParams);
            rootView.bringToFront();
        } else if (newOrientation == 0) {
            int width2 = windowManager.getDefaultDisplay().getWidth();
            int height2 = windowManager.getDefaultDisplay().getHeight();
            RelativeLayout.LayoutParams rlContainerParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            rlContainerParams.height = Utils.px(422.0);
            videoContainer.setLayoutParams(rlContainerParams);
        }
    }

    /**
     * Flips between portrait and landscape, requests the matching sensor orientation and resizes
     * the container. When unlocked with autoRotate on, RESET_ROTATION hands control back to the
     * sensor after 3 s. For example, tapping full in portrait forces landscape, then 3 s later the
     * device may rotate freely again.
     */
    public void toggleOrientation() {
        if (orientation == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            orientation = 1;
        } else if (orientation == 1) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            orientation = 0;
        }
        applyOrientation(orientation);
        if ((!screenLocked) && (autoRotate)) {
            playerHandler.sendEmptyMessageDelayed(PlayerHandler.RESET_ROTATION, 3000);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resumes only when playOnResume is set, so a video whose URL was just opened by setVideoUrl
     * isn't started here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playOnResume) {
            startPlayback();
        }
    }

    /**
     * Pauses under the same flag as onResume, so the two stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (playOnResume) {
            pausePlayback();
        }
    }

    /**
     * Teardown order: the hook runs, a pending rotation reset is dropped so it can't act on a
     * finished activity, ticks stop, then the player is stopped and released (videoView becomes
     * null) and finally the rotation observer is unregistered.
     */
    @Override
    public void onDestroy() {
        onInit();
        playerHandler.removeMessages(PlayerHandler.RESET_ROTATION);

        stopProgressTimer();
        suspendVideo();
        releasePlayer();

        rotationObserver.resolver.unregisterContentObserver(rotationObserver);
        super.onDestroy();
    }

    /**
     * Runs on the timer thread every 500 ms. getDuration() also refreshes the duration field, so
     * the zero check means updateProgress never divides by a zero duration.
     */
    public void onProgressTick() {
        if (videoView == null) {
            return;
        }

        if ((this.playOnResume) && (getDuration() != 0)) {
            currentPosition = getCurrentPosition();
            BackgroundExecutor.getInstance().execute(() -> PlayerViewBuilderNew.this.updateProgress());
        }
    }


    /**
     * Progress is scaled to thousandths of the duration. For example, position 30000 with duration
     * 120000 gives 0.25 × 1000 = 250.
     */
    private void updateProgress() {
        nowTimeText.setText(TimeFormatter.format(currentPosition));
        seekBar.setProgress((int) (((float) currentPosition / (float) duration) * 1000));
    }

    /**
     * Reads the system setting and treats a missing setting as 0 after printing the exception. A
     * value of 1 turns autoRotate on and, unless locked, hands orientation to the sensor. Any
     * other value turns it off and re-requests the orientation already requested, which keeps the
     * current side.
     */
    public final void updateAutoRotate() {
        int sensor_rotation = 0;
        try {
            sensor_rotation = android.provider.Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (sensor_rotation == 1) {
            autoRotate = true;
            if (!screenLocked) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else {
            autoRotate = false;
            mActivity.setRequestedOrientation(mActivity.getRequestedOrientation());
        }
    }


    /**
     * An empty or null url is replaced with a built-in fallback stream. The literal string "null"
     * becomes empty, so setVideoUrl takes its no-URL branch: "null" leads to "", the loading views
     * are hidden and noUrlText is shown. The width argument isn't read.
     */
    public void loadVideo(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            url = "http://cdn.streaming.example/m3u8/eb487fc940e7860ff7cffdb037d329ff.m3u8";
        }
        if ("null".equals(url)) {
            url = "";
        }
        noUrlText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        setVideoUrl(url);
    }

    /**
     * Posts VIDEO_START so the handler shows the stop icon. It does nothing once the player is
     * released.
     */
    public void startPlayback() {
        if (videoView != null) {
            Log.e("LOG_PLAYER", "start()");
            videoView.start();
            playerHandler.sendEmptyMessage(PlayerHandler.VIDEO_START);
        }
    }

    /**
     * First tick runs immediately, then every 500 ms on the timer's thread.
     */
    public void startProgressTimer() {
        progressTimer = new Timer(false);
        progressTimer.schedule(progressTask, 0, 500);
    }

    /**
     * Stops playback but keeps the view, so releasePlayer can still release it afterwards.
     */
    public void suspendVideo() {
        if (videoView != null) {
            videoView.stop();
        }
    }

    /**
     * The null checks make a second call a no-op. The task is cleared too, so startProgressTimer
     * can't reuse it.
     */
    public void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Seeks on a new thread. If the player isn't playing afterwards, it posts VIDEO_START and then
     * either starts playback or, while the wifi prompt is visible, calls pausePlayback and posts
     * VIDEO_PAUSE. pausePlayback acts only on a playing player, so in that branch the posted
     * message is what puts the start icon back and hides the overlays.
     */
    public void seekTo(final int progress) {
        if (videoView != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    videoView.seekTo(progress);
                    if (!videoView.isPlaying()) {
                        playerHandler.sendEmptyMessage(PlayerHandler.VIDEO_START);
                        if ((wifiLayout != null) && (wifiLayout.getVisibility() == View.VISIBLE)) {
                            pausePlayback();
                            playerHandler.sendEmptyMessage(PlayerHandler.VIDEO_PAUSE);
                        } else if ((wifiLayout != null) && (wifiLayout.getVisibility() == View.GONE)) {
                            startPlayback();
                        } else {
                            startPlayback();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Acts only on a playing player, so an idle player doesn't post VIDEO_PAUSE.
     */
    public void pausePlayback() {
        if ((videoView != null) && (videoView.isPlaying())) {
            videoView.pause();
            playerHandler.sendEmptyMessage(PlayerHandler.VIDEO_PAUSE);
        }
    }

    /**
     * Setting videoView to null turns every method that checks it into a no-op, and onProgressTick
     * returns early.
     */
    public void releasePlayer() {
        if (videoView != null) {
            videoView.releasePlayer();
            videoView = null;
        }
    }

    /**
     * Shows the top and bottom bars and schedules HIDE_CONTROLS for 5 s later.
     */
    public void showControls() {
        if (!controlsVisible) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            controlsVisible = true;

            playerHandler.sendEmptyMessageDelayed(PlayerHandler.HIDE_CONTROLS, 5000);
        }
    }

    /**
     * Also hides the screen-lock button and drops any pending auto-hide, so an early manual hide
     * isn't followed by a stale one.
     */
    public void hideControls() {
        if (controlsVisible) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            screenLockButton.setVisibility(View.GONE);
            controlsVisible = false;

            playerHandler.removeMessages(PlayerHandler.HIDE_CONTROLS);
        }
    }

    /**
     * The notch margin is adjusted before the equality check, so it updates even when the
     * orientation is unchanged; it is applied to the existing params object. For example, with
     * notchBottom 80 and orientation 1, the left margin becomes 80. The parameter shadows the
     * field, so this.orientation is the stored value.
     */
    public void setOrientationMode(int orientation) {
        if (notchBottom > 0) {
            RelativeLayout.LayoutParams rlContainerParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            if (orientation == 1) {
                rlContainerParams.leftMargin = notchBottom;
            } else {
                rlContainerParams.leftMargin = 0;
            }
        }
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        applyOrientation(orientation);
    }

    /**
     * Besides returning it, the method stores the result in the duration field that updateProgress
     * reads.
     */
    public int getDuration() {
        if (videoView != null) {
            duration = videoView.getDuration();
            return duration;
        }
        duration = 0;
        return 0;
    }

    /**
     * Returns 0 when no video view exists.
     */
    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }


    /**
     * Shows the pre-play layer if it was hidden and clears playOnResume, which stops ticks and
     * resume/pause handling until it is set again. A live view with a non-empty url pauses the
     * current video, shows loading and opens the url. A null or empty url hides loading and the
     * pre-play text and shows noUrlText.
     */
    public void setVideoUrl(final String url) {
        if ((prePlayLayout != null) && (prePlayLayout.getVisibility() == View.GONE)) {
            prePlayLayout.setVisibility(View.VISIBLE);
            preTextLayout.setVisibility(View.VISIBLE);
        }
        playOnResume = false;
        if ((videoView != null) && (url != null) && (!url.equals(""))) {
            pausePlayback();
            loadingBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            videoView.openUrl(url);
        } else {
            loadingBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            noUrlText.setVisibility(View.VISIBLE);
            preTextLayout.setVisibility(View.GONE);
        }
    }

    private void setTitle(String detailData) {
        titleText.setText(detailData);
    }

    /**
     * Hands setTitle to BackgroundExecutor instead of calling it directly.
     */
    public void setTitleAsync(String detailData) {
        BackgroundExecutor.getInstance().execute(() -> PlayerViewBuilderNew.this.setTitle(detailData));
    }

    /**
     * This accessor and the seven below it all return the builder's mActivity. PlayerHandler uses
     * getMainActivity for RESET_ROTATION.
     */
    public static FragmentActivity getBaseActivity(PlayerViewBuilderNew playerViewBuilderNew) {
        return playerViewBuilderNew.mActivity;
    }

    public static FragmentActivity getScreenActivity(PlayerViewBuilderNew playerViewBuilderNew) {
        return playerViewBuilderNew.mActivity;
    }

    public static FragmentActivity getPageActivity(PlayerViewBuilderNew playerViewBuilderNew) {
        return playerViewBuilderNew.mActivity;
    }

    public static FragmentActivity getPlayerActivity(PlayerViewBuilderNew playerViewBuilderNew) {
        return playerViewBuilderNew.mActivity;
    }

    public static FragmentActivity getLinkedActivity(PlayerViewBuilderNew playerViewBuilderNew) {
        return playerViewBuilderNew.mActivity;
    }

    public static FragmentActivity getRootActivity(PlayerViewBuilderNew playerViewBuilderNew) {
        return playerViewBuilderNew.mActivity;
    }

    public static FragmentActivity getMainActivity(PlayerViewBuilderNew playerViewBuilderNew) {
        return playerViewBuilderNew.mActivity;
    }

    public static FragmentActivity getHostActivity(PlayerViewBuilderNew playerViewBuilderNew) {
        return playerViewBuilderNew.mActivity;
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setPlayOnResume(PlayerViewBuilderNew v, boolean playOnResume) {
        v.playOnResume = playOnResume;

        return playOnResume;
    }

    /**
     * Being a non-static inner class, it reaches the builder's fields and methods, and every case
     * runs on the looper it was created on.
     */
    public class PlayerHandler extends Handler {

        /**
         * Private message codes; as members of a nested class they are still visible to the
         * enclosing builder, which posts them.
         */
        private static final int HIDE_CONTROLS = 101;

        private static final int SHOW_CONTROLS = 102;

        private static final int UPDATE_TOTALTIME = 103;

        private static final int RESET_ROTATION = 107;

        private static final int PROGRESS_TICK = 108;

        private static final int VIDEO_PAUSE = 1091;

        private static final int VIDEO_START = 109;

        private static final int VIDEO_STOP = 110;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_CONTROLS:
                    hideControls();
                    break;

                case SHOW_CONTROLS:
                    showControls();
                    break;

                // Returns without updating when the view or the text is missing.
                case UPDATE_TOTALTIME:
                    if ((videoView == null) || (totalTimeText == null)) {
                        return;
                    }
                    totalTimeText.setText(TimeFormatter.format(getDuration()));
                    break;

                case RESET_ROTATION:
                    getMainActivity(PlayerViewBuilderNew.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;

                case PROGRESS_TICK:
                    onProgressTick();
                    break;

                case VIDEO_PAUSE:
                    if (playButton != null) {
                        playButton.setBackgroundResource(R.drawable.cloud_epg_player_start);
                    }
                    // falls through: also hide the adjust overlays
                case VIDEO_STOP:
                    if (voiceLayout.getVisibility() == View.VISIBLE) {
                        voiceLayout.setVisibility(View.GONE);
                    }
                    if (brightLayout.getVisibility() == View.VISIBLE) {
                        brightLayout.setVisibility(View.GONE);
                    }
                    if (seekLayout.getVisibility() == View.VISIBLE) {
                        seekLayout.setVisibility(View.GONE);
                    }
                    break;
                // Shows the stop icon, the counterpart of the start icon set by VIDEO_PAUSE.
                case VIDEO_START:
                    if (playButton != null) {
                        playButton.setBackgroundResource(R.drawable.cloud_epg_player_stop);
                    }
                    break;
            }
        }
    }

    /**
     * Built in build() with the builder's content resolver. Every change to the watched setting
     * reruns updateAutoRotate through refreshAutoRotate.
     */
    public class RotationObserver extends ContentObserver {
        public ContentResolver resolver;

        public RotationObserver(Handler handler) {
            super(handler);
            resolver = getContext().getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            refreshAutoRotate(PlayerViewBuilderNew.this);
        }
    }

    /**
     * Static delegate, so the observer can call updateAutoRotate on the enclosing builder.
     */
    public static void refreshAutoRotate(PlayerViewBuilderNew playerViewBuilderNew) {
        playerViewBuilderNew.updateAutoRotate();
    }

}
