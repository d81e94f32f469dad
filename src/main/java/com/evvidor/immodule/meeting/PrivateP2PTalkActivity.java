package com.evvidor.immodule.meeting;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.MsgTypePeopleCallBean;
import com.evvidor.commonlib.bean.PriMsgTypePeopleCallBean;
import com.evvidor.commonlib.im.peoplecall.PeopleCallMsgCallBack;
import com.evvidor.commonlib.im.peoplecall.PeopleCallMsgObserver;
import com.evvidor.commonlib.meeting.api.PriTitleNodeBean;
import com.evvidor.commonlib.meeting.api.StreamInfo;
import com.evvidor.commonlib.temp_ts.RRVideoEvent;
import com.evvidor.commonlib.temp_ts.SpsPpsEvent;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.temp_ts.view.LianMaiVideoView;
import com.evvidor.commonlib.util.AudioUtils;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.GsonUtilsLib;
import com.evvidor.commonlib.util.ImageLoader;
import com.evvidor.commonlib.util.MediaSoundUtil;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.widget.Circle2ImageView;
import com.evvidor.immodule.R;
import com.evvidor.immodule.ijk.media.IjkVideoView;
import com.garbeto.sopcastsdk.camera.CameraListener;
import com.garbeto.sopcastsdk.configuration.AudioConfiguration;
import com.garbeto.sopcastsdk.configuration.VideoConfiguration;
import com.garbeto.sopcastsdk.stream.packer.raw.RawPacker;
import com.garbeto.sopcastsdk.stream.sender.meet.MeetV2Send;
import com.garbeto.sopcastsdk.ui.CameraLivingView;
import com.garbeto.sopcastsdk.utils.EnDeCoderSupportUtils;
import com.garbeto.sopcastsdk.utils.SopCastLog;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registered under an ARouter path, so it is opened by that string. The activity is its own click
 * listener for every control wired in initView, an observer of peer-call messages, and the
 * callback target of PrivateP2PHelper.
 */
@Route(path = "/ImModule/PrivateP2PTalkActivity")
public class PrivateP2PTalkActivity extends BaseActivity implements View.OnClickListener, PeopleCallMsgObserver, PrivateP2PHelper.PrivateP2PCallBack {
    private static final String TAG = "PrivateP2PTalkActivity";
    /**
     * PrivateP2PHandler has an empty branch for this code, so a message with it changes nothing.
     */
    public static final int PRIVATE_HANDLER_MLFLIVEVIEW_START = 1;

    public static final String VIDEO_PARAM_CODEC = "h264";
    /**
     * Capture size is given in portrait order, 720 wide by 1280 high, and is applied only for
     * video calls (chatType other than 0).
     */
    public static final int VIDEO_PARAM_WIDTH = 720;
    public static final int VIDEO_PARAM_HEIGHT = 1280;
    public static final int VIDEO_PARAM_FPS = 25;
    /**
     * Both bounds are 1000, so the encoder starts with a fixed rate. onRRVideoEvent later moves it
     * between 300 and 1000 through setVideoBps.
     */
    public static final int max_ratebits = 1000;
    public static final int min_ratebits = 1000;
    public static final String AUDIO_PARAM_CODEC = "aac";
    /**
     * Audio is captured at 16000 Hz with one channel, and echo cancellation is switched on in
     * initLiveView.
     */
    public static final int AUDIO_PARAM_SAMPLERATE = 16000;
    public static final int AUDIO_PARAM_CHANNEL = 1;//单声道
    public static final int AUDIO_PARAM_AUDIOBITS = 16;
    /**
     * Local user id, parsed from SPUtil in initViews. It is passed to every getP2PLiveParam call.
     */
    private int uId;
    private IjkVideoView ijkVideoView;
    /**
     * Cached parameter sets in the form "sps_pps", each part Base64. The literal "null_null" means
     * nothing is cached.
     */
    private String spsPps;
    private CameraLivingView mLFLiveView;
    private RelativeLayout talkLayout;
    private LinearLayout outgoingActionContainer;
    private RelativeLayout incomingActionContainer;
    private LinearLayout connectedActionContainer;
    private RelativeLayout connectedAudioActionContainer;
    private ImageView minimizeImageView;
    private ImageView outgoingAudioOnlyImageView;
    private ImageView outgoingHangupImageView;
    private ImageView incomingAudioOnlyImageView;
    private ImageView incomingHangupImageView;
    private Toolbar toolbar;
    private ImageView acceptImageView;
    private TextView durationTextView;
    private ImageView connectedAudioOnlyImageView;
    private TextView centerTitle;
    private ImageView switchCameraImageView;
    /**
     * True while the microphone is muted through mLFLiveView.mute(true). The icon is swapped
     * together with it.
     */
    private boolean audio_mute_flag = false;
    /**
     * True while audio goes to the speaker. The default route is the speaker, set by
     * changeToSpeakerNormal in onCreate.
     */
    private boolean audio_play_type_flag = true;
    public String str = "";
    private ImageView outgoing_portraitImageView;
    private TextView outgoing_nameTextView;
    private TextView outgoing_descTextView;
    private LinearLayout outgoing_inviteeInfoContainer;
    private ImageView incoming_portraitImageView;
    private TextView incoming_nameTextView;
    private TextView incoming_descTextView;
    private LinearLayout incoming_inviteeInfoContainer;
    private Circle2ImageView audio_portraitImageView;
    private TextView audio_nameTextView;
    private ImageView audio_mute_img;
    private ImageView audio_play_type_img;
    private LinearLayout audioLayout;
    private LinearLayout audio_mute_layout;
    private LinearLayout audio_play_type_layout;
    private LinearLayout hangupLinearLayout;
    private LinearLayout acceptLinearLayout;
    private LinearLayout connectedAudioOnlyImageViewLayout;
    private LinearLayout connectedHangupImageView;
    private LinearLayout switchCameraImageViewLayout;
    /**
     * True when no parameter sets were cached. It selects the deferred path: capture starts early
     * with sending off, and the live parameters are requested from onSpsPpsEvent. When false,
     * capture starts only on connect and the parameters are requested in initData.
     */
    private boolean firstNoSpsPpsFlag = true;
    /**
     * Profile of the other party, read from the intent. initView and visibleConnected read its
     * portrait and displayName, and initData parses its uid.
     */
    private UserInfo userInfo = null;
    private LianMaiVideoView liveView_parent;
    private WindowManager windowManager;
    private DisplayMetrics metrics = new DisplayMetrics();
    private AlphaAnimation mHiddenAction;
    /**
     * Created during field initialization on the thread that constructs the activity, so its
     * messages run on that thread. It holds the activity only weakly.
     */
    public final PrivateP2PHandler meetingHandler = new PrivateP2PHandler(this);
    public static final int MEETING_HANDLER_WHAT_OPENIJK = 11;
    public static final int MEETING_HANDLER_WHAT_MEETID = 99;
    public static final int MEETING_HANDLER_ERROR = 88;
    public static final int MEETING_HANDLER_WHAT_OTHER_EXIT = 22;
    public static final int MSG_COUNTDOWN_30 = 30;
    public static final int MSG_IMERROR = 40;
    /**
     * True selects the outgoing screen and the outgoing sound. Only in that case does the
     * 30-second timeout show a toast before leaving.
     */
    private boolean fromType = false;

    /**
     * Stream description JSON from the intent or from a 901 or 905 message. dynamicOpenIjk parses
     * it into PriTitleNodeBean, so it must be set before playback opens.
     */
    private String streamInfo = null;
    public int chatType = 0;//0:音频，1：视频
    public boolean onlyAudio = true;
    private ImageView iv_audio_video_bg;
    private TextView tv_invite_name;
    private TextView tv_invite_chattype;
    private Circle2ImageView iv_invite_head;
    private LinearLayout rl_invited_list;
    /**
     * Set by visibleConnected and cleared in exitMeeting. The 30-second timeout ends the call only
     * while it is false.
     */
    public boolean communicateConnectedFlag = false;
    /**
     * Stays true until a 908 message arrives. It picks which toast the caller sees when the
     * timeout fires.
     */
    private boolean isNoAnswer = true;

    /**
     * Decoded parameter-set bytes, from the cache in initViews or from onSpsPpsEvent. Both copies
     * are also stored on the helper.
     */
    private byte[] sps, pps;
    private PrivateP2PHelper privateP2PHelper;
    /**
     * Set by timekeeperStart, so later calls to dynamicOpenIjk do not restart the duration
     * display.
     */
    private boolean isTimeBegin = false;
    private DecimalFormat decimalFormat;

    private AudioConfiguration mAudioConfiguration;
    private VideoConfiguration mVideoConfiguration;
    private boolean isRecording;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds shown in durationTextView. It is only incremented inside a runOnUiThread block, so
     * it changes on the main thread.
     */
    private int time;
    private static final int LOW_LEVEL = 1;
    private static final int HIGH_LEVEL = 4;
    /**
     * Current step of the adaptation in onRRVideoEvent. It starts at the top level, which matches
     * the initial 1000 rate.
     */
    int dynamicBps = 1000;
    int dynamicFPS = 25;
    int dynamicLevel = HIGH_LEVEL;
    private PenetrateUtil penetrateUtil;
    /**
     * Sender attached to the live view. setSend(false) lets capture and encoding run without
     * transmitting.
     */
    public MeetV2Send meetV2Send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        rightBack = false;
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView, so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_private_protocol_p2p);

        // Registered before the intent checks, so the subscribers are live even on the early
        // return. onDestroy unregisters it, and it still runs after finish.
        EventBus.getDefault().register(this);
        if (null != getIntent()) {
            chatType = getIntent().getIntExtra("chattype", 0);
            fromType = getIntent().getBooleanExtra("from_type", false);
            userInfo = getIntent().getParcelableExtra("private_user_info");
            // The field keeps its null default when the extra is absent. Playback is then opened
            // only after a 901 or 905 message.
            if (getIntent().getStringExtra("stream_info") != null) {
                streamInfo = getIntent().getStringExtra("stream_info");
            }
            // A stale invitation ends here, before any view or media setup. For example, a
            // sendtime 45000 ms ago gives 45 > 30, so the activity finishes.
            if (localIntentPram(getIntent().getLongExtra("sendtime", 0))) return;
        }
        // Order matters here. initView binds views and picks the screen. initViews creates
        // mLFLiveView and the helper and loads cached parameter sets. initLiveView and initData
        // both need those objects.
        initView();
        initViews();
        // Loads the ijkplayer native libraries once per process, before any IjkVideoView playback.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        penetrateUtil = PenetrateUtil.getInstance();
        initLiveView();
        initData();
        AudioUtils.changeToSpeakerNormal(this);
        // Ring first, then queue the timeout. If nothing connects within 30 s, PrivateP2PHandler
        // ends the call. onDestroy removes the message if the activity closes first.
        startPlayRing();
        Message message = new Message();
        message.what = MSG_COUNTDOWN_30;
        meetingHandler.sendMessageDelayed(message, 30 * 1000L);
    }

    /**
     * Binds the views, routes their clicks to onClick, and chooses the outgoing or incoming layout
     * from fromType and chatType. It then fills in the peer's portrait and name. userInfo must be
     * non-null here, since its fields are read without a check.
     */
    private void initView() {
        // Adds the shared call-message callback as a lifecycle observer of this activity.
        getLifecycle().addObserver(PeopleCallMsgCallBack.Instance());

        outgoing_portraitImageView = (ImageView) findViewById(R.id.outgoing_portraitImageView);
        outgoing_nameTextView = (TextView) findViewById(R.id.outgoing_nameTextView);
        outgoing_descTextView = (TextView) findViewById(R.id.outgoing_descTextView);
        outgoing_inviteeInfoContainer = (LinearLayout) findViewById(R.id.outgoing_inviteeInfoContainer);

        incoming_portraitImageView = (ImageView) findViewById(R.id.incoming_portraitImageView);
        incoming_nameTextView = (TextView) findViewById(R.id.incoming_nameTextView);
        incoming_descTextView = (TextView) findViewById(R.id.incoming_descTextView);
        incoming_inviteeInfoContainer = (LinearLayout) findViewById(R.id.incoming_inviteeInfoContainer);

        ijkVideoView = (IjkVideoView) findViewById(R.id.ijkVideoView);

        talkLayout = (RelativeLayout) findViewById(R.id.talk_layout);

        outgoingActionContainer = (LinearLayout) findViewById(R.id.outgoingActionContainer);
        incomingActionContainer = (RelativeLayout) findViewById(R.id.incomingActionContainer);
        connectedActionContainer = (LinearLayout) findViewById(R.id.connectedActionContainer);
        connectedAudioActionContainer = (RelativeLayout) findViewById(R.id.connectedAudioActionContainer);


        audio_nameTextView = (TextView) findViewById(R.id.audio_nameTextView);
        audio_portraitImageView = (Circle2ImageView) findViewById(R.id.audio_portraitImageView);


        minimizeImageView = (ImageView) findViewById(R.id.minimizeImageView);
        outgoingAudioOnlyImageView = (ImageView) findViewById(R.id.outgoingAudioOnlyImageView);
        outgoingHangupImageView = (ImageView) findViewById(R.id.outgoingHangupImageView);

        incomingAudioOnlyImageView = (ImageView) findViewById(R.id.incomingAudioOnlyImageView);

        audioLayout = (LinearLayout) findViewById(R.id.audioLayout);
        incomingHangupImageView = (ImageView) findViewById(R.id.incomingHangupImageView);
        hangupLinearLayout = (LinearLayout) findViewById(R.id.hangupLinearLayout);

        acceptImageView = (ImageView) findViewById(R.id.acceptImageView);
        acceptLinearLayout = (LinearLayout) findViewById(R.id.acceptLinearLayout);
        durationTextView = (TextView) findViewById(R.id.durationTextView);

        connectedAudioOnlyImageView = (ImageView) findViewById(R.id.connectedAudioOnlyImageView);
        connectedAudioOnlyImageViewLayout = (LinearLayout) findViewById(R.id.connectedAudioOnlyImageViewLayout);

        connectedHangupImageView = (LinearLayout) findViewById(R.id.connectedHangupImageView);

        switchCameraImageView = (ImageView) findViewById(R.id.switchCameraImageView);
        switchCameraImageViewLayout = (LinearLayout) findViewById(R.id.switchCameraImageViewLayout);
        audio_mute_layout = (LinearLayout) findViewById(R.id.audio_mute_layout);
        audio_mute_img = (ImageView) findViewById(R.id.audio_mute_img);
        audio_play_type_layout = (LinearLayout) findViewById(R.id.audio_play_type_layout);
        audio_play_type_img = (ImageView) findViewById(R.id.audio_play_type_img);
        iv_audio_video_bg = (ImageView) findViewById(R.id.iv_audio_video_bg);


        audioLayout.setOnClickListener(this);
        hangupLinearLayout.setOnClickListener(this);
        incomingHangupImageView.setOnClickListener(this);
        acceptLinearLayout.setOnClickListener(this);

        connectedHangupImageView.setOnClickListener(this);
        outgoingHangupImageView.setOnClickListener(this);
        connectedAudioOnlyImageViewLayout.setOnClickListener(this);
        switchCameraImageViewLayout.setOnClickListener(this);
        audio_mute_layout.setOnClickListener(this);
        audio_play_type_layout.setOnClickListener(this);
        if (fromType) {//userInfo对象是对方信息
            if (chatType == 1) {//视频通讯
                visibleOutgoing(true);
            } else {
                visibleOutgoing(false);//语音通讯
            }

            // A portrait equal to the string "null" or to "" counts as missing. The background
            // then falls back to the default header background, while the portrait view still gets
            // loadCenterCrop with its placeholders.
            if (!"null".equals(userInfo.portrait) && !"".equals(userInfo.portrait)) {
                ImageLoader.loadCenterCrop(this, userInfo.portrait, iv_audio_video_bg, R.drawable.default_im_header, R.drawable.default_im_header);
            } else {
                GlideApp.with(this).load(R.drawable.im_header_bg).into(iv_audio_video_bg);
            }
            ImageLoader.loadCenterCrop(this, userInfo.portrait, outgoing_portraitImageView, R.drawable.default_im_header, R.drawable.default_im_header);
            outgoing_nameTextView.setText(userInfo.displayName);
        } else {
            if (chatType == 1) {
                visibleIncoming(true);
            } else {
                visibleIncoming(false);
            }
            if (!"null".equals(userInfo.portrait) && !"".equals(userInfo.portrait)) {
                ImageLoader.loadCenterCrop(this, userInfo.portrait, iv_audio_video_bg, R.drawable.default_im_header, R.drawable.default_im_header);
            } else {
                GlideApp.with(this).load(R.drawable.im_header_bg).into(iv_audio_video_bg);
            }
            ImageLoader.loadCenterCrop(this, userInfo.portrait, incoming_portraitImageView, R.drawable.default_im_header, R.drawable.default_im_header);
            incoming_nameTextView.setText(userInfo.displayName);
        }
    }

    /**
     * The argument only changes the status text. Both branches hide the talk area and the incoming
     * controls and show the outgoing controls.
     */
    private void visibleOutgoing(boolean visible) {
        if (visible) {
            talkLayout.setVisibility(View.INVISIBLE);
            outgoingActionContainer.setVisibility(View.VISIBLE);
            outgoing_inviteeInfoContainer.setVisibility(View.VISIBLE);
            incomingActionContainer.setVisibility(View.GONE);
            incoming_inviteeInfoContainer.setVisibility(View.GONE);
            connectedActionContainer.setVisibility(View.GONE);
            outgoing_descTextView.setText("正在进行视频呼叫...");
        } else {
            talkLayout.setVisibility(View.INVISIBLE);
            outgoingActionContainer.setVisibility(View.VISIBLE);
            outgoing_inviteeInfoContainer.setVisibility(View.VISIBLE);
            incomingActionContainer.setVisibility(View.GONE);
            incoming_inviteeInfoContainer.setVisibility(View.GONE);
            connectedActionContainer.setVisibility(View.GONE);
            outgoing_descTextView.setText("正在进行语音呼叫...");
        }
    }

    /**
     * Both branches show the incoming controls. The audio branch also hides audioLayout, the
     * answer-as-audio control, and sets the invitation text. The video branch leaves
     * incoming_descTextView as laid out.
     */
    private void visibleIncoming(boolean visible) {
        if (visible) {
            talkLayout.setVisibility(View.INVISIBLE);
            outgoingActionContainer.setVisibility(View.GONE);
            incomingActionContainer.setVisibility(View.VISIBLE);
            outgoing_inviteeInfoContainer.setVisibility(View.GONE);
            incoming_inviteeInfoContainer.setVisibility(View.VISIBLE);
            connectedActionContainer.setVisibility(View.GONE);
        } else {
            talkLayout.setVisibility(View.INVISIBLE);
            outgoingActionContainer.setVisibility(View.GONE);
            incomingActionContainer.setVisibility(View.VISIBLE);
            outgoing_inviteeInfoContainer.setVisibility(View.GONE);
            incoming_inviteeInfoContainer.setVisibility(View.VISIBLE);
            connectedActionContainer.setVisibility(View.GONE);
            audioLayout.setVisibility(View.INVISIBLE);
            incoming_descTextView.setText("邀请你进行语音通话");
        }
    }

    /**
     * Switches to the in-call layout and marks the call connected, which disarms the 30-second
     * timeout. It reads chatType at call time, so callers that change to audio set chatType to 0
     * before calling it. It always stops the ring.
     */
    private void visibleConnected() {
        communicateConnectedFlag = true;
        if (chatType == 1) {
            talkLayout.setVisibility(View.VISIBLE);

            connectedAudioActionContainer.setVisibility(View.GONE);
        } else {
            // The audio panel replaces the video area, and the video-only controls are hidden
            // without collapsing the layout.
            talkLayout.setVisibility(View.GONE);

            connectedAudioActionContainer.setVisibility(View.VISIBLE);
            if (!"null".equals(userInfo.portrait) && !"".equals(userInfo.portrait)) {
                ImageLoader.loadCenterCrop(this, userInfo.portrait, iv_audio_video_bg, R.drawable.default_im_header, R.drawable.default_im_header);
            } else {
                GlideApp.with(this).load(R.drawable.im_header_bg).into(iv_audio_video_bg);
            }
            ImageLoader.loadCenterCrop(this, userInfo.portrait, audio_portraitImageView, R.drawable.default_header);
            audio_nameTextView.setText(userInfo.displayName);

            connectedAudioOnlyImageViewLayout.setVisibility(View.INVISIBLE);
            switchCameraImageViewLayout.setVisibility(View.INVISIBLE);
            audioLayout.setVisibility(View.INVISIBLE);

        }
        outgoingActionContainer.setVisibility(View.GONE);
        incomingActionContainer.setVisibility(View.GONE);
        connectedActionContainer.setVisibility(View.VISIBLE);
        outgoing_inviteeInfoContainer.setVisibility(View.INVISIBLE);
        incoming_inviteeInfoContainer.setVisibility(View.INVISIBLE);
        stopPlayRing();
    }

    private void initViews() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout container = new RelativeLayout(this);
        container.setLayoutParams(layoutParams);
        // The second argument is true for audio calls. The view is added to liveView_parent just
        // below.
        mLFLiveView = new CameraLivingView(this, chatType == 0);
        mLFLiveView.setPadding(1, 1, 1, 1);
        mLFLiveView.setLayoutParams(layoutParams);

        liveView_parent = findViewById(R.id.liveView_parent);
        liveView_parent.addView(mLFLiveView);

        mHiddenAction = new AlphaAnimation(1.f, 0.f);
        mHiddenAction.setDuration(1000);

        privateP2PHelper = new PrivateP2PHelper(this);
        // The stored uid must be a decimal int, or parseInt throws and creation fails.
        uId = Integer.parseInt(SPUtil.getInstance().getUid());
        spsPps = SPUtil.getInstance().getPrivateSpsPps();
        // The standard Base64 alphabet has no underscore, so splitting on "_" cleanly separates
        // the two parts: index 0 is sps and index 1 is pps.
        if ("null_null".equals(spsPps)) {
            firstNoSpsPpsFlag = true;
        } else {
            firstNoSpsPpsFlag = false;
            sps = Base64.decode(spsPps.split("_")[0], Base64.NO_WRAP);
            pps = Base64.decode(spsPps.split("_")[1], Base64.NO_WRAP);
            // These are stored on the helper before initData can call getP2PLiveParam.
            privateP2PHelper.mSps = sps;
            privateP2PHelper.mPps = pps;
            privateP2PHelper.mSpsString = spsPps.split("_")[0];
            privateP2PHelper.mPpsString = spsPps.split("_")[1];
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        showPreviewWindow();
    }


    /**
     * Configures the capture pipeline in this order: init, audio configuration, video
     * configuration for video calls only, packer, then sender. The start call comes later in
     * onClick or in the 901 and 905 handling, except in the uncached case below.
     */
    private void initLiveView() {
        SopCastLog.isOpen(true);
        mLFLiveView.init();
        AudioConfiguration.Builder audioBuilder;
        audioBuilder = new AudioConfiguration.Builder();
        audioBuilder.setAec(true);
        audioBuilder.setFrequency(AUDIO_PARAM_SAMPLERATE);
        audioBuilder.setChannelCount(AUDIO_PARAM_CHANNEL);
        mAudioConfiguration = audioBuilder.build();
        //Set audio config.
        mLFLiveView.setAudioConfiguration(mAudioConfiguration);
        Log.d(TAG, "EnDeCoderSupportUtils.isH265DecoderSupport() --> " + EnDeCoderSupportUtils.isH265DecoderSupport());
        Log.d(TAG, "EnDeCoderSupportUtils.isH265EncoderSupport() --> " + EnDeCoderSupportUtils.isH265EncoderSupport());
        //Video param. Camera will support this video param.
        if (chatType != 0) {
            VideoConfiguration.Builder videoBuilder;
            videoBuilder = new VideoConfiguration.Builder();
            videoBuilder.setSize(VIDEO_PARAM_WIDTH, VIDEO_PARAM_HEIGHT);
            videoBuilder.setFps(VIDEO_PARAM_FPS);
            videoBuilder.setBps(min_ratebits, max_ratebits);
            mVideoConfiguration = videoBuilder.build();


            mLFLiveView.setVideoConfiguration(mVideoConfiguration);
            //Monitor the event of opening camera.
            mLFLiveView.setCameraOpenListener(new CameraListener() {
                @Override
                public void onOpenSuccess() {

                }

                @Override
                public void onOpenFail(int error) {
                    Toast.makeText(PrivateP2PTalkActivity.this, "摄像头开启失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCameraChange() {
                    Toast.makeText(PrivateP2PTalkActivity.this, "摄像头切换", Toast.LENGTH_LONG).show();
                }
            });
        }
        // The packer must be set before the sender, and the sender before start, which happens
        // later.
        RawPacker packer = new RawPacker(true);
        mLFLiveView.setPacker(packer);
        meetV2Send = new MeetV2Send();
        mLFLiveView.setSender(meetV2Send);
        // With no cached parameter sets, capture starts after 1000 ms with sending disabled, so
        // the encoder runs while nothing is transmitted. Sending is turned on when the call
        // connects. onSpsPpsEvent handles the parameter sets when they arrive.
        if (firstNoSpsPpsFlag) {
            mLFLiveView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    meetV2Send.setSend(false);
                    mLFLiveView.start();
                }
            }, 1000);
        }
    }


    /**
     * Audio calls request the live parameters at once. Video calls do so here only when parameter
     * sets are cached; otherwise onSpsPpsEvent makes the request after decoding them.
     */
    private void initData() {
        if (null != getIntent()) {
            if (null != userInfo) {
                // The peer's uid must parse as an int. It becomes the target of every message
                // posted from onClick.
                uid_opposite = Integer.parseInt(userInfo.uid);
                if (chatType == 0) {
                    privateP2PHelper.getP2PLiveParam(uId, 1, 10011, fromType, chatType, uid_opposite, this);
                } else if (!firstNoSpsPpsFlag) {
                    privateP2PHelper.getP2PLiveParam(uId, 1, 10011, fromType, chatType, uid_opposite, this);
                }
                Log.d(TAG, "PrivateP2PTalkActivity-->initData   fromType = " + fromType + " chatTupe = " + chatType + " uid_opposite  = " + uid_opposite);
            } else {
                Log.d(TAG, "PrivateP2PTalkActivity-->initData   null null null  = ");
            }

            // The camera switch is shown only for video calls.
            if (chatType == 0) {
                switchCameraImageViewLayout.setVisibility(View.INVISIBLE);
            } else {
                switchCameraImageViewLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Fills metrics with the default display's size.
     */
    private void showPreviewWindow() {
        windowManager.getDefaultDisplay().getMetrics(metrics);
        switch (chatType) {
        }
    }

    /**
     * Sets the push id on the sender. The field must already be created by initLiveView.
     */
    public void tempSetPushId(int id) {
        meetV2Send.setPushid(id);
    }

    public void tempSetNoSend() {
        // Stops transmission while leaving capture running.
        meetV2Send.setSend(false);
    }


    /**
     * Handles every control wired in initView. The final stopPlayRing runs after any branch,
     * including clicks that match none.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();

        // exitMeeting only calls finish, which completes after this method returns, so the 902
        // post that follows still reaches the peer.
        if (i == R.id.connectedHangupImageView || i == R.id.outgoingHangupImageView) {
            stopPlayRing();
            exitMeeting();
            MsgTypePeopleCallBean msgTypePeopleCall = new MsgTypePeopleCallBean(902, "" + uid_opposite, "", chatType + "");
            msgTypePeopleCall.setArg1("对方已挂断，通话结束");
            EventBus.getDefault().post(msgTypePeopleCall);
        } else if (i == R.id.incomingHangupImageView) {
            // The 903 rejection is posted before exitMeeting, so the peer is told before the
            // screen closes.
            MsgTypePeopleCallBean mMsgTypePeopleCall = new MsgTypePeopleCallBean(903, "" + uid_opposite, "", chatType + "");
            mMsgTypePeopleCall.setArg1("对方拒绝了你的通话请求");
            EventBus.getDefault().post(mMsgTypePeopleCall);
            exitMeeting();
        } else if (i == R.id.acceptLinearLayout) {
            visibleConnected();
            // When the parameter sets were not cached, titleJson is filled only after
            // onSpsPpsEvent triggers getP2PLiveParam. The post is therefore tried after 1000 ms,
            // and again every 1000 ms until createPull is true and titleJson is set. With cached
            // sets it is tried once, and nothing is sent if either is still unset.
            if (firstNoSpsPpsFlag) {
                acceptLinearLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (privateP2PHelper.createPull && privateP2PHelper.titleJson != null) {
                            MsgTypePeopleCallBean mMsgTypePeopleCall = new MsgTypePeopleCallBean(901, "" + uid_opposite, privateP2PHelper.titleJson, chatType + "");
                            EventBus.getDefault().post(mMsgTypePeopleCall);
                            Log.d(TAG, "onSpsPps  --> R.id.acceptLinearLayout firstNoSpsPpsFlag post " + privateP2PHelper.titleJson);
                        } else {
                            Log.d(TAG, "onSpsPps  --> R.id.acceptLinearLayout firstNoSpsPpsFlag null null null " + privateP2PHelper.titleJson);
                            acceptLinearLayout.postDelayed(this, 1000);
                        }
                    }
                }, 1000);
            } else {
                if (privateP2PHelper.createPull && privateP2PHelper.titleJson != null) {
                    MsgTypePeopleCallBean mMsgTypePeopleCall = new MsgTypePeopleCallBean(901, "" + uid_opposite, privateP2PHelper.titleJson, chatType + "");
                    EventBus.getDefault().post(mMsgTypePeopleCall);
                    Log.d(TAG, "onSpsPps  --> R.id.acceptLinearLayout no firstNoSpsPpsFlag post " + privateP2PHelper.titleJson);
                } else {
                    Log.d(TAG, "onSpsPps  --> R.id.acceptLinearLayout no firstNoSpsPpsFlag post null null null " + privateP2PHelper.titleJson);
                }
            }
            // In the uncached case capture is already running with sending off, so it only needs
            // enabling. Otherwise the live view is started now.
            if (firstNoSpsPpsFlag) {
                meetV2Send.setSend(true);
            } else {
                mLFLiveView.start();
            }
            // Playback opens here only if the stream JSON came with the intent. Otherwise the 901
            // message opens it.
            if (streamInfo != null) {
                if (chatType == 1) {
                    dynamicOpenIjk(true);
                } else {
                    dynamicOpenIjk(false);
                }
            }
        } else if (i == R.id.audioLayout) {
            // Answering as audio only sets chatType to 0 first, so visibleConnected shows the
            // audio panel and every later message carries type 0.
            chatType = 0;
            visibleConnected();
            // The 905 message is sent only once the helper has created the pull and holds
            // titleJson.
            if (privateP2PHelper.createPull && privateP2PHelper.titleJson != null) {
                MsgTypePeopleCallBean mMsgTypePeopleCall = new MsgTypePeopleCallBean(905, "" + uid_opposite, privateP2PHelper.onlyAudioTitle, chatType + "");
                EventBus.getDefault().post(mMsgTypePeopleCall);
            }
            // Without cached sets, video capture is stopped and sending enabled. With them,
            // capture starts through start(true), the same call used when a 905 message arrives.
            if (firstNoSpsPpsFlag) {
                mLFLiveView.stopVideoOnly();
                meetV2Send.setSend(true);
            } else {
                mLFLiveView.start(true);
            }
            if (streamInfo != null) {
                dynamicOpenIjk(false);
            }
        } else if (i == R.id.connectedAudioOnlyImageViewLayout) {//视频通话中切语音
            // The in-call switch to audio stops video capture and sends 905 with an empty meeting
            // JSON. The peer's 905 handling then stops only its video capture.
            chatType = 0;
            visibleConnected();
            mLFLiveView.stopVideoOnly();
            MsgTypePeopleCallBean mMsgTypePeopleCall = new MsgTypePeopleCallBean(905, "" + uid_opposite, "", chatType + "");
            EventBus.getDefault().post(mMsgTypePeopleCall);
        } else if (i == R.id.switchCameraImageViewLayout) {
            mLFLiveView.switchCamera();
        } else if (i == R.id.audio_mute_layout) {
            // Toggles the microphone, keeping the icon, the live view and the flag in step.
            if (audio_mute_flag) {//静音状态
                audio_mute_img.setImageResource(R.drawable.im_unmute);
                mLFLiveView.mute(false);
                audio_mute_flag = false;
            } else {
                audio_mute_img.setImageResource(R.drawable.im_mute);
                mLFLiveView.mute(true);
                audio_mute_flag = true;
            }

        } else if (i == R.id.audio_play_type_layout) {
            // Toggles between receiver and speaker. resume is called only when returning to the
            // speaker.
            if (audio_play_type_flag) {
                AudioUtils.changeToReceiver(this);
                audio_play_type_img.setImageResource(R.drawable.im_handsfree_off);
                audio_play_type_flag = false;
            } else {
                AudioUtils.changeToSpeaker(this);
                audio_play_type_img.setImageResource(R.drawable.im_handsfree);
                audio_play_type_flag = true;
                mLFLiveView.resume();
            }
        }

        stopPlayRing();
    } // public void onClick(View v)

    @Override
    protected void onStop() {
        super.onStop();
        // Capture pauses while the activity is not visible and resumes in onStart.
        mLFLiveView.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLFLiveView.resume();
    }

    /**
     * Static nested handler that holds the activity through a WeakReference, so the pending
     * 30-second message does not keep a closed activity alive. Every branch returns early if the
     * activity is gone.
     */
    public static class PrivateP2PHandler extends Handler {
        private final WeakReference<PrivateP2PTalkActivity> mActivity;

        public PrivateP2PHandler(PrivateP2PTalkActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PrivateP2PTalkActivity privateP2PTalkActivity = mActivity.get();
            if (null == privateP2PTalkActivity) return;
            if (msg.what == MEETING_HANDLER_WHAT_OPENIJK) {
                privateP2PTalkActivity.stopPlayRing();
            } else if (msg.what == PRIVATE_HANDLER_MLFLIVEVIEW_START) {
            } else if (msg.what == MEETING_HANDLER_WHAT_OTHER_EXIT) {
                //其他人退出会议
                int removeUid = msg.getData().getInt("removeUid");
                int pushid = msg.getData().getInt("pushid");
                privateP2PTalkActivity.dynamicExitIjk(removeUid, pushid);
            } else if (msg.what == MEETING_HANDLER_ERROR) {
                // Shows the "error" string from the Bundle, then leaves the call.
                Toast.makeText(privateP2PTalkActivity, msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
                privateP2PTalkActivity.exitMeeting();
            } else if (msg.what == MSG_COUNTDOWN_30) {
                Log.d(TAG, " --> MSG_COUNTDOWN_30 = 30");
                // A connected call ignores the timeout. Only the caller sees a toast, which
                // depends on whether a 908 answer arrived. Both sides then leave.
                if (!privateP2PTalkActivity.communicateConnectedFlag) {
                    if (privateP2PTalkActivity.fromType) {
                        if (privateP2PTalkActivity.isNoAnswer) {
                            Toast.makeText(privateP2PTalkActivity, "对方可能不在线，暂时无法接通", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(privateP2PTalkActivity, "连接已到达，对方忙,暂未接通", Toast.LENGTH_SHORT).show();
                        }
                    }
                    privateP2PTalkActivity.exitMeeting();// 通话链接超时，30秒连接
                }
            } else if (msg.what == MSG_IMERROR) {
                // Reached one second after ImErrorMessage. It shows a toast and then ends the
                // call.
                Toast.makeText(privateP2PTalkActivity, "网络不好，连接失败", Toast.LENGTH_SHORT).show();
                privateP2PTalkActivity.exitMeeting();
            }
        }
    }

    /**
     * Leaves the call first, then resets native player data for the given push id.
     */
    public void dynamicExitIjk(int removeUid, int pushid) {
        exitMeeting();
        privateP2PHelper.exeNativeSksResetPlayerData(pushid);
    }

    public void dynamicOpenIjk(boolean isVideo) {
        if (!isTimeBegin) {
            durationTextView.setVisibility(View.VISIBLE);
            timekeeperStart();//计时
        }
        PriTitleNodeBean priTitleNodeBean = GsonUtilsLib.getGson().fromJson(streamInfo, PriTitleNodeBean.class);
        // This local StreamInfo shadows the string field of the same name for the rest of the
        // method.
        StreamInfo streamInfo = priTitleNodeBean.getMliveUrl();
        String PATH = "mlive://" + privateP2PHelper.serverIP + ":" + privateP2PHelper.serverPort + "/"
                + "play?" + "pushid=" + streamInfo.getPushid()
                + "&nodeid=" + streamInfo.getNodeid()
                + "&hasaudio=" + streamInfo.getHasaudio()
                + "&audiocodec=" + streamInfo.getAudiocodec()
                + "&samplerate=" + streamInfo.getSamplerate()
                + "&channels=" + streamInfo.getChannels()
                + "&audiobits=" + streamInfo.getAudiobits();
        // hasvideo is overwritten from the argument before it is appended. This way one stream
        // description serves both video and audio-only playback.
        if (isVideo) {
            streamInfo.setHasvideo(1);
        } else {
            streamInfo.setHasvideo(0);
        }
        PATH += "&hasvideo=" + streamInfo.getHasvideo() + "&videocodec=" + streamInfo.getVideocodec() + "&width=" + streamInfo.getWidth() + "&height=" + streamInfo.getHeight() + "&fps=" + streamInfo.getFps() + "&pullid=" + privateP2PHelper.pullid;
        Log.d(TAG, "temp test PATH: " + PATH);
        // The native player data is set before setVideoPath and start, so it is registered before
        // playback begins.
        penetrateUtil.nativeSksSetPlayerData(streamInfo.getHasaudio(), streamInfo.getHasvideo(), streamInfo.getPushid());
        ijkVideoView.setVideoPath(PATH);
        ijkVideoView.setPadding(1, 1, 1, 1);

        ijkVideoView.setRender(2);
        ijkVideoView.setAspectRatio(2);
        ijkVideoView.setDisplayAspectRatio(1);
        ijkVideoView.start();
    }

    /**
     * Gives the view the loading drawable as its background and starts it when that drawable is
     * animatable.
     */
    private void showMeetignLoading(ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.load_meeting);
        Drawable background = imageView.getBackground();
        if (background instanceof Animatable) {
            ((Animatable) background).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timeout or IM-error message, so neither can call exitMeeting after
        // destruction.
        meetingHandler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Capture is stopped before it is released. The helper is told to exit after the ring
        // stops.
        if (mLFLiveView != null) {
            mLFLiveView.stop();
            mLFLiveView.release();
        }
        stopPlayRing();
        if (privateP2PHelper != null) {
            privateP2PHelper.exitMeeting();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back does not close the call directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * OK dismisses the dialog and ends the call; cancel only dismisses it.
     */
    private void showExitDialog() {
        final LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.exit_talk_dialog, (ViewGroup) findViewById(R.id.dialog));

        final Button ok = (Button) layout.findViewById(R.id.ok);
        final Button cancel = (Button) layout.findViewById(R.id.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
        builder.setTitle("确定退出通话？");
        builder.setView(layout);
        final Dialog dialog = builder.create();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exitMeeting();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Playback and the helper are torn down only when the helper reports a private P2P session. In
     * that case playback stops before the native player data is reset and the helper exits. finish
     * runs in every case, and onDestroy completes the release.
     */
    private void exitMeeting() {
        if (privateP2PHelper.isPrivateP2p) {
            ijkVideoView.stopPlayback();
            ijkVideoView = null;
            privateP2PHelper.exeNativeSksResetPlayersData();
            privateP2PHelper.exitMeeting();
            exitMeetingRelease();
            communicateConnectedFlag = false;
        }
        finish();
    }

    private void exitMeetingRelease() {

    }

    /**
     * Does nothing if a sound is already playing. The caller hears playRejectSound, while the
     * callee gets vibration plus the ring sound.
     */
    private void startPlayRing() {//播放铃声
        if (!MediaSoundUtil.getInstance(this).isPlaying()) {
            if (fromType) {
                MediaSoundUtil.getInstance(this).playRejectSound();
            } else {
                MediaSoundUtil.getInstance(this).initViarbtor();
                MediaSoundUtil.getInstance(this).playRingSound();
            }
        }
    }

    private void stopPlayRing() {//停止铃声
        MediaSoundUtil.getInstance(this).stopPlayAddViarbtor();
    }

    /**
     * Schedules a task every 1000 ms with no initial delay. The Timer thread only posts to the UI
     * thread, where the text is set and time is incremented, so the display starts at 00:00:00.
     */
    private void timekeeperStart() {//计时通话时间
        time = 0;
        isTimeBegin = true;
        if (mTimer == null && mTimer == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            durationTextView.setText(formatTime(time++));
                        }
                    });
                }
            };
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    /**
     * Formats seconds as hours, minutes and seconds, each zero-padded to two digits. For example,
     * 3725 gives 3725/3600=1, (3725%3600)/60=2 and 3725%60=5, so the result is "01:02:05".
     */
    private String formatTime(int second) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("00");
        }
        return decimalFormat.format(second / 3600) + ":"
                + decimalFormat.format((second % 3600) / 60) + ":"
                + decimalFormat.format(second % 60);
    }

    /**
     * Returns true after finishing when the invitation is older than 30 whole seconds. A sendtime
     * of 0, the default when the extra is missing, skips the check. Integer division means 30999
     * ms gives 30 and passes, while 31000 ms gives 31 and ends the call.
     */
    private boolean localIntentPram(long sendtime) {
        if (sendtime > 0) {
            if ((System.currentTimeMillis() - sendtime) / 1000 > 30) {
                Toast.makeText(this, "通话已结束", Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * The peer's uid, set in initData and used as the target of every posted call message.
     */
    private int uid_opposite;

    /**
     * Runs on the main thread, so it may touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivateP2PImMessage(PriMsgTypePeopleCallBean msgTypePeopleCallBean) {
        Log.d(TAG, "onPrivateP2PImMessage --> msgType" + msgTypePeopleCallBean.getMsgType() + ", msgTypePeopleCallBean = " + msgTypePeopleCallBean.getMsgTypePeopleCallBean());
        int msgType = msgTypePeopleCallBean.getMsgType();
        // The peer answered. The screen switches to connected, the stream JSON is stored, local
        // sending starts, and playback opens with video only for video calls.
        if (msgType == 901) {
            visibleConnected();
            streamInfo = msgTypePeopleCallBean.getMsgTypePeopleCallBean().getMeeting_json();
            Log.d(TAG, "onPrivateP2PImMessage --> 901 meetJson = " + streamInfo);
            if (firstNoSpsPpsFlag) {
                meetV2Send.setSend(true);
            } else {
                mLFLiveView.start();
            }
            if (chatType == 1) {
                dynamicOpenIjk(true);
            } else {
                dynamicOpenIjk(false);
            }
        } else if (msgType == 902) {
            Toast.makeText(this, "对方已挂断，通话结束", Toast.LENGTH_SHORT).show();
            exitMeeting();
        } else if (msgType == 903) {
            String msgbody = msgTypePeopleCallBean.getMsgTypePeopleCallBean().getArg1();
            Log.d(TAG, "MsgType_Call_Private_Reject --> msgbody == " + msgbody);
            if (msgbody == null || "".equals(msgbody)) {
                Toast.makeText(mContext, "对方拒绝了你的通话请求", Toast.LENGTH_SHORT).show();
                exitMeeting();
            } else {
                Toast.makeText(mContext, msgbody, Toast.LENGTH_SHORT).show();
                // The delayed exit is posted through mLFLiveView, so it is scheduled only when
                // that view exists.
                if (mLFLiveView!=null){
                    mLFLiveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitMeeting();
                        }
                    }, 1000);
                }

            }
        } else if (msgType == 904) {
        } else if (msgType == 905) {
            streamInfo = msgTypePeopleCallBean.getMsgTypePeopleCallBean().getMeeting_json();
            chatType = 0;
            if (streamInfo != null && !"".equals(streamInfo)) {
                Log.d(TAG, "onPrivateP2PImMessage --> null ！！！= streamInfo 905 meetJson = " + streamInfo);
                if (firstNoSpsPpsFlag) {
                    mLFLiveView.stopVideoOnly();
                    meetV2Send.setSend(true);
                } else {
                    mLFLiveView.start(true);
                }
                dynamicOpenIjk(false);
            } else {
                Log.d(TAG, "onPrivateP2PImMessage --> null == streamInfo 905 meetJson = " + streamInfo);
                mLFLiveView.stopVideoOnly();
            }
            visibleConnected();
        } else if (msgType == 908) {
            Log.d(TAG, "onPrivateP2PImMessage --> nMsgType_Call_Private_Answer = 908");
            isNoAnswer = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRRVideoEvent(RRVideoEvent videoEvent) {
        // The level runs from LOW_LEVEL (1) to HIGH_LEVEL (4) and moves one step per report. A
        // report with any loss lowers the level, and a report with zero loss raises it. Each level
        // maps to a bitrate: 1 is 300, 2 is 500, 3 is 800 and 4 is 1000. For example, starting at
        // 4, a report with loss sets the level to 3 and the bitrate to 800. At either end the
        // method returns early, so setVideoBps is not called again. dynamicFPS is set here but
        // only dynamicBps reaches the live view.
        Log.d(TAG, "dynamic_fps_bps lostRate = " + videoEvent.videoFractionLost + ", current rtt = " + videoEvent.videoRtt);
        if (videoEvent.videoFractionLost != 0) {
            if (dynamicLevel == LOW_LEVEL) {
                return;
            }
            dynamicLevel--;
            switch (dynamicLevel) {
                case LOW_LEVEL:
                    dynamicBps = 300;
                    dynamicFPS = 15;
                    break;
                case 2:
                    dynamicBps = 500;
                    dynamicFPS = 25;
                    break;
                case 3:
                    dynamicBps = 800;
                    dynamicFPS = 25;
                    break;
                case HIGH_LEVEL:
                    dynamicBps = 1000;
                    dynamicFPS = 25;
                    break;
                default:
                    break;
            }
        } else {
            if (dynamicLevel == HIGH_LEVEL) {
                return;
            }
            dynamicLevel++;
            switch (dynamicLevel) {
                case LOW_LEVEL:
                    dynamicBps = 300;
                    dynamicFPS = 15;
                    break;
                case 2:
                    dynamicBps = 500;
                    dynamicFPS = 25;
                    break;
                case 3:
                    dynamicBps = 800;
                    dynamicFPS = 25;
                    break;
                case HIGH_LEVEL:
                    dynamicBps = 1000;
                    dynamicFPS = 25;
                    break;
                default:
                    break;
            }
        }
        // Reached only when the level moved one step, so each report changes the bitrate by at
        // most one step.
        mLFLiveView.setVideoBps(dynamicBps);
        Log.d(TAG, "dynamic_fps_bps dynamicBps = " + dynamicBps);
    }

    /**
     * Acts only when no parameter sets were cached. It decodes the Base64 strings, stores bytes
     * and strings on the helper, then requests the live parameters. For video calls without a
     * cache, this is the only place that request is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpsPpsEvent(SpsPpsEvent spsPpsEvent) {
        Log.d(TAG, "onSpsPps  --> PrivateP2PTalkActivity onSpsPpsEvent event.spsStr=" + spsPpsEvent.spsStr + ", event.ppsStr=" + spsPpsEvent.ppsStr);
        if (firstNoSpsPpsFlag) {
            sps = Base64.decode(spsPpsEvent.spsStr, Base64.NO_WRAP);
            pps = Base64.decode(spsPpsEvent.ppsStr, Base64.NO_WRAP);
            privateP2PHelper.mSps = sps;
            privateP2PHelper.mPps = pps;
            privateP2PHelper.mSpsString = spsPpsEvent.spsStr;
            privateP2PHelper.mPpsString = spsPpsEvent.ppsStr;
            privateP2PHelper.getP2PLiveParam(uId, 1, 10011, fromType, chatType, uid_opposite, this);
        }
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    /**
     * The err value is not inspected. Whatever its value, the activity registers itself as a
     * peer-call observer.
     */
    @Override
    public void P2PCallBack(int err) {
        PeopleCallMsgCallBack.Instance().addObserverPeopleCall((PeopleCallMsgObserver) this);
    }

    /**
     * Feeds the peer's connection JSON to the native NAT code. For 906 it is added under the push
     * id and for 907 under the pull id, and a check is then run for that id. Both the message body
     * and its meeting JSON must be non-null, since the JSON's length is read.
     */
    @Override
    public void postMessage(PriMsgTypePeopleCallBean msg) {
        if (msg != null) {
            int msgType = msg.getMsgType();

            if (msgType == 906) {
                String pull_meetJson = msg.getMsgTypePeopleCallBean().getMeeting_json();
                Log.d(TAG, "onPrivateP2PImMessage --> 906 meetJson = " + pull_meetJson);
                // The length passed is the string's char count.
                penetrateUtil.nativeSksNatConAddPeerSip(privateP2PHelper.pushid, pull_meetJson, pull_meetJson.length());
                penetrateUtil.nativeSksNatConRunCheck(privateP2PHelper.pushid);
            } else if (msgType == 907) {
                String push_meetJson = msg.getMsgTypePeopleCallBean().getMeeting_json();
                Log.d(TAG, "onPrivateP2PImMessage --> 907 meetJson = " + push_meetJson);
                penetrateUtil.nativeSksNatConAddPeerSip(privateP2PHelper.pullid, push_meetJson, push_meetJson.length());
                penetrateUtil.nativeSksNatConRunCheck(privateP2PHelper.pullid);
            }
        }

    }

    /**
     * Any IM error, whatever its type, schedules MSG_IMERROR after 1000 ms. The toast and exit
     * therefore run on the handler's thread.
     */
    @Override
    public void ImErrorMessage(MsgTypePeopleCallBean msg) {
        Log.d(TAG, "ImErrorMessage --> type = " + msg.MsgType_PEOPLE_Call_type);

        int type = msg.MsgType_PEOPLE_Call_type;
        Message message = new Message();
        message.what = MSG_IMERROR;
        meetingHandler.sendMessageDelayed(message, 1000);
    }
}
