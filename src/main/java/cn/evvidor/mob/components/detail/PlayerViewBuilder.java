/*
 * Builds and drives an embedded video player panel. build() inflates the layout, rescales its
 * views through Utils.px, wires every button, touch and seek listener, watches the system
 * auto-rotate setting, and starts a 500 ms timer that polls the playback position. Playback state
 * lives in public fields (prepared, orientation, screenLocked, autoRotate, controlsVisible,
 * duration) that this class and the listener objects handed `this` share. Visual updates such as
 * button icons, control auto-hide, the duration label and delayed orientation changes go through
 * PlayerHandler messages. build() must run before any other method, because it creates the
 * handler, the views and the video view; onDestroy tears them down again.
 */
package cn.evvidor.mob.components.detail;

import app.mob.components.MobUtils;
import app.detail.player.BufferingListener;
import app.detail.player.CompletionListener;
import app.detail.player.DetailTouchBlocker;
import app.detail.player.GestureTouchListener;
import app.detail.player.InfoListener;
import app.detail.player.Placeholder;
import app.detail.player.PlayerData;
import app.detail.player.PlayerTouchBlocker;
import app.detail.player.PreparedListener;
import app.detail.player.SeekBarListener;
import app.detail.player.ThumbnailTarget2;
import app.executor.BackgroundExecutor;
import app.util.TimeFormatter;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.core.common.components.BaseViewBuilder;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.mob.R;
import cn.evvidor.mob.data.ShareLibEvent;
import cn.evvidor.mob.lib.ijk.NVideoView;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.util.notchlib.INotchScreen;
import cn.evvidor.mob.util.notchlib.NotchScreenManager;
import cn.evvidor.mob.util.notchlib.NotchScreenUtil;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the single click listener for all seven control buttons, and branches on which view
 * was clicked.
 */
public class PlayerViewBuilder extends BaseViewBuilder implements android.view.View.OnClickListener{

    private static final String TAG2 = "LOG_PLAYER";

    /**
     * What-codes for PlayerHandler; all are distinct, so one message cannot be mistaken for
     * another in the switch.
     */
    public static final int MSG_SHOW_CONTENT = 102;
    private static final int MSG_HIDE_CONTROLS = 101;
    private static final int MSG_HIDE_HELPER_VIEW = 110;
    public static final int MSG_UPDATE_PROGRESS = 108;
    public static final int MSG_UPDATE_DURATION = 103;
    private static final int MSG_SET_ORIETATION = 107;

    //播放器是否准备好播控
    public boolean prepared = false;

    public NVideoView videoView;
    /**
     * Cached by getVideoDuration and used as the divisor in updateTimeDisplay, so it must be
     * non-zero before that runs.
     */
    public int duration;
    /**
     * Guards showControls and hideControls so repeated calls neither stack auto-hide messages nor
     * remove them twice.
     */
    public boolean controlsVisible = false;
    //当前播放的位置
    public int currentPosition;

    // 是否为全屏 (0: 半屏, 1: 全屏)
    public int orientation = 0;
    //锁屏
    public boolean screenLocked = false;
    //刷新进度的时间间隔(毫秒)
    private  static final int UPDATE_SPACE_TIME = 500;

    public WindowManager windowManager;
    public AudioManager audioManager;
    public Timer timer;
    public PlayerHandler handler;
    public View rootView;
    public View videoContainer;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout wifiLayout;
    public RelativeLayout seekLayout;
    public RelativeLayout voiceLayout;
    public RelativeLayout brightLayout;
    public RelativeLayout preLayout;
    public LinearLayout preTextLayout;

    public ProgressBar loadingProgress;
    public TextView loadingText;
    public SeekBar seekBar;
    public SeekBar voiceSeekBar;
    public SeekBar brightSeekBar;
    public TextView titleText;
    public TextView nowTimeText;
    public TextView totalTimeText;
    public TextView noUrlText;
    public TextView seekText;
    public Button playButton;
    public Button fullButton;
    public Button backButton;
    public Button preBackButton;
    public Button wifiButton;

    public ImageView seekImage;

    /**
     * A position to resume from, kept in milliseconds like getCurrentPosition.
     */
    public int savedPosition = 0;

    public Button lockButton;
    public Button shareButton;

    //陀螺仪动作
    public boolean autoRotate = false;

    //音量和亮度相关
    public float currentVolume;
    public int maxVolume;
    public float brightness;

    // notch screen bottom
    public int notchBottom;

    public PlayerData detailData;
    /**
     * Encoded thumbnail passed with share events; updateView starts a load only while it is still
     * null.
     */
    public byte[] shareThumbnail;

    /**
     * Runs on the Timer's own thread, not the UI thread. A java.util.TimerTask instance may be
     * scheduled only once, so this task serves one startProgressTimer call.
     */
    public TimerTask progressTask = new TimerTask(){
        @Override
        public void run(){
            onTimerTick();
        }
    };

    public RotationObserver rotationObserver;

    /**
     * No views exist yet; build() creates them.
     */
    public PlayerViewBuilder(Context context) {
        super(context);
    }

    @Override
    public View build() {
        // The notch query runs only when NotchScreenUtil.isCibneaster reports true. When a notch
        // exists, the loop overwrites notchBottom for each rectangle, so the last rectangle's
        // bottom wins.
        if (NotchScreenUtil.isCibneaster(getContext())) {
            NotchScreenManager.getInstance().getNotchInfo((BaseActivity) getContext(),
                new INotchScreen.NotchScreenCallback() {
                    @Override
                    public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                        if (notchScreenInfo.hasNotch) {
                            for (Rect rect : notchScreenInfo.notchRects) {
                                notchBottom = rect.bottom;
                                Log.d("PlayerViewBuilder", "hight------>>"+notchBottom);
                            }
                        }
                    }
                });
        }

        rootView = View.inflate(mContext, R.layout.cloud_epg_detail_palyer_layout, null);
        videoContainer = rootView.findViewById(R.id.videoRl);
        // Half-screen height of Utils.px(422); adjustLayoutForOrientation restores this same value
        // when it returns to orientation 0.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.px(422));
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootView.setLayoutParams(rl);

        // The no-argument Handler binds to the Looper of the thread calling build(), so every
        // message below is handled on that thread.
        handler = new PlayerHandler();

        // ------modify layout start---------
        // 作为播放器准备等待时显示内容的layout,包括ProgressBar和TextView
        LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams) rootView.findViewById(R.id.video_pre_pb).getLayoutParams();
        llp1.height = Utils.px(30);
        llp1.width = Utils.px(30);
        llp1.topMargin = Utils.px(8);
        rootView.findViewById(R.id.video_pre_pb).setLayoutParams(llp1);
        ((TextView)rootView.findViewById(R.id.video_pre_pb_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX,Utils.px(32));

        RelativeLayout.LayoutParams rlpV1 = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.video_pre_logo).getLayoutParams();
        rlpV1.height = Utils.px(400);
        rlpV1.width = Utils.px(200);
        rootView.findViewById(R.id.video_pre_logo).setLayoutParams(rlpV1);

        RelativeLayout.LayoutParams rlpV4 = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.video_pre_tv_lay).getLayoutParams();
        rlpV4.bottomMargin = Utils.px(60);

        rootView.findViewById(R.id.video_pre_tv_lay).setLayoutParams(rlpV4);
        // Kept so playVideo can show or hide the waiting text separately from preLayout.
        preTextLayout = (LinearLayout) rootView.findViewById(R.id.video_pre_tv_lay);

        ((TextView)rootView.findViewById(R.id.video_wifi_lay_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX,Utils.px(28));

        //seek变化时显示的ImageView
        RelativeLayout.LayoutParams rlpV8 = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.video_bright_change_img).getLayoutParams();
        rlpV8.topMargin = Utils.px(40);
        rlpV8.width = Utils.px(80);
        rlpV8.height = Utils.px(80);
        rootView.findViewById(R.id.video_bright_change_img).setLayoutParams(rlpV8);

        RelativeLayout.LayoutParams rlpV9 = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.video_sound_change_img).getLayoutParams();
        rlpV9.topMargin = Utils.px(40);
        rlpV9.width = Utils.px(80);
        rlpV9.height = Utils.px(80);
        rootView.findViewById(R.id.video_sound_change_img).setLayoutParams(rlpV9);

        RelativeLayout.LayoutParams rlpV10 = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.video_seek_img).getLayoutParams();
        rlpV10.topMargin = Utils.px(40);
        rlpV10.width = Utils.px(80);
        rlpV10.height = Utils.px(80);
        rootView.findViewById(R.id.video_seek_img).setLayoutParams(rlpV10);

        //进度转圈圈
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.video_pb);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) loadingProgress.getLayoutParams();
        llp.width = Utils.px(40);
        llp.height = Utils.px(40);
        loadingProgress.setLayoutParams(llp);

        loadingText = (TextView) rootView.findViewById(R.id.tv_loading);
        LinearLayout.LayoutParams llpV2 =(LinearLayout.LayoutParams) loadingText.getLayoutParams();
        llpV2.topMargin = Utils.px(5);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(23));
        loadingText.setLayoutParams(llpV2);

        //全屏和半屏下播放进度
        seekBar = (SeekBar) rootView.findViewById(R.id.video_seek);
        // The side margins leave room for nowTimeText and totalTimeText, which are each
        // Utils.px(92) wide with 20-unit outer margins.
        RelativeLayout.LayoutParams llp3 = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        llp3.leftMargin = Utils.px(165);
        llp3.rightMargin = Utils.px(180);
        seekBar.setLayoutParams(llp3);

        //修改我们自己编写的音量调节view
        voiceSeekBar = (SeekBar) rootView.findViewById(R.id.video_voice_change_sb);
        RelativeLayout.LayoutParams rlpV5 = (RelativeLayout.LayoutParams) voiceSeekBar.getLayoutParams();
        rlpV5.height = Utils.px(6);
        rlpV5.rightMargin = Utils.px(30);
        rlpV5.leftMargin = Utils.px(30);
        rlpV5.bottomMargin = Utils.px(30);
        voiceSeekBar.setLayoutParams(rlpV5);

        //修改我们自己编写的亮度调节view
        brightSeekBar = (SeekBar) rootView.findViewById(R.id.video_bright_change_sb);
        RelativeLayout.LayoutParams rlpV6 = (RelativeLayout.LayoutParams) brightSeekBar.getLayoutParams();
        rlpV6.height = Utils.px(6);
        rlpV6.rightMargin = Utils.px(30);
        rlpV6.leftMargin = Utils.px(30);
        rlpV6.bottomMargin = Utils.px(30);
        brightSeekBar.setLayoutParams(rlpV6);

        // 全屏播放时上部layout
        topLayout = (RelativeLayout) rootView.findViewById(R.id.video_top_lay);
        RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams)topLayout.getLayoutParams();
        rlp2.height = Utils.px(100);
        topLayout.setLayoutParams(rlp2);

        // 全屏播放时底部layout
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.video_bottom_lay);
        RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
        rlp3.height = Utils.px(100);
        bottomLayout.setLayoutParams(rlp3);

        wifiLayout = (RelativeLayout) rootView.findViewById(R.id.video_wifi_lay);
        seekLayout = (RelativeLayout) rootView.findViewById(R.id.video_seek_lay);

        RelativeLayout.LayoutParams rlpV7 = (RelativeLayout.LayoutParams) seekLayout.getLayoutParams();
        rlpV7.width = Utils.px(300);
        rlpV7.height = Utils.px(200);
        seekLayout.setLayoutParams(rlpV7);

        //音量和亮度调节的layout
        voiceLayout = (RelativeLayout) rootView.findViewById(R.id.video_voice_change_lay);
        RelativeLayout.LayoutParams rlpV11 = (RelativeLayout.LayoutParams) voiceLayout.getLayoutParams();
        rlpV11.width = Utils.px(280);
        rlpV11.height = Utils.px(200);
        voiceLayout.setLayoutParams(rlpV11);

        brightLayout = (RelativeLayout) rootView.findViewById(R.id.video_bright_change_lay);
        RelativeLayout.LayoutParams rlpV12 = (RelativeLayout.LayoutParams) brightLayout.getLayoutParams();
        rlpV12.width = Utils.px(280);
        rlpV12.height = Utils.px(200);
        brightLayout.setLayoutParams(rlpV12);

        preLayout = (RelativeLayout) rootView.findViewById(R.id.video_pre_lay);

        seekImage = (ImageView) rootView.findViewById(R.id.video_seek_img);

        titleText = (TextView) rootView.findViewById(R.id.video_title);
        RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams)titleText.getLayoutParams();
        rl1.leftMargin = Utils.px(12);
        titleText.setLayoutParams(rl1);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(30));

        nowTimeText = (TextView) rootView.findViewById(R.id.video_nowtime);
        RelativeLayout.LayoutParams rlpV13 = (RelativeLayout.LayoutParams) nowTimeText.getLayoutParams();
        rlpV13.leftMargin = Utils.px(20);
        rlpV13.width = Utils.px(92);
        nowTimeText.setLayoutParams(rlpV13);
        nowTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(21));

        totalTimeText = (TextView) rootView.findViewById(R.id.video_totaltime);
        RelativeLayout.LayoutParams rlpV14 = (RelativeLayout.LayoutParams) totalTimeText.getLayoutParams();
        rlpV14.rightMargin = Utils.px(20);
        rlpV14.width = Utils.px(92);
        totalTimeText.setLayoutParams(rlpV14);
        totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(21));

        noUrlText = (TextView) rootView.findViewById(R.id.video_no_url);
        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) noUrlText.getLayoutParams();
        rl2.bottomMargin = Utils.px(100);
        noUrlText.setLayoutParams(rl2);
        noUrlText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(30));

        seekText = (TextView)rootView.findViewById(R.id.video_seek_tv);
        RelativeLayout.LayoutParams rlpV15 = (RelativeLayout.LayoutParams) seekText.getLayoutParams();
        rlpV15.bottomMargin = Utils.px(26);
        seekText.setLayoutParams(rlpV15);

        playButton = (Button) rootView.findViewById(R.id.video_btn_play);
        RelativeLayout.LayoutParams rl3 = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
        rl3.leftMargin = Utils.px(12);
        rl3.width = Utils.px(60);
        rl3.height = Utils.px(60);
        playButton.setLayoutParams(rl3);

        fullButton = (Button) rootView.findViewById(R.id.video_btn_full);
        RelativeLayout.LayoutParams rl4 = (RelativeLayout.LayoutParams) fullButton.getLayoutParams();
        rl4.rightMargin = Utils.px(12);
        rl4.width = Utils.px(60);
        rl4.height = Utils.px(60);
        fullButton.setLayoutParams(rl4);

        backButton = (Button) rootView.findViewById(R.id.video_back);
        RelativeLayout.LayoutParams rl5 = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        rl5.leftMargin = Utils.px(12);
        rl5.topMargin = Utils.px(23);
        rl5.width = Utils.px(60);
        rl5.height = Utils.px(60);
        backButton.setLayoutParams(rl5);

        preBackButton = (Button) rootView.findViewById(R.id.video_pre_back);
        RelativeLayout.LayoutParams rl6 = (RelativeLayout.LayoutParams) preBackButton.getLayoutParams();
        rl6.leftMargin = Utils.px(12);
        rl6.width = Utils.px(60);
        rl6.height = Utils.px(60);
        preBackButton.setLayoutParams(rl6);

        wifiButton = (Button) rootView.findViewById(R.id.video_wifi_lay_btn);
        LinearLayout.LayoutParams rlpV16 = (LinearLayout.LayoutParams) wifiButton.getLayoutParams();
        rlpV16.topMargin = Utils.px(30);
        rlpV16.height = Utils.px(82);
        wifiButton.setLayoutParams(rlpV16);
        wifiButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28));

        lockButton  = (Button) rootView.findViewById(R.id.video_screen_lock);
        RelativeLayout.LayoutParams rlp7 = (RelativeLayout.LayoutParams) lockButton.getLayoutParams();
        rlp7.rightMargin = Utils.px(40);
        rlp7.width = Utils.px(60);
        rlp7.height = Utils.px(60);
        lockButton.setLayoutParams(rlp7);

        // Unlike the other sized views, these params get their values before setLayoutParams is
        // called on a separate line.
        shareButton = (Button) rootView.findViewById(R.id.video_share);

        RelativeLayout.LayoutParams rlp8 = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
        rlp8.rightMargin = Utils.px(30);
        rlp8.topMargin = Utils.px(23);
        rlp8.width = Utils.px(45);
        rlp8.height = Utils.px(45);

        shareButton.setLayoutParams(rlp8);

        // Every button routes to onClick, which tells them apart by identity comparison.
        playButton.setOnClickListener(this);
        fullButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        preBackButton.setOnClickListener(this);
        wifiButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // 禁止全屏播放布局文件XML向下传递点击事件
        topLayout.setOnTouchListener(new PlayerTouchBlocker(this));
        bottomLayout.setOnTouchListener(new DetailTouchBlocker(this));


        // ------modify layout end---------

        // 获取主屏幕管理器
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();

        // AudioManager comes from the activity rather than getContext(); volume and brightness are
        // read once here to seed the two helper seek bars.
        audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);

        //判断是否是自动调节亮度
        MobUtils.isAutoBrightness(mActivity.getContentResolver());

        currentVolume = MobUtils.getVolume(audioManager);
        brightness = MobUtils.getWindowBrightness(mActivity);
        maxVolume = MobUtils.getMaxVolume(audioManager);

        // Setting the max before the progress keeps the current volume inside the bar's range.
        voiceSeekBar.setMax(maxVolume);
        voiceSeekBar.setProgress((int)currentVolume);
        brightSeekBar.setProgress((int)brightness);

        // The observer's Handler is bound to the building thread, so onChange runs there. Passing
        // false for notifyForDescendants watches only this exact setting URI.
        rotationObserver = new RotationObserver(new Handler());
        rotationObserver.resolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
            false, rotationObserver);


        // Applies the current auto-rotate setting once, since the observer fires only on later
        // changes.
        updateOrientationFromSettings();

        videoView = (NVideoView) rootView.findViewById(R.id.video_view);
        // The video view must be initialised before the listeners are attached and before any
        // openUrl call from playVideo.
        videoView.initPlayer(0);
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnInfoListener(new InfoListener(this));
        videoView.setOnBufferingUpdateListener(new BufferingListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));

        videoView.setOnTouchListener(new GestureTouchListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        // Polling begins right away; onTimerTick returns early until a video is prepared and
        // reports a non-zero duration.
        startProgressTimer();
        return rootView;
    }

    /**
     * An empty or null URL is replaced by a fixed default address. The literal text "null" becomes
     * an empty string, which playVideo treats as no URL and answers by showing noUrlText.
     */
    public void playUrl(String videoUrl, int startPos) {
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "http://cdn.video.example/m3u8/eb487fc940e7860ff7cffdb037d329ff.m3u8";
        }
        if ("null".equals(videoUrl)) {
            videoUrl = "";
        }

        this.loadingProgress.setVisibility(View.VISIBLE);
        this.loadingText.setVisibility(View.VISIBLE);
        playVideo(videoUrl);
    }

    /**
     * Posts MSG_UPDATE_PLAY_BTN_STOP, so while the video plays the button shows the stop icon.
     */
    public void startPlayback() {
        if (videoView != null) {
            Log.e(TAG2, "start()");
            videoView.start();
            handler.sendEmptyMessage(MSG_UPDATE_PLAY_BTN_STOP);
        }
    }


    /**
     * Does nothing when the video is not playing. The posted MSG_UPDATE_PLAY_BTN_START also falls
     * through in PlayerHandler and hides the voice, brightness and seek panels.
     */
    public void pausePlayback() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            handler.sendEmptyMessage(MSG_UPDATE_PLAY_BTN_START);

        }
    }

    /**
     * Returns 0 once releaseVideo has cleared videoView.
     */
    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Has a side effect: it refreshes the cached duration field, which updateTimeDisplay divides
     * by.
     */
    public int getVideoDuration() {
        //获取Video的时间
        if(videoView != null) {
            duration = videoView.getDuration();
        }else {
            duration = 0;
        }

        return duration;
    }

    /**
     * The progress bar uses a 0–1000 scale. For example, currentPosition 30000 and duration 120000
     * give 0.25 × 1000 = 250. Callers must make sure duration is non-zero, as onTimerTick does.
     */
    private void updateTimeDisplay(){
        nowTimeText.setText(TimeFormatter.format(currentPosition));
        seekBar.setProgress((int) (((float) currentPosition / (float) duration) * 1000));
    }


    /**
     * Shows the waiting overlay and clears prepared before validating the URL. A missing player or
     * an empty URL therefore leaves the overlay up with the "no URL" text in place of the spinner.
     */
    public void playVideo(String url)
    {
        // 在Video准备时，显示播放布局
        if (preLayout != null && preLayout.getVisibility() == View.GONE) {
            preLayout.setVisibility(View.VISIBLE);
            preTextLayout.setVisibility(View.VISIBLE);
        }

        prepared = false;

        if(videoView == null || url == null || url.equals(""))
        {
            loadingProgress.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);

            noUrlText.setVisibility(View.VISIBLE);
            preTextLayout.setVisibility(View.GONE);

            return;
        }

        // Pauses any current playback before opening the new source, so its icon updates and
        // helper panels close first.
        pausePlayback();
        this.loadingProgress.setVisibility(View.VISIBLE);
        this.loadingText.setVisibility(View.VISIBLE);

        videoView.openUrl(url);
    }

    /**
     * The seek and restart run on a newly created thread, and icon changes go back through the
     * handler. If playback is stopped after the seek and the Wi-Fi prompt is visible, it stays
     * paused and ends on the start icon; otherwise it resumes playing.
     */
    public void seekTo(int position){
        if (videoView != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    videoView.seekTo(position);
                    if (!videoView.isPlaying()) {
                        handler.sendEmptyMessage(MSG_UPDATE_PLAY_BTN_STOP);
                        if (wifiLayout != null && wifiLayout.getVisibility() == View.VISIBLE) {
                            pausePlayback();
                            handler.sendEmptyMessage(MSG_UPDATE_PLAY_BTN_START);
                        } else {
                            startPlayback();
                        }
                    }
                }
            }).start();
        }
    }
    /**
     * The notch inset is written into the container's existing params object on every call. The
     * full layout change runs only when the value actually differs from orientation.
     */
    public void setOrientation(int or) {
        if(notchBottom > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer
                .getLayoutParams();
            if (or == 1) {
                params.leftMargin = notchBottom;
            } else {
                params.leftMargin = 0;
            }

        }
        if(orientation != or) {
            orientation = or;
            adjustLayoutForOrientation(orientation);
        }
    }
    /**
     * Value 1 lets the root fill its parent and brings it above its siblings; value 0 restores the
     * Utils.px(422) height. Any other value changes nothing.
     */
    public void adjustLayoutForOrientation(int or) {
        if (or == 1) {
            windowManager.getDefaultDisplay().getWidth();
            windowManager.getDefaultDisplay().getHeight();

            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(p);
            rootView.bringToFront();
        }else if(or == 0){
            windowManager.getDefaultDisplay().getWidth();
            windowManager.getDefaultDisplay().getHeight();
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            p.height = Utils.px(422);
            rootView.setLayoutParams(p);
        }
    }

    /**
     * Called every 500 ms from the timer and also for MSG_UPDATE_PROGRESS. The early returns make
     * sure duration is non-zero before updateTimeDisplay divides by it.
     */
    public void onTimerTick()
    {
        if(videoView == null)
            return;

        if(!prepared || getVideoDuration() == 0)
            return;

        currentPosition = getCurrentPosition();
        // The label and bar update is handed to BackgroundExecutor instead of being run on the
        // timer thread.
        BackgroundExecutor.getInstance().execute(
            () -> updateTimeDisplay()
        );
    }

    public void startProgressTimer() {
        // false means the timer thread is not a daemon. The first run is immediate, then one run
        // every UPDATE_SPACE_TIME ms.
        timer = new Timer(false);
        timer.schedule(progressTask, 0, UPDATE_SPACE_TIME);
    }

    public void stopVideo() {
        if (videoView != null) {
            videoView.stop();
        }
    }

    /**
     * Cancels the timer and the task and drops both references, so later ticks cannot run; null
     * checks make repeated calls harmless.
     */
    public void cancelTimers() {
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if(progressTask!=null){
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Once videoView is null, the null checks in the playback methods turn them into no-ops.
     */
    public void releaseVideo() {
        if (videoView != null) {
            videoView.releasePlayer();
            videoView = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The icon is set here and again by the handler message that startPlayback or
        // pausePlayback posts; both set the same drawable.
        if(view == playButton){
            if(videoView!=null && videoView.isPlaying()){
                pausePlayback();
                playButton.setBackgroundResource(R.drawable.cloud_epg_player_start);
            }else if(videoView!=null && !videoView.isPlaying()){
                playButton.setBackgroundResource(R.drawable.cloud_epg_player_stop);
                startPlayback();
            }
        }else if(view == fullButton) {
            toggleOrientation();
        }else if(view == backButton || view == preBackButton) {
            if (orientation == 1) {
                toggleOrientation();
            }else {
                mActivity.finish();
            }
        }else if(view == wifiButton) {
            wifiLayout.setVisibility(View.GONE);
            startPlayback();
        }else if(view == lockButton){
            // Locking pins the activity to the sensor variant of its current orientation, so it
            // can still flip 180° but not switch between portrait and landscape.
            if(!screenLocked){
                screenLocked = true;
                lockButton.setBackgroundResource(R.drawable.cloud_epg_player_scn_close);

                //锁屏的时候横竖屏
                if(orientation == 1){
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }

            }else{
                screenLocked = false;
                lockButton.setBackgroundResource(R.drawable.cloud_epg_player_scn_open);

                // After unlock, control returns to the sensor only when system auto-rotate is on,
                // and only after a 2-second delay.
                if(autoRotate){
                    handler.sendEmptyMessageDelayed(MSG_SET_ORIETATION, 2000);
                }
            }
        }else if(view == shareButton){
            // Sharing needs the loaded series detail. A missing name falls back to a fixed title
            // and a missing abstract to "". The thumbnail may still be null if Glide has not
            // delivered it yet.
            if(detailData != null && detailData.seriesDetail != null) {
                String title = detailData.seriesDetail.getName() != null ? detailData.seriesDetail.getName() : "云之汇";
                String des = detailData.seriesDetail.getAbstractNew() != null ? detailData.seriesDetail.getAbstractNew() : "";
                EventBus.getDefault().post(
                    new ShareLibEvent(0,detailData.shareUrl, title, des,
                        shareThumbnail)
                );
            }else {
                Toast.makeText(mContext, "加载中...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A missing setting counts as 0 (auto-rotate off). With auto-rotate on and the screen
     * unlocked, the sensor drives orientation. With it off, the activity re-requests its own
     * current orientation, which keeps it as it is.
     */
    public final void updateOrientationFromSettings() {
        Context context = this.getContext();

        int mAccelerometerRotation;
        try {
            int value = Settings.System.getInt(context.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION);
            mAccelerometerRotation = value;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            mAccelerometerRotation=0;
        }

        if(mAccelerometerRotation==1){
            autoRotate=true;
            if(!screenLocked){
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }else {
            autoRotate=false;
            mActivity.setRequestedOrientation(mActivity.getRequestedOrientation());
        }

    }

    /**
     * Re-reads the rotation setting on each change; build() registers it and onDestroy unregisters
     * it through the same resolver.
     */
    public class RotationObserver extends ContentObserver {
        public ContentResolver resolver;

        public RotationObserver(Handler handler) {
            super(handler);
            resolver = getContext().getContentResolver();
        }

        //只要监听到系统设置的改变，就会修改自动设置开关
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateOrientationFromSettings();
        }
    }

    /**
     * Sets orientation directly and does not go through setOrientation, so the notch inset is not
     * applied on this path. For example, in portrait with auto-rotate on and no lock, it forces
     * sensor landscape and then hands control back to the sensor 3 seconds later.
     */
    public void toggleOrientation() {
        if (orientation == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            orientation = 1;
        } else if (orientation == 1) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            orientation = 0;
        }
        adjustLayoutForOrientation(orientation);
        if(!screenLocked && autoRotate) {
            handler.sendEmptyMessageDelayed(MSG_SET_ORIETATION, 3000);
        }
    }

    /**
     * Also hides the lock button and cancels a pending auto-hide, because the controls are already
     * gone.
     */
    public void hideControls() {
        if(controlsVisible) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
            controlsVisible = false;
            handler.removeMessages(MSG_HIDE_CONTROLS);
        }
    }

    /**
     * Each show schedules one auto-hide after 5 seconds; the controlsVisible guard stops extra
     * hide messages from piling up.
     */
    public void showControls() {
        if(!controlsVisible) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            controlsVisible = true;
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
        }
    }

    /**
     * Expects data to be non-null. The thumbnail load starts only when none is cached and a URL is
     * available; ThumbnailTarget2 receives this builder to take the result.
     */
    public void updateView(PlayerData data) {
        detailData = data;
        if (detailData.seriesDetail != null) {
            String thumb = Utils.getImageUrl(data.seriesDetail.getThumb(), 0);
            byte[] bytes = shareThumbnail;
            if (bytes == null && thumb != null) {
                Glide.with(mActivity).asBitmap().load(thumb)
                    .into(new ThumbnailTarget2(PlayerViewBuilder.this));
            }
        }
    }

    /**
     * The title change is routed through BackgroundExecutor, not set straight on the view.
     */
    public void postTitle(String title) {
        BackgroundExecutor.getInstance().execute(
            () -> setTitle(title)
        );
    }


    /**
     * START shows the play icon, used while paused; STOP shows the stop icon, used while playing.
     */
    public static final int MSG_UPDATE_PLAY_BTN_STOP = 109;
    public static final int MSG_UPDATE_PLAY_BTN_START = 1091;

    /**
     * Runs on the Looper that was current when build() created it, which is where all delayed UI
     * work lands.
     */
    public class PlayerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CONTENT:
                    showControls();
                    break;

                case MSG_HIDE_CONTROLS:
                    hideControls();
                    break;

                case MSG_UPDATE_PROGRESS:
                    onTimerTick();
                    break;

                // Shows the play icon; falls through to the next case.
                case MSG_UPDATE_PLAY_BTN_START:
                    if (playButton != null) {
                        playButton.setBackgroundResource(R.drawable.cloud_epg_player_start);
                    }
                    // fall through: also hide the helper views
                case MSG_HIDE_HELPER_VIEW:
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
                case MSG_UPDATE_PLAY_BTN_STOP:
                    if (playButton != null) {
                        playButton.setBackgroundResource(R.drawable.cloud_epg_player_stop);
                    }
                    break;

                // Formats the duration as read now, which also refreshes the cached duration
                // field.
                case MSG_UPDATE_DURATION:{
                    if (videoView != null && totalTimeText != null) {
                        totalTimeText.setText(TimeFormatter.format(getVideoDuration()));
                    }
                    break;
                }
                // Hands orientation back to the sensor; the lock and auto-rotate paths post it
                // after a delay.
                case MSG_SET_ORIETATION:
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;

                default:
                    break;
            }
        }
    }

    public void releaseResources() {
    }

    /**
     * Removes the pending orientation message first so it cannot fire after teardown. The timer is
     * stopped before the player is released. The observer is unregistered from the same resolver
     * it was registered on.
     */
    @Override
    public void onDestroy() {
        releaseResources();
        handler.removeMessages(MSG_SET_ORIETATION);
        cancelTimers();
        stopVideo();
        releaseVideo();
        rotationObserver.resolver.unregisterContentObserver(rotationObserver);
        super.onDestroy();
    }

    /**
     * Only a prepared player is paused; a video still loading is left alone.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (prepared) {
            pausePlayback();
        }
    }

    /**
     * Resumes only when a video was prepared, whether or not it was playing before the pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (prepared) {
            startPlayback();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public void onStyleChanged() {

    }

    @Override
    public void recycle() {
        super.recycle();
    }

    @Override
    public void updateStyle(Object o) {
        final Placeholder style = (Placeholder) o;
        onStyleChanged();
    }

    /**
     * Casts to PlayerData, so any other type throws ClassCastException before the typed overload
     * runs.
     */
    @Override
    public void updateView(Object o) {
        updateView((PlayerData) o);
    }

    /**
     * Runs the task that postTitle hands to BackgroundExecutor.
     */
    private void setTitle(String title) {
        titleText.setText(title);
    }
}
