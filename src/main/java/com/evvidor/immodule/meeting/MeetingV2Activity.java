package com.evvidor.immodule.meeting;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.meeting.MeetingUserInfo;
import com.evvidor.commonlib.im.groupcall.GroupCallMsgCallBack;
import com.evvidor.commonlib.meeting.api.UserSSRCV2Bean;
import com.evvidor.commonlib.util.AudioUtils;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.ImageLoader;
import com.evvidor.commonlib.util.MediaSoundUtil;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.widget.Circle2ImageView;
import com.evvidor.immodule.R;
import com.evvidor.immodule.ijk.media.IjkVideoView;
import com.evvidor.meeting.JrtplibUtils;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as an ARouter route, so it is opened by path; it reads chattype, from_type,
 * show_button, meeting_id, meeting_group_id and meeting_info_list as intent extras.
 */
@Route(path = "/ImModule/MeetingV2Activity")
public class MeetingV2Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MeetingActivity";


    /**
     * What codes handled by MeetingHandler: OPENIJK opens a remote tile's stream, OTHER_EXIT
     * removes a tile, MEETID shows the meeting id and ERROR shows a toast and exits; the Bundle
     * keys each one reads are listed in handleMessage.
     */
    public static final int MEETING_HANDLER_WHAT_OPENIJK = 11;
    public static final int MEETING_HANDLER_WHAT_OTHER_EXIT = 22;
    public static final int MEETING_HANDLER_WHAT_MEETID = 99;
    public static final int MEETING_HANDLER_ERROR = 88;
    public JrtplibUtils jrtplibUtils;//jliburtp native method util
    private IjkVideoView ijkVideoView1;
    private IjkVideoView ijkVideoView2;
    private IjkVideoView ijkVideoView3;
    private IjkVideoView ijkVideoView4;
    private IjkVideoView ijkVideoView5;
    private IjkVideoView ijkVideoView6;
    private int meetId;
    private Button btn_create, btn_add, btn_exit, ts_test;
    private ImageView incomingHangupImageView, acceptImageView;
    private LinearLayout connectedHangupImageView, switchCameraImageViewLayout;
    private LinearLayout audio_mute_layout;
    private WindowManager windowManager;

    private String groupId;
    /**
     * Decoded from the stored sps_pps preference in initViews and copied into MeetingV2Helper;
     * both stay null when the preference is empty.
     */
    private byte[] sps;
    private byte[] pps;
    private MeetingV2Helper meetingV2Helper;
    private String spsPps;
    private boolean audio_mute_flag = false;
    private ImageView audio_mute_img;
    /**
     * User id mapped to the player of a tile whose stream has been started; dynamicOpenIjk returns
     * early for an id already here, so repeated open messages for one user do nothing until
     * dynamicExitIjk removes the entry.
     */
    public ConcurrentHashMap<Integer, IjkVideoView> meetingHashMap;
    /**
     * User id mapped to that user's tile container; every container is built with the child order
     * 0 player, 1 portrait, 2 loading animation, 3 name label, and dynamicOpenIjk and
     * dynamicExitIjk look children up by those indexes, so the add order must not change.
     */
    public ConcurrentHashMap<Integer, RelativeLayout> meetingHashMap_Temp;
    public List<IjkVideoView> meetingFixedList;
    public GridLayout dynamic_gridLayout;
    public LinearLayout fixed_layout;
    public String str = "";
    private DisplayMetrics metrics = new DisplayMetrics();
    private int uId;
    /**
     * Built during construction with the no-argument Handler constructor, so it uses the looper of
     * the main thread that creates the activity; the delayed create and join runnables are also
     * posted here, and onDestroy clears them all.
     */
    public final MeetingHandler meetingHandler = new MeetingHandler(this);
    private RelativeLayout incomingActionContainer;
    private LinearLayout connectedActionContainer;
    private TextView durationTextView, tv_meetid;
    private TextView tv_invite_name, tv_invite_chattype;
    private Circle2ImageView iv_invite_head;
    private LinearLayout rl_invited_list;
    private boolean formType = false;//false = 受邀加入会议，true = 主动创建会议
    /**
     * Must be read from the intent before initViews runs, because showPreviewWindow and
     * initLiveView both branch on it.
     */
    public int chatType = 0;//0 = 语音 1= 视频
    public boolean onlyAudio = true;
    public MeetV2Send meetV2Send;
    //----------------------------------
    private Button btn_mic;
    private Button btn_face;
    private Button btnRecord;
    private List<MeetingUserInfo> meetingUserInfoList;
    /**
     * Seconds shown by the call timer; it is read and incremented only inside the runnable the
     * timer posts to the UI thread.
     */
    private int time;
    private CameraLivingView mLFLiveView;
    /**
     * Set by timekeeperStart, so accepting the call and each later opened stream do not reset a
     * count that is already running.
     */
    private boolean isTimeBegin = false;
    private boolean isRecording;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private DecimalFormat decimalFormat;
    private LinearLayout test_layout_button;
    private AlphaAnimation mHiddenAction;
    private AudioConfiguration mAudioConfiguration;
    private VideoConfiguration mVideoConfiguration;
    private Toolbar toolbar;
    private TextView centerTitle;
    private static final boolean OPEN_FIXED_FLAG = false;
    /**
     * Meeting id text from the meeting_id extra in the invited flow, parsed to an int only when
     * the user accepts; it stays null in the self-created flow.
     */
    private String meetingId;
    //音频参数设置
    public static final int CHANNEL = 1;//单声道
    public static final int SAMPLERATE = 16000;//采样率

    /**
     * Activity onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All three init steps depend on each other: initViews creates mLFLiveView (inside
        // showPreviewWindow) and meetingV2Helper, initLiveView configures that view, and initData
        // may schedule createMeeting and start capture on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_v2);
        toolbar = findViewById(R.id.toolbar);
        // Paired with the unregister call in onDestroy; from here on onMeetingImMessage can
        // receive posted messages.
        EventBus.getDefault().register(this);
        // Makes the system bars transparent, and ImmersionBar handles the toolbar as the title
        // bar.
        ImmersionBar.with(this).titleBar(toolbar, false)
                .transparentBar()
                .init();
        //粗略判断是否是5.0 以上的手机，适配状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // On API 21 and above this listener sets the top system window inset to zero and keeps
            // left, right and bottom, so the content is not padded down under the transparent
            // status bar; requestApplyInsets makes the new listener take effect at once.
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(MeetingV2Activity.this, android.R.color.transparent));
        }
        // Screen size is only logged here; tile sizes come from the metrics field, which
        // showPreviewWindow fills.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        Log.i(TAG, "oncreate taishan : width = " + outMetrics.widthPixels + ", height = " + outMetrics.heightPixels);
        if (getIntent() != null) {
            // Defaults to 0, a voice call, when the extra is missing.
            chatType = getIntent().getIntExtra("chattype", 0);
        }
        initViews();
        initLiveView();
        initData();
        AudioUtils.changeToSpeakerNormal(this);
    }

    /**
     * Chooses the screen's mode from intent extras. When show_button is true, only the test
     * buttons are shown and neither call flow starts. Otherwise from_type false means an incoming
     * invitation and true a meeting this user creates.
     */
    private void initData() {
        if (getIntent() != null) {
            formType = getIntent().getBooleanExtra("from_type", false);
            boolean isTest = getIntent().getBooleanExtra("show_button", false);

            if (isTest) {
                test_layout_button.setVisibility(View.VISIBLE);

            } else {
                test_layout_button.setVisibility(View.GONE);

                // Invited flow: remote tiles are built from the invite list at once, and the
                // accept and hang-up bar and the inviter panel are shown; the join waits until
                // acceptImageView is tapped.
                if (!formType) {
                    meetingId = getIntent().getStringExtra("meeting_id");
                    showOtherWindows(meetingUserInfoList);
                    incomingActionContainer.setVisibility(View.VISIBLE);
                    showInvitedLayout(chatType);
                    connectedActionContainer.setVisibility(View.GONE);

                } else {

                    incomingActionContainer.setVisibility(View.GONE);
                    connectedActionContainer.setVisibility(View.VISIBLE);

                    groupId = getIntent().getStringExtra("meeting_group_id"); //我主动创建的会议

                    // Self-created flow: creation waits one second on meetingHandler and capture
                    // starts right after createMeeting; if the screen closes first, onDestroy
                    // removes this pending runnable.
                    meetingHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            meetingV2Helper.createMeeting(uId, groupId, meetingUserInfoList, chatType); //呼人附带的
                            mLFLiveView.start();
                        }
                    }, 1000);
                    // The other invitees' tiles are added at once, before the delayed creation
                    // runs, so each shows its loading animation until dynamicOpenIjk starts its
                    // stream.
                    showOtherWindows(meetingUserInfoList);
                }

                // In voice calls the switch-camera control is made INVISIBLE rather than GONE, so
                // it still takes up its space in the bar.
                if (chatType == 0) {
                    switchCameraImageViewLayout.setVisibility(View.INVISIBLE);
                } else {
                    switchCameraImageViewLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        getLifecycle().addObserver(GroupCallMsgCallBack.Instance());
        // One-second fade from opaque to transparent, played on the incoming bar when the call is
        // accepted.
        mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
        mHiddenAction.setDuration(1000);
        //-----------------------------------hidden
        test_layout_button = findViewById(R.id.test_layout_button);
        btnRecord = findViewById(R.id.btnRecord);
        tv_meetid = findViewById(R.id.tv_meetid);
        durationTextView = findViewById(R.id.durationTextView);
        btn_mic = findViewById(R.id.btn_mic);
        btn_face = findViewById(R.id.btn_face);
        //-----------------------------------------

        btn_create = findViewById(R.id.btn_create);
        btn_add = findViewById(R.id.btn_add);
        btn_exit = findViewById(R.id.btn_exit);
        ts_test = findViewById(R.id.ts_test);

        incomingActionContainer = findViewById(R.id.incomingActionContainer);
        incomingHangupImageView = findViewById(R.id.incomingHangupImageView);
        acceptImageView = findViewById(R.id.acceptImageView);

        connectedActionContainer = findViewById(R.id.connectedActionContainer);
        connectedHangupImageView = findViewById(R.id.connectedHangupImageView);
        audio_mute_layout = findViewById(R.id.audio_mute_layout);
        audio_mute_img = findViewById(R.id.audio_mute_img);
        switchCameraImageViewLayout = findViewById(R.id.switchCameraImageViewLayout);

        iv_invite_head = findViewById(R.id.iv_invite_head);
        tv_invite_name = findViewById(R.id.tv_invite_name);
        tv_invite_chattype = findViewById(R.id.tv_invite_chattype);
        rl_invited_list = findViewById(R.id.rl_invited_list);
        //------------------------------------hidden
        btnRecord.setOnClickListener(this);
        btn_mic.setOnClickListener(this);
        btn_face.setOnClickListener(this);
        btn_create.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        ts_test.setOnClickListener(this);
        connectedHangupImageView.setOnClickListener(this);
        audio_mute_layout.setOnClickListener(this);
        switchCameraImageViewLayout.setOnClickListener(this);

        incomingHangupImageView.setOnClickListener(this);
        acceptImageView.setOnClickListener(this);

        meetingV2Helper = new MeetingV2Helper(this);
        // Integer.parseInt throws NumberFormatException unless the stored uid is a decimal integer
        // string; elsewhere the id is compared with MeetingUserInfo.getUid() as the text uId + "".
        uId = Integer.parseInt(SPUtil.getInstance().getUid());
        spsPps = SPUtil.getInstance().getMeetingSpsPps();
        //spsPps 格式为 "sps_pps"，两段均为 Base64
        if (!"".equals(spsPps)) {
            sps = Base64.decode(spsPps.split("_")[0], Base64.NO_WRAP);
            pps = Base64.decode(spsPps.split("_")[1], Base64.NO_WRAP);

            meetingV2Helper.mSps = sps;
            meetingV2Helper.mPps = pps;
            meetingV2Helper.mSpsString = spsPps.split("_")[0];
            meetingV2Helper.mPpsString = spsPps.split("_")[1];
        }
        jrtplibUtils = JrtplibUtils.getInstance();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        meetingHashMap = new ConcurrentHashMap<>();
        meetingHashMap_Temp = new ConcurrentHashMap<>();
        meetingFixedList = new ArrayList<>();

        dynamic_gridLayout = findViewById(R.id.dynamic_gridLayout);

        if (getIntent() != null) {
            // The list must be present: showPreviewWindow, called next, loops over it without a
            // null check, as does showOtherWindows later.
            meetingUserInfoList = getIntent().getParcelableArrayListExtra("meeting_info_list");
        }

        // The local preview tile is added to the grid before any remote tile, so it is always the
        // first cell; remote tiles follow in the order they are added.
        showPreviewWindow();
        dynamicInit();
    }

    /**
     * Configures the CameraLivingView created in showPreviewWindow: every call gets mono 16000 Hz
     * audio with echo cancellation, and only calls with chatType other than 0 also get a 176x176,
     * 15 fps video configuration with both bitrate arguments set to 400 and a camera-open
     * listener.
     */
    private void initLiveView() {
        SopCastLog.isOpen(true);

        // init() runs before any configuration is applied to the view.
        mLFLiveView.init();

        AudioConfiguration.Builder audioBuilder = new AudioConfiguration.Builder();
        audioBuilder.setAec(true);
        audioBuilder.setFrequency(SAMPLERATE);
        audioBuilder.setChannelCount(CHANNEL);
        mAudioConfiguration = audioBuilder.build();
        mLFLiveView.setAudioConfiguration(mAudioConfiguration);

        Log.d(TAG, "EnDeCoderSupportUtils.isH265DecoderSupport() --> " + EnDeCoderSupportUtils.isH265DecoderSupport());
        Log.d(TAG, "EnDeCoderSupportUtils.isH265EncoderSupport() --> " + EnDeCoderSupportUtils.isH265EncoderSupport());

        // Voice calls skip the video configuration and the camera listener.
        if (chatType != 0) {
            VideoConfiguration.Builder videoBuilder = new VideoConfiguration.Builder();

            videoBuilder.setSize(176, 176);
            videoBuilder.setFps(15);
            videoBuilder.setBps(400, 400);
            mVideoConfiguration = videoBuilder.build();
            mLFLiveView.setVideoConfiguration(mVideoConfiguration);
            mLFLiveView.setCameraOpenListener(new CameraListener() {
                @Override
                public void onOpenSuccess() {

                }

                @Override
                public void onOpenFail(int error) {
                    // Only a camera open failure is reported to the user, as a long toast; success
                    // and camera changes do nothing.
                    Toast.makeText(MeetingV2Activity.this, "摄像头开启失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCameraChange() {

                }
            });
        }

        // Output goes from the capture view through a RawPacker to MeetV2Send; the sender is
        // stopped before it is attached, and mLFLiveView.start() is only called later, after
        // createMeeting or addMeeting.
        RawPacker packer = new RawPacker(false);
        mLFLiveView.setPacker(packer);

        meetV2Send = new MeetV2Send();
        meetV2Send.stop();
        mLFLiveView.setSender(meetV2Send);
    }

    /**
     * Builds the local tile, a square half the screen width (a 1080-pixel-wide screen gives
     * 540x540), holding the capture view, the user's portrait over it in voice calls, and the
     * display name when the user is in meeting_info_list. It also fills metrics, which
     * showOtherWindows and dynamicOpenIjk read later, so it must run before them.
     */
    private void showPreviewWindow() {
        windowManager.getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams container_layoutParams = new RelativeLayout.LayoutParams(metrics.widthPixels / 2,
                metrics.widthPixels / 2);
        container_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        final RelativeLayout container_relativeLayout = new RelativeLayout(this);
        container_relativeLayout.setLayoutParams(container_layoutParams);

        // The second argument is true exactly when chatType is 0, a voice call.
        mLFLiveView = new CameraLivingView(this, chatType == 0);
        mLFLiveView.setPadding(1, 1, 1, 1);
        mLFLiveView.setLayoutParams(container_layoutParams);

        container_relativeLayout.addView(mLFLiveView);

        final TextView leftBottomTextView = getLeftBottomTextView();
        MeetingUserInfo meetingUserInfo = null;
        // Finds this user's entry by comparing uid text; if several entries match, the last one
        // wins, and if none match, a voice call shows the default header and the tile gets no name
        // label.
        for (MeetingUserInfo userInfo : meetingUserInfoList) {
            if (userInfo.getUid().equals(uId + "")) {
                meetingUserInfo = userInfo;
            }
        }

        // The portrait is added after the capture view, so in voice calls it is drawn on top of
        // it.
        if (chatType == 0) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(container_layoutParams);
            if (meetingUserInfo != null) {
                GlideApp.with(this)
                        .load(meetingUserInfo.getPortrait())
                        .error(R.drawable.default_header)
                        .into(imageView);
            } else {
                GlideApp.with(this)
                        .load(R.drawable.default_header)
                        .error(R.drawable.default_header)
                        .into(imageView);
            }
            container_relativeLayout.addView(imageView);
        }

        if (meetingUserInfo != null) {
            leftBottomTextView.setText(meetingUserInfo.getDisplayName());
            container_relativeLayout.addView(leftBottomTextView);
        }

        dynamic_gridLayout.addView(container_relativeLayout);
    }

    /**
     * Returns a new small white label anchored to the bottom-left of its tile; each tile needs its
     * own instance, since a view can have only one parent.
     */
    private TextView getLeftBottomTextView() {
        final TextView leftBottomTextView = new TextView(this);
        RelativeLayout.LayoutParams leftBottomTextView_layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftBottomTextView_layoutParams.setMargins(8, 4, 4, 8);
        leftBottomTextView_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftBottomTextView_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftBottomTextView.setTextColor(Color.WHITE);
        leftBottomTextView.setTextSize(10);
        leftBottomTextView.setLayoutParams(leftBottomTextView_layoutParams);
        return leftBottomTextView;
    }

    /**
     * Adds one half-width tile per listed user except the local user; each holds a player, a
     * full-size portrait, a centred loading animation and a name label at child indexes 0 to 3,
     * and is stored in meetingHashMap_Temp under its integer uid. No path is given to the player
     * here; dynamicOpenIjk starts it when that user's stream arrives.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showOtherWindows(List<MeetingUserInfo> meetingUserInfoList) {

        final RelativeLayout.LayoutParams container_layoutParams = new RelativeLayout.LayoutParams(metrics.widthPixels / 2,
                metrics.widthPixels / 2);
        container_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The player is one pixel narrower and shorter than its tile, for example 539x539 inside a
        // 540x540 tile on a 1080-pixel-wide screen.
        final ViewGroup.LayoutParams videoViewLayoutParams = new ViewGroup.LayoutParams(metrics.widthPixels / 2 - 1,
                metrics.widthPixels / 2 - 1);
        final RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        final RelativeLayout.LayoutParams headPortraitParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        headPortraitParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView leftBottomTextView;

        for (final MeetingUserInfo meetingUserInfo : meetingUserInfoList) {
            // The local user already has the preview tile, so it gets no remote tile.
            if (meetingUserInfo.getUid().equals(uId + "")) {
                continue;
            }
            final RelativeLayout container_relativeLayout = new RelativeLayout(this);
            container_relativeLayout.setLayoutParams(container_layoutParams);

            final IjkVideoView ijkVideoView = new IjkVideoView(this);
            ijkVideoView.setLayoutParams(videoViewLayoutParams);

            ijkVideoView.setPadding(1, 1, 1, 1);
            ijkVideoView.setRender(2);
            ijkVideoView.setAspectRatio(3);
            ijkVideoView.setDisplayAspectRatio(1);

            ImageView headImageView = new ImageView(this);
            headImageView.setLayoutParams(headPortraitParams);

            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(loadingParams);
            showMeetignLoading(imageView);
            leftBottomTextView = getLeftBottomTextView();
            container_relativeLayout.addView(ijkVideoView, 0);
            container_relativeLayout.addView(headImageView, 1);
            container_relativeLayout.addView(imageView, 2);
            container_relativeLayout.addView(leftBottomTextView, 3);

            GlideApp.with(this)
                    .load(meetingUserInfo.getPortrait())
                    .error(R.drawable.default_header)
                    .into(headImageView);
            leftBottomTextView.setText(meetingUserInfo.getDisplayName());
            dynamic_gridLayout.addView(container_relativeLayout);
            // Uids must be decimal integer strings for parseInt; if the list holds a uid twice,
            // the later tile replaces the earlier one in the map, while both stay in the grid.
            meetingHashMap_Temp.put(Integer.parseInt(meetingUserInfo.getUid()), container_relativeLayout);
        }
        meetingHashMap_Temp.size();
    }

    /**
     * Dispatches each registered control by view id, and after any branch calls stopPlayRing, so
     * any tap on these controls silences the ring.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // btnRecord toggles capture and its own label; isRecording records which action the next
        // tap performs.
        if (v.getId() == R.id.btnRecord) {
            if (isRecording) {
                btnRecord.setText("start");
                mLFLiveView.stop();
                isRecording = false;
            } else {
                btnRecord.setText("stop");
                mLFLiveView.start();
                isRecording = true;
            }

        } else if (v.getId() == R.id.btn_mic) {
            // The test mic button only mutes; the mute bar below is the control that toggles.
            mLFLiveView.mute(true);

        } else if (v.getId() == R.id.btn_face) {

            mLFLiveView.switchCamera();

        } else if (v.getId() == R.id.btn_create) {
        } else if (v.getId() == R.id.btn_add) {
            // The dialog only stores the entered number in meetId; capture starts at once, without
            // waiting for the dialog to close.
            AddMeetingAddressDialog();
            mLFLiveView.start();
        } else if (v.getId() == R.id.btn_exit) {
            exitMeeting();

        } else if (v.getId() == R.id.connectedHangupImageView) {
            exitMeeting();
        } else if (v.getId() == R.id.ts_test) {
            new GsonBuilder().create();
            JSONObject o = null;
            try {
                o = new JSONObject("{meetingListId:1006-1023-1156-1137,meetingRoomId:91177}");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String listId = o.optString("meetingListId");
            String roomId = o.optString("meetingRoomId");

            System.out.println("test JSONObject roomid = " + roomId);
            System.out.println("test JSONObject listid = " + listId);
        } else if (v.getId() == R.id.audio_mute_layout) {
            // audio_mute_flag records whether the microphone is muted; each tap flips it and swaps
            // the icon to match.
            if (audio_mute_flag) {//关闭静音
                audio_mute_img.setImageResource(R.drawable.im_unmute);
                mLFLiveView.mute(false);
                audio_mute_flag = false;
            } else {//打开静音
                audio_mute_img.setImageResource(R.drawable.im_mute);
                mLFLiveView.mute(true);
                audio_mute_flag = true;
            }

        } else if (v.getId() == R.id.switchCameraImageViewLayout) {

            mLFLiveView.switchCamera();

        } else if (v.getId() == R.id.incomingHangupImageView) {
            exitMeeting();
        } else if (v.getId() == R.id.acceptImageView) {
            // Accepting fades out the invitation bar, shows the in-call bar and starts the call
            // timer unless a stream has already started it; joining follows one second later.
            incomingActionContainer.startAnimation(mHiddenAction);
            incomingActionContainer.setVisibility(View.GONE);
            connectedActionContainer.setVisibility(View.VISIBLE);

            if (!isTimeBegin) {
                durationTextView.setVisibility(View.VISIBLE);
                timekeeperStart();
            }

            meetingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (meetingId != null) {
                        // Both the join and the capture start are skipped when meeting_id was
                        // missing; when present, it must be a decimal integer string or parseInt
                        // throws inside the posted runnable.
                        meetingV2Helper.addMeeting(uId, Integer.parseInt(meetingId), chatType);
                        mLFLiveView.start();
                    }
                }
            }, 1000);


        }
        stopPlayRing();
    }

    /**
     * Passes the push id to the MeetV2Send used by mLFLiveView; meetV2Send is created in
     * initLiveView, so this and the following setters only work once onCreate has run.
     */
    public void tempSetPushId(int pushId) {
        meetV2Send.setPushid(pushId);
    }

    /**
     * Hands the audio RTP session handle to the sender; tempSetHandlerV below does the same for
     * video.
     */
    public void tempSetHandlerA(long rtpSessionHandler) {
        meetV2Send.setRtpAudioSessionHandler(rtpSessionHandler);
    }

    public void tempSetHandlerV(long rtpSessionHandler) {
        meetV2Send.setRtpVideoSessionHandler(rtpSessionHandler);
    }

    public void tempSetNoSend() {
        meetV2Send.setSend(false);
    }

    /**
     * Capture is paused while the activity is not visible and resumed in onStart, which also runs
     * right after onCreate on first launch.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLFLiveView.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLFLiveView.resume();
    }

    /**
     * The null token removes every pending message and delayed runnable, so no create or join runs
     * after destruction; then the timer is cancelled, the ring stopped, capture stopped and
     * released before the helper stops the meeting, and EventBus registration is ended.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        meetingHandler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            mTimer.cancel();
        }
        stopPlayRing();
        mLFLiveView.stop();
        mLFLiveView.release();
        meetingV2Helper.stopMeeting();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 添加会议
     */
    private void AddMeetingAddressDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View addMeeting = inflater.inflate(R.layout.meeting_address_dialog, (ViewGroup) findViewById(R.id.dialog));

        final EditText editText = addMeeting.findViewById(R.id.meeting_address);
        Button ok = addMeeting.findViewById(R.id.ok);
        Button cancel = addMeeting.findViewById(R.id.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
        builder.setTitle("加入会议");
        builder.setView(addMeeting);

        final Dialog dialog = builder.create();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String data = editText.getText().toString();
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(MeetingV2Activity.this, "Meeting No. is empty!", Toast.LENGTH_SHORT).show();
                } else {
                    meetId = Integer.parseInt(data);
                }
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 界面初始化显示gridlayout
     */
    private void dynamicInit() {
        dynamic_gridLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps only a weak reference to the activity, so queued messages do not keep a finished
     * activity in memory; messages arriving after the activity is collected are dropped. OPENIJK
     * reads PATH, MEETID, USERID, hasaudio, hasvideo and pushid; OTHER_EXIT reads removeUid and
     * pushid; MEETID reads meetid; ERROR reads error.
     */
    public static class MeetingHandler extends Handler {
        private final WeakReference<MeetingV2Activity> mActivity;

        public MeetingHandler(MeetingV2Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MeetingV2Activity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == MEETING_HANDLER_WHAT_OPENIJK) {
                    activity.dynamicOpenIjk(msg.getData().getString("PATH"), msg.getData().getInt("MEETID"), msg.getData().getInt("USERID"),
                            msg.getData().getInt("hasaudio"), msg.getData().getInt("hasvideo"), msg.getData().getInt("pushid"));
                    // The first stream that opens also stops the incoming ring.
                    activity.stopPlayRing();
                } else if (msg.what == MEETING_HANDLER_WHAT_OTHER_EXIT) {//1、收到群控执行这里2、关闭和他人的连接
                    activity.dynamicExitIjk(msg.getData().getInt("removeUid"),
                            msg.getData().getInt("pushid"));
                } else if (msg.what == MEETING_HANDLER_WHAT_MEETID) {//toolbar上面显示会议id
                    activity.tv_meetid.setText("MeetId = " + msg.getData().getInt("meetid"));
                } else if (msg.what == MEETING_HANDLER_ERROR) {//提示用户的错误信息
                    Toast.makeText(activity, msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
                    // Any error message ends the call right after its toast.
                    activity.exitMeeting();
                }
            }
        }
    }

    /**
     * 移除退出用户的视频窗口
     *
     * @param removeUid removeUid
     * @param pushId    pushId
     */
    public void dynamicExitIjk(final int removeUid, final int pushId) {//1 - 关闭和他人连接
        ((IjkVideoView) meetingHashMap_Temp.get(removeUid).getChildAt(0)).setVisibility(View.VISIBLE);
        ((ImageView) meetingHashMap_Temp.get(removeUid).getChildAt(1)).setVisibility(View.VISIBLE);
        ((ImageView) meetingHashMap_Temp.get(removeUid).getChildAt(2)).setVisibility(View.GONE);
        // The visibility changes above require a tile for removeUid in meetingHashMap_Temp. The
        // started player is then dropped, the container removed from the grid and from the map,
        // and the call is exited when no remote tile is left; exitMeeting calls finish but
        // returns, so the player reset for pushId below still runs.
        meetingHashMap.remove(removeUid);
        dynamic_gridLayout.removeView(meetingHashMap_Temp.get(removeUid));
        meetingHashMap_Temp.remove(removeUid);
        if (meetingHashMap_Temp.size() == 0) {
            exitMeeting();
        }
        meetingV2Helper.exeNativeSksResetPlayerData(pushId);
    }

    /**
     * 打开视频窗口
     *
     * @param path 播放地址
     */
    public void dynamicOpenIjk(String path, int meetid, int userid, int hasaudio, int hasvideo, int pushid) {
        // Starts playing a remote user's stream at path; a user whose player is already started is
        // ignored, so repeated open messages for one user do nothing until dynamicExitIjk.
        if (meetingHashMap.get(userid) != null)
            return;
        // The first stream that opens starts the call timer if accepting has not already started
        // it.
        if (!isTimeBegin) {
            durationTextView.setVisibility(View.VISIBLE);
            timekeeperStart();
        }
        //动态 userid
        if (meetingHashMap_Temp.get(userid) == null) {
            //生成新的一个窗口
            RelativeLayout.LayoutParams container_layoutParams = new RelativeLayout.LayoutParams(metrics.widthPixels / 2,
                    metrics.widthPixels / 2);
            container_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            final ViewGroup.LayoutParams videoViewLayoutParams = new ViewGroup.LayoutParams(metrics.widthPixels / 2 - 1,
                    metrics.widthPixels / 2 - 1);
            final RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            final RelativeLayout.LayoutParams headPortraitParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            headPortraitParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView leftBottomTextView;
            final RelativeLayout container_relativeLayout = new RelativeLayout(this);
            container_relativeLayout.setLayoutParams(container_layoutParams);

            IjkVideoView ijkVideoView = new IjkVideoView(this);
            ijkVideoView.setLayoutParams(videoViewLayoutParams);

            ijkVideoView.setPadding(1, 1, 1, 1);
            ijkVideoView.setRender(2);
            ijkVideoView.setAspectRatio(3);
            ijkVideoView.setDisplayAspectRatio(1);

            ImageView headImageView = new ImageView(this);
            headImageView.setLayoutParams(headPortraitParams);

            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(loadingParams);
            showMeetignLoading(imageView);//添加加载动态图
            leftBottomTextView = getLeftBottomTextView();
            container_relativeLayout.addView(ijkVideoView, 0);
            container_relativeLayout.addView(headImageView, 1);
            container_relativeLayout.addView(imageView, 2);
            container_relativeLayout.addView(leftBottomTextView, 3);

            GlideApp.with(this)
                    .load(R.drawable.default_header)
                    .error(R.drawable.default_header)
                    .into(headImageView);
            leftBottomTextView.setText(userid + "：临时加入");
            dynamic_gridLayout.addView(container_relativeLayout);
            meetingHashMap_Temp.put(userid, container_relativeLayout);

            // The new tile is then handled by index, the same way as an existing one: the player
            // is shown, the portrait only in voice calls, and the loading animation is hidden
            // before the stream starts.
            ijkVideoView = (IjkVideoView) meetingHashMap_Temp.get(userid).getChildAt(0);
            ijkVideoView.setVisibility(View.VISIBLE);
            headImageView = (ImageView) meetingHashMap_Temp.get(userid).getChildAt(1);
            if (chatType == 0) {
                headImageView.setVisibility(View.VISIBLE);
            } else {
                headImageView.setVisibility(View.GONE);
            }
            imageView = (ImageView) meetingHashMap_Temp.get(userid).getChildAt(2);
            imageView.setVisibility(View.GONE);
            meetingHashMap.put(userid, ijkVideoView);
            Log.d(TAG, "open ijk path = " + path);
            // In this branch the player keeps the aspect ratio 3 it was given when built.
            ijkVideoView.setVideoPath(path);
            ijkVideoView.start();
        } else {
            // Tile already built by showOtherWindows: same visibility changes, but the player's
            // settings are applied again with aspect ratio 2 before it starts.
            IjkVideoView ijkVideoView = (IjkVideoView) meetingHashMap_Temp.get(userid).getChildAt(0);
            ijkVideoView.setVisibility(View.VISIBLE);
            ImageView headImageView = (ImageView) meetingHashMap_Temp.get(userid).getChildAt(1);
            if (chatType == 0) {
                headImageView.setVisibility(View.VISIBLE);
            } else {
                headImageView.setVisibility(View.GONE);
            }
            ImageView imageView = (ImageView) meetingHashMap_Temp.get(userid).getChildAt(2);
            imageView.setVisibility(View.GONE);
            meetingHashMap.put(userid, ijkVideoView);
            Log.d(TAG, "open ijk path = " + path);
            //旧人连接新人
            ijkVideoView.setVideoPath(path);
            ijkVideoView.setPadding(1, 1, 1, 1);
            ijkVideoView.setRender(2);
            ijkVideoView.setAspectRatio(2);
            ijkVideoView.setDisplayAspectRatio(1);
            ijkVideoView.start();
        }
    }

    /**
     * 打开视频
     *
     * @param path 播放地址
     */
    public void openIJK(String path) {//是一个sdp
        Log.d(TAG, "openIJK --> Thread.currentThread = " + Thread.currentThread().getName());
        ijkVideoView1.setVideoPath(path);
        ijkVideoView1.start();
    }

    private void openIjkBySdp(IjkVideoView playwindow, String path) {

        playwindow.setVideoPath(path);
        playwindow.start();
    }

    /**
     * Uses load_meeting as the background and starts it when that drawable is Animatable, such as
     * an AnimationDrawable; any other drawable is shown as it is.
     */
    private void showMeetignLoading(ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.load_meeting);
        Drawable drawable = imageView.getBackground();

        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * Back does not close the screen directly; it asks for confirmation, and only OK leaves,
     * through exitMeeting.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {

        LayoutInflater inflater = getLayoutInflater();
        View addMeeting = inflater.inflate(R.layout.exit_talk_dialog, (ViewGroup) findViewById(R.id.dialog));

        Button ok = addMeeting.findViewById(R.id.ok);
        Button cancel = addMeeting.findViewById(R.id.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
        builder.setTitle("退出会议？");
        builder.setView(addMeeting);

        final Dialog dialog = builder.create();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                exitMeeting();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 退出会议
     */
    private void exitMeeting() {
        if (meetingV2Helper.isMeeting) {//当前处于会议否？否不要exit,释放内存即可
            meetingV2Helper.exitMeeting(uId);//关闭连接；发送rtp 关闭当前窗口pushid
            exitMeetingRelease();
        }

        // Player data is reset and the activity finished whether or not a meeting is active, so
        // this is also how an invitation is declined before joining.
        meetingV2Helper.exeNativeSksResetPlayersData();//重置播放器数据
        finish();
    }

    private void exitMeetingRelease() {

    }

    /**
     * Fills the invitation panel: entry 0 of meeting_info_list is shown as the inviter with
     * portrait and name, chatType chooses voice or video wording, and each entry from index 1 on
     * gets a 50dp rounded portrait with a small grey name under it in rl_invited_list. The list
     * needs at least one entry for get(0).
     */
    private void showInvitedLayout(int chatType) {

        ImageLoader.loadCenterCrop(this, meetingUserInfoList.get(0).getPortrait(), iv_invite_head, R.drawable.default_im_header, R.drawable.default_im_header);
        Log.i(TAG, "first imag --> " + meetingUserInfoList.get(0).getPortrait());
        tv_invite_name.setText(meetingUserInfoList.get(0).getDisplayName());

        String string;

        if (chatType == 0) {
            string = "邀请你加入" + "语音" + "通话";
        } else {
            string = "邀请你加入" + "视频" + "通话";
        }
        tv_invite_chattype.setText(string);

        if (meetingUserInfoList != null) {

            for (int i = 1; i < meetingUserInfoList.size(); i++) {

                // In these LayoutParams, -2 is WRAP_CONTENT and -1 is MATCH_PARENT.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        -2, -2);
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setPadding(8, 2, 8, 2);
                linearLayout.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        Circle2ImageView.dp2px(this, 50),
                        Circle2ImageView.dp2px(this, 50));
                Circle2ImageView iv = new Circle2ImageView(this);
                iv.setLayoutParams(params2);
                iv.setCornerRadius(10);

                ImageLoader.loadCenterCrop(this, meetingUserInfoList.get(i).getPortrait(), iv, R.drawable.default_im_header, R.drawable.default_im_header);

                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                        -1, -2);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params3);
                textView.setTextColor(getResources().getColor(R.color.gray));
                textView.setTextSize(10);
                textView.setText(meetingUserInfoList.get(i).getDisplayName());

                linearLayout.addView(iv);
                linearLayout.addView(textView);

                rl_invited_list.addView(linearLayout);
            }
        }
    }

    private void startPlayRing() {
        if (!MediaSoundUtil.getInstance(this).isPlaying()) {

            if (formType) {
                MediaSoundUtil.getInstance(this).playRejectSound();
            } else {
                MediaSoundUtil.getInstance(this).initViarbtor();
                MediaSoundUtil.getInstance(this).playRingSound();
            }
        }
    }

    /**
     * Calls stopPlayAddViarbtor on the MediaSoundUtil singleton; it runs after each click, when a
     * stream opens, and in onDestroy.
     */
    private void stopPlayRing() {
        MediaSoundUtil.getInstance(this).stopPlayAddViarbtor();
    }

    /**
     * Resets the count and, only the first time, schedules a Timer whose task each second posts a
     * runnable to the UI thread that shows time and then increments it, so the first tick shows
     * 00:00:00 at once. The Timer thread itself only posts.
     */
    private void timekeeperStart() {
        time = 0;
        isTimeBegin = true;
        if (mTimer == null) {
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
     * Splits seconds into two-digit hours, minutes and seconds; for 3725, 3725/3600 = 1,
     * 3725%3600/60 = 2 and 3725%60 = 5 give 01:02:05. Hours above 99 print with more than two
     * digits.
     */
    private String formatTime(int second) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("00");
        }
        String hh = decimalFormat.format(second / 3600);
        String mm = decimalFormat.format(second % 3600 / 60);
        String ss = decimalFormat.format(second % 60);
        return hh + ":" + mm + ":" + ss;
    }

    /**
     * Runs on the main thread for each posted UserSSRCV2Bean: type 710 goes to meetingAddUserJoin,
     * 711 to meetingDeleUserQuit, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingImMessage(UserSSRCV2Bean message) {
        int msgtype = message.getMsgType();
        if (msgtype == 710) {
            meetingV2Helper.meetingAddUserJoin(message);
            Log.d(TAG, "taishan --> onMeetingImMessage meetingAddUserJoin = ");
        } else if (msgtype == 711) {
            meetingV2Helper.meetingDeleUserQuit(message);
            Log.d(TAG, "taishan --> onMeetingImMessage meetingDeleUserQuit = ");
        }
    }
}
