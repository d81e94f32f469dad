/*
 * Runs a multi-party voice or video meeting screen. It lays out a grid of square tiles: one local
 * camera preview, plus one tile per remote participant. Local audio and video are published
 * through a CameraLivingView wired to a RawPacker and a MeetSend sender, and each remote stream
 * plays in an IjkVideoView opened from an SDP string. onCreate runs initViews, initLiveView and
 * initData in that order, because initLiveView configures the view that initViews creates.
 * Messages posted to meetingHandler later open or remove remote tiles, show the meeting id, or
 * leave on error. Two uid-keyed maps track each participant's tile and whether its stream is
 * playing.
 */
package com.evvidor.immodule.meeting;

import com.alibaba.android.arouter.facade.annotation.Route;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.meeting.MeetingUserInfo;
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
import com.garbeto.sopcastsdk.stream.sender.meet.MeetSend;
import com.garbeto.sopcastsdk.ui.CameraLivingView;
import com.garbeto.sopcastsdk.utils.SopCastLog;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter path for this screen. The intent extras read are chattype (0 means voice only, any other
 * value means video), from_type (true when this side creates the meeting), show_button,
 * meeting_id, meeting_group_id and meeting_info_list.
 */
@Route(path = "/ImModule/MeetingActivity")
public class MeetingActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Buttons of the test_layout_button panel, which initData shows only when the show_button
     * extra is set. Every click is routed through onClick.
     */
    private Button mRecordBtn, btn_mic, btn_face, btn_create, btn_add, btn_exit, ts_test;

    /**
     * Answer and hang-up controls shown to an invited user until the call is accepted. They are
     * then swapped for connectedActionContainer.
     */
    private RelativeLayout incomingActionContainer;
    private ImageView incomingHangupImageView, acceptImageView;

    private LinearLayout connectedActionContainer;
    private LinearLayout connectedHangupImageView, switchCameraImageViewLayout;

    private TextView tv_meetid, durationTextView;

    private LinearLayout test_layout_button;

    private ImageView audio_mute_img;
    private LinearLayout audio_mute_layout;
    /**
     * Tracks whether the local microphone is muted by audio_mute_layout. It starts false, matching
     * an unmuted live view.
     */
    private boolean audio_mute_flag = false;

    private IjkVideoView ijkVideoView1;
    private IjkVideoView ijkVideoView2;
    private IjkVideoView ijkVideoView3;
    private IjkVideoView ijkVideoView4;
    private IjkVideoView ijkVideoView5;
    private IjkVideoView ijkVideoView6;

    public String str = "";

    /**
     * Maps a remote uid to the IjkVideoView that is already playing its stream. dynamicOpenIjk
     * returns early for a uid present here, so a repeated open message does not restart playback.
     */
    public ConcurrentHashMap<Integer, IjkVideoView> meetingHashMap;
    /**
     * What codes handled by MeetingHandler, with their Bundle keys: OPENIJK carries PATH, MEETID
     * and USERID; OTHER_EXIT carries removeUid; MEETID carries meetid; ERROR carries error.
     */
    public static final int MEETING_HANDLER_WHAT_OPENIJK = 11;
    public static final int MEETING_HANDLER_ERROR = 88;
    public static final int MEETING_HANDLER_WHAT_OTHER_EXIT = 22;//接收到对方退出消息之后
    public static final int MEETING_HANDLER_WHAT_MEETID = 99;
    /**
     * Maps a remote uid to its tile. Each tile's children sit in a fixed order that getChildAt
     * relies on: 0 is the IjkVideoView, 1 the portrait cover, 2 the loading image and 3 the name
     * label.
     */
    public ConcurrentHashMap<Integer, RelativeLayout> meetingHashMap_Temp;
    private WindowManager windowManager;
    /**
     * Filled in showPreviewWindow. showOtherWindows and dynamicOpenIjk size their tiles from it,
     * so they must run after that method.
     */
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * True when this side creates the meeting, false when it was invited. It also picks the sound
     * played in startPlayRing.
     */
    private boolean formType = false;
    public int chatType = 0;
    public boolean onlyAudio = true;
    /**
     * Participants from the intent. The entry whose uid equals uId is the local user, and index 0
     * is shown as the inviter in showInvitedLayout.
     */
    private List<MeetingUserInfo> meetingUserInfoList;
    public List<IjkVideoView> meetingFixedList;

    private MeetingHelper meetingHelper;
    private CameraLivingView mLFLiveView;
    private AudioConfiguration mAudioConfiguration;
    private VideoConfiguration mVideoConfiguration;

    public JrtplibUtils jrtplibUtils;

    /**
     * Sender attached to the live view in initLiveView. tempSetHandlerA, tempSetHandlerV and
     * tempSetNoSend configure it.
     */
    public MeetSend meetSend;

    /**
     * Set only in invited mode. It is parsed to an int when the user accepts, and nothing is
     * joined while it is null.
     */
    private String meetingId;
    private String groupId;
    private TextView centerTitle;

    private TextView tv_invite_name;
    private TextView tv_invite_chattype;
    private Circle2ImageView iv_invite_head;
    private LinearLayout rl_invited_list;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Elapsed call seconds. The timer task increments it on the UI thread. isTimeBegin makes sure
     * the timer is started only once per activity.
     */
    private int time;
    private boolean isTimeBegin = false;
    private DecimalFormat decimalFormat;

    /**
     * Flipped by btnRecord to alternate between starting and stopping the live view.
     */
    private boolean isRecording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //toolbar 透明,允许透明状态栏
        ImmersionBar.with(this).titleBar(toolbar, false).transparentBar().init();

        // translucent system UI  全透明实现，5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // Returns the default insets with the top inset forced to 0. Content then draws under
            // the transparent status bar, while the left, right and bottom insets are kept.
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            // Asks for a new insets pass so the listener just installed takes effect.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        // These metrics are only logged. Layout sizes come from the metrics field filled in
        // showPreviewWindow.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        Log.i(TAG, "oncreate taishan : width = " + dm.widthPixels + ", height = " + dm.heightPixels);

        if (getIntent() != null) {

            // Must be read before initViews. showPreviewWindow picks the camera mode and portrait
            // cover from chatType, and initLiveView uses it to decide on video.
            chatType = getIntent().getIntExtra("chattype", 0);
        }

        // The order matters: initViews creates mLFLiveView and the tiles, initLiveView configures
        // that view, and initData relies on both.
        initViews();
        initLiveView();
        initData();
        //声音开到扬声器模式
        AudioUtils.changeToSpeakerNormal(this);

    }

    private AlphaAnimation mHiddenAction;

    private void initData() {
        if (getIntent() != null) {
            formType = getIntent().getBooleanExtra("from_type", false);
            // Test-panel mode. Neither meeting branch runs, so no create or join happens and the
            // camera-switch visibility is left unchanged.
            if (getIntent().getBooleanExtra("show_button", false)) {
                //视频墙
                test_layout_button.setVisibility(View.VISIBLE);
            } else {
                test_layout_button.setVisibility(View.GONE);
                if (!formType) {

                    // Invited mode. Remote tiles appear with loading spinners beside the answer
                    // controls, and joining waits for acceptImageView.
                    meetingId = getIntent().getStringExtra("meeting_id");
                    //只显示对方
                    showOtherWindows(meetingUserInfoList);
                    incomingActionContainer.setVisibility(View.VISIBLE);
                    showInvitedLayout(chatType);
                    connectedActionContainer.setVisibility(View.GONE);
                } else {
                    incomingActionContainer.setVisibility(View.GONE);
                    connectedActionContainer.setVisibility(View.VISIBLE);

                    // Creator mode. The create call is posted 1000 ms later on the main thread.
                    // onDestroy removes it if the screen closes first, and the remote tiles built
                    // just below already exist when it runs.
                    groupId = getIntent().getStringExtra("meeting_group_id");
                    //创建会议
                    meetingHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            meetingHelper.createMeeting(uId, groupId, meetingUserInfoList, chatType);
                            mLFLiveView.start();
                        }
                    }, 1000);


                    //只显示对方
                    showOtherWindows(meetingUserInfoList);
                }

                //视频通话，显示摄像头切换按钮
                if (chatType == 0) {
                    switchCameraImageViewLayout.setVisibility(View.INVISIBLE);
                } else {
                    switchCameraImageViewLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initViews() {

        // A one-second fade-out played on the incoming controls when the call is accepted.
        mHiddenAction = new AlphaAnimation(1.0f, 0.0F);
        mHiddenAction.setDuration(1000L);

        test_layout_button = (LinearLayout) findViewById(R.id.test_layout_button);
        mRecordBtn = (Button) findViewById(R.id.btnRecord);
        tv_meetid = (TextView) findViewById(R.id.tv_meetid);
        durationTextView = (TextView) findViewById(R.id.durationTextView);
        btn_mic = (Button) findViewById(R.id.btn_mic);
        btn_face = (Button) findViewById(R.id.btn_face);
        btn_create = (Button) findViewById(R.id.btn_create);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        ts_test = (Button) findViewById(R.id.ts_test);

        incomingActionContainer = (RelativeLayout) findViewById(R.id.incomingActionContainer);
        incomingHangupImageView = (ImageView) findViewById(R.id.incomingHangupImageView);
        acceptImageView = (ImageView) findViewById(R.id.acceptImageView);

        connectedActionContainer = (LinearLayout) findViewById(R.id.connectedActionContainer);
        connectedHangupImageView = (LinearLayout) findViewById(R.id.connectedHangupImageView);


        audio_mute_layout = (LinearLayout) findViewById(R.id.audio_mute_layout);
        audio_mute_img = (ImageView) findViewById(R.id.audio_mute_img);
        switchCameraImageViewLayout = (LinearLayout) findViewById(R.id.switchCameraImageViewLayout);


        iv_invite_head = (Circle2ImageView) findViewById(R.id.iv_invite_head);
        tv_invite_name = (TextView) findViewById(R.id.tv_invite_name);
        tv_invite_chattype = (TextView) findViewById(R.id.tv_invite_chattype);
        rl_invited_list = (LinearLayout) findViewById(R.id.rl_invited_list);

        mRecordBtn.setOnClickListener(this);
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

        meetingHelper = new MeetingHelper(this);
        // The local uid is stored as a string. Integer.parseInt throws NumberFormatException if it
        // is not a decimal int.
        uId = Integer.parseInt(SPUtil.getInstance().getUid());

        // The cached value holds two Base64 parts joined by "_": for "X_Y", X is decoded as SPS
        // and Y as PPS, both NO_WRAP, and handed to MeetingHelper. An empty value skips this step,
        // leaving sps and pps null.
        spsPps = SPUtil.getInstance().getMeetingSpsPps();
        if (!"".equals(spsPps)) {
            sps = android.util.Base64.decode(spsPps.split("_")[0], android.util.Base64.NO_WRAP);
            pps = android.util.Base64.decode(spsPps.split("_")[1], android.util.Base64.NO_WRAP);
            meetingHelper.mSps = this.sps;
            meetingHelper.mPps = this.pps;
        }


        jrtplibUtils = JrtplibUtils.getInstance();

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        meetingHashMap = new ConcurrentHashMap<>();
        meetingHashMap_Temp = new ConcurrentHashMap<>();
        meetingFixedList = new ArrayList<>();

        dynamic_gridLayout = (GridLayout) findViewById(R.id.dynamic_gridLayout);

        if (getIntent() != null) {
            // Must be loaded before showPreviewWindow, which iterates this list to find the local
            // user.
            meetingUserInfoList = getIntent().getParcelableArrayListExtra("meeting_info_list");
        }
        // Added first, so the local preview is the first tile in the grid.
        showPreviewWindow();
        dynamicInit();
    }

    /**
     * Requires mLFLiveView from showPreviewWindow. Audio always gets echo cancellation at
     * SAMPLERATE Hz with CHANNEL channels. A 360x360, 30 fps video configuration and the
     * camera-failure toast are added only when chatType is not 0.
     */
    private void initLiveView() {
        SopCastLog.isOpen(true);

        mLFLiveView.init();
        AudioConfiguration.Builder Builder = new AudioConfiguration.Builder();
        Builder.setAec(true);
        Builder.setFrequency(SAMPLERATE);
        Builder.setChannelCount(CHANNEL);
        mAudioConfiguration = Builder.build();
        mLFLiveView.setAudioConfiguration(mAudioConfiguration);

        if (chatType != 0) {
            VideoConfiguration.Builder builder1 = new VideoConfiguration.Builder();
            builder1.setSize(360, 360);
            builder1.setFps(30);
            mVideoConfiguration = builder1.build();
            mLFLiveView.setVideoConfiguration(mVideoConfiguration);

            mLFLiveView.setCameraOpenListener(new CameraListener() {
                @Override
                public void onOpenSuccess() {

                }

                @Override
                public void onCameraChange() {

                }

                @Override
                public void onOpenFail(int error) {
                    Toast.makeText(MeetingActivity.this, "摄像头开启失败", Toast.LENGTH_LONG).show();
                }
            });
        }

        // Frames from the live view go through this packer to meetSend, which does the network
        // sending.
        RawPacker packer = new RawPacker(false);

        mLFLiveView.setPacker(packer);
        meetSend = new MeetSend();

        mLFLiveView.setSender(meetSend);

    }

    private void showPreviewWindow() {
        // The tile side is half the screen width; a 1080 px wide screen gives 540x540 tiles. The
        // camera view receives the same params as its container.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams rlParamsIjk = new RelativeLayout.LayoutParams(
                metrics.widthPixels / 2, metrics.widthPixels / 2);
        rlParamsIjk.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout rlLayout = new RelativeLayout(this);
        rlLayout.setLayoutParams(rlParamsIjk);
        // The second argument is true for voice calls.
        mLFLiveView = new CameraLivingView(this, chatType == 0 ? true : false);
        mLFLiveView.setPadding(1, 1, 1, 1);
        mLFLiveView.setLayoutParams(rlParamsIjk);

        rlLayout.addView(mLFLiveView);

        TextView leftBottomTextView = getLeftBottomTextView();
        MeetingUserInfo localUserItem = null;
        // Compares against uId as a string. If several entries match, the last one wins.
        for (MeetingUserInfo item : meetingUserInfoList) {
            if (item.getUid().equals("" + uId)) {
                localUserItem = item;

            }
        }
        // In voice calls a portrait image is stacked over the preview. It shows the local user's
        // portrait, or default_header when the user is not in the list.
        if (chatType == 0) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(rlParamsIjk);
            if (localUserItem != null) {
                GlideApp.with(this).load(localUserItem.getPortrait()).error(R.drawable.default_header).into(imageView);
            } else {
                GlideApp.with(this).load(R.drawable.default_header).error(R.drawable.default_header).into(imageView);
            }

            rlLayout.addView(imageView);
        }

        // The name label is added only when the local user was found in the list.
        if (localUserItem != null) {
            leftBottomTextView.setText(localUserItem.getDisplayName());
            rlLayout.addView(leftBottomTextView);
        }
        dynamic_gridLayout.addView(rlLayout);

    }

    //只显示对方信息
    private void showOtherWindows(List<MeetingUserInfo> meetingUserInfoList) {

        // Builds one tile per remote participant and skips the local uid. With a 1080 px width,
        // the tile is 540x540 and the video view inside it is 539x539 with 1 px padding.
        RelativeLayout.LayoutParams rlParamsIjk = new RelativeLayout.LayoutParams(
                metrics.widthPixels / 2, metrics.widthPixels / 2);
        rlParamsIjk.addRule(RelativeLayout.CENTER_IN_PARENT);

        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(metrics.widthPixels / 2 - 1, metrics.widthPixels / 2 - 1);
        RelativeLayout.LayoutParams rlParamsImage = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlParamsImage.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The cover fills the whole tile, hiding the video view beneath it until dynamicOpenIjk
        // changes its visibility.
        RelativeLayout.LayoutParams rlParamsImageCover = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlParamsImageCover.addRule(RelativeLayout.CENTER_IN_PARENT);
        for (MeetingUserInfo userItem : meetingUserInfoList) {
            if (userItem.getUid().equals("" + uId)) {
                continue;
            }
            RelativeLayout rlLayout = new RelativeLayout(this);
            rlLayout.setLayoutParams(rlParamsIjk);

            IjkVideoView ijkVideoView6 = new IjkVideoView(this);
            ijkVideoView6.setLayoutParams(p);
            ijkVideoView6.setPadding(1, 1, 1, 1);
            ijkVideoView6.setRender(2);
            ijkVideoView6.setAspectRatio(3);
            ijkVideoView6.setDisplayAspectRatio(1);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(rlParamsImageCover);

            ImageView ImageVie_loading = new ImageView(this);
            ImageVie_loading.setLayoutParams(rlParamsImage);
            showMeetignLoading(ImageVie_loading);

            TextView leftBottomTextView = getLeftBottomTextView();
            // The explicit indexes fix the child order that dynamicOpenIjk and dynamicExitIjk read
            // back with getChildAt.
            rlLayout.addView(ijkVideoView6, 0);
            rlLayout.addView(imageView, 1);
            rlLayout.addView(ImageVie_loading, 2);
            rlLayout.addView(leftBottomTextView, 3);

            GlideApp.with(this).load(userItem.getPortrait()).error(R.drawable.default_header).into(imageView);

            leftBottomTextView.setText(userItem.getDisplayName());
            dynamic_gridLayout.addView(rlLayout);
            // Keyed by the parsed uid. A non-numeric uid throws NumberFormatException, and a
            // duplicate uid replaces the earlier tile in the map while both stay in the grid.
            meetingHashMap_Temp.put(Integer.parseInt(userItem.getUid()), rlLayout);
        }
        meetingHashMap_Temp.size();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. Whatever branch runs, stopPlayRing is called at the end, so any
        // click stops the ring and vibration.
        int id = v.getId();
        if (id == R.id.btnRecord) {
            if (isRecording) {
                mRecordBtn.setText("start");
                mLFLiveView.stop();
                isRecording = false;
            } else {
                mRecordBtn.setText("stop");
                mLFLiveView.start();
                isRecording = true;
            }
        } else if (id == R.id.btn_mic) {
            // Only mutes. Unmuting is done through audio_mute_layout.
            mLFLiveView.mute(true);
        } else if (id == R.id.btn_face) {
            mLFLiveView.switchCamera();
        } else if (id == R.id.btn_create) {
            // 无操作
        } else if (id == R.id.btn_add) {
            // Streaming starts right away. The number typed in the dialog is only stored in
            // meetId.
            AddMeetingAddressDialog();
            mLFLiveView.start();
        } else if (id == R.id.btn_exit || id == R.id.connectedHangupImageView) {
            exitMeeting();
        } else if (id == R.id.ts_test) {
            new GsonBuilder().create();
            JSONObject js_test = null;
            try {
                js_test = new JSONObject("{meetingListId:1006-1023-1156-1137,meetingRoomId:91177}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String listid = js_test.optString("meetingListId");
            String roomid = js_test.optString("meetingRoomId");
            System.out.println("test JSONObject roomid = " + roomid);
            System.out.println("test JSONObject listid = " + listid);
        } else if (id == R.id.audio_mute_layout) {
            // Switches the icon and the live view's mute state together, so the flag always
            // matches what is shown.
            if (audio_mute_flag) {
                audio_mute_img.setImageResource(R.drawable.im_unmute);
                mLFLiveView.mute(false);
                audio_mute_flag = false;
            } else {
                audio_mute_img.setImageResource(R.drawable.im_mute);
                mLFLiveView.mute(true);
                audio_mute_flag = true;
            }
        } else if (id == R.id.switchCameraImageViewLayout) {
            mLFLiveView.switchCamera();
        } else if (id == R.id.incomingHangupImageView) {
            exitMeeting();
        } else if (id == R.id.acceptImageView) {
            //接听：隐藏来电按钮，显示通话中按钮
            incomingActionContainer.startAnimation(mHiddenAction);
            // Hides the incoming controls, shows the in-call ones and starts the call timer if no
            // remote stream has started it yet.
            incomingActionContainer.setVisibility(View.GONE);
            connectedActionContainer.setVisibility(View.VISIBLE);
            if (!isTimeBegin) {
                durationTextView.setVisibility(View.VISIBLE);
                timekeeperStart();
            }


            // Joins 1000 ms later on the main thread. Integer.parseInt throws if meeting_id is not
            // numeric, and onDestroy drops this task if the screen closes first.
            meetingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //meetingId 不为空时，加入并打开
                    if (meetingId != null) {
                        meetingHelper.addMeeting(uId, Integer.parseInt(meetingId), chatType);
                        mLFLiveView.start();
                    }
                }
            }, 1000);
        }

        stopPlayRing();
    }


    private byte[] sps, pps;
    private String spsPps;

    public void tempSetHandlerA(long handler) {
        // Passes an RTP audio session handle to meetSend.
        meetSend.setRtpAudioSessionHandler(handler);
    }

    public void tempSetHandlerV(long handler) {
        // Passes an RTP video session handle to meetSend.
        meetSend.setRtpVideoSessionHandler(handler);
    }

    public void tempSetNoSend() {
        meetSend.setSend(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onStart: capture pauses while the screen is hidden and resumes when it is
        // visible again.
        mLFLiveView.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLFLiveView.resume();
    }

    @Override
    protected void onDestroy() {
        // Stops the ring, then drops pending delayed create/join tasks and queued handler messages
        // so they cannot touch a destroyed screen. It then cancels the timer, stops and releases
        // the live view, and stops the meeting helper.
        super.onDestroy();
        stopPlayRing();
        meetingHandler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mLFLiveView.stop();
        mLFLiveView.release();
        meetingHelper.stopMeeting();
    }

    /**
     * 弹出加入会议对话框
     */
    private void AddMeetingAddressDialog() {
        // Join dialog. An empty field shows a toast, otherwise the text is parsed into meetId;
        // non-numeric text throws NumberFormatException. The dialog is dismissed in both cases.
        View view = getLayoutInflater().inflate(R.layout.meeting_address_dialog, (ViewGroup) findViewById(R.id.dialog));

        // init view
        final EditText editText = (EditText) view.findViewById(R.id.meeting_address);
        Button btn_ok = (Button) view.findViewById(R.id.ok);
        Button btn_cancle = (Button) view.findViewById(R.id.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
        builder.setTitle("加入会议");

        builder.setView(view);

        final Dialog dialog = builder.create();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String meetid = editText.getText().toString();
                if (TextUtils.isEmpty(meetid)) {
                    Toast.makeText(MeetingActivity.this, "Meeting No. is empty!", Toast.LENGTH_SHORT).show();
                } else {
                    meetId = Integer.parseInt(meetid);
                }
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private int meetId;
    /**
     * Local user id parsed in initViews. It is used to skip the local user's tile and in every
     * MeetingHelper call.
     */
    private int uId;

    /**
     * Makes the tile grid visible; the tiles were already added by showPreviewWindow.
     */
    private void dynamicInit() {
        dynamic_gridLayout.setVisibility(View.VISIBLE);

    }

    public GridLayout dynamic_gridLayout;
    public LinearLayout fixed_layout;

    //对方退出
    public void dynamicExitIjk(final int removeUid) {
        ((IjkVideoView) meetingHashMap_Temp.get(removeUid).getChildAt(0)).setVisibility(View.VISIBLE);
        ((ImageView) meetingHashMap_Temp.get(removeUid).getChildAt(1)).setVisibility(View.VISIBLE);
        ((ImageView) meetingHashMap_Temp.get(removeUid).getChildAt(2)).setVisibility(View.GONE);
        // Removes a participant who left. The uid must be in meetingHashMap_Temp because its
        // children are read above. Dropping it from both maps and the grid means a later open
        // message for the same uid builds a fresh tile labelled as a temporary join.
        meetingHashMap.remove(removeUid);
        dynamic_gridLayout.removeView(meetingHashMap_Temp.get(removeUid));
        meetingHashMap_Temp.remove(removeUid);
    }

    /**
     * Opens a remote stream on the main thread. A uid already playing is ignored. The first opened
     * stream starts the call timer.
     */
    public void dynamicOpenIjk(String sdpInfo, int meetId, int uId) {
        if (meetingHashMap.get(uId) != null) {
            return;
        }
        if (!isTimeBegin) {
            durationTextView.setVisibility(View.VISIBLE);
            timekeeperStart();
        }

        // A uid without a tile is someone outside the intent list. Its tile gets the default
        // portrait and a label such as "1023：临时加入" for uid 1023.
        if (meetingHashMap_Temp.get(uId) == null) {
            RelativeLayout.LayoutParams rlParamsIjk = new RelativeLayout.LayoutParams(
                    metrics.widthPixels / 2, metrics.widthPixels / 2);
            rlParamsIjk.addRule(RelativeLayout.CENTER_IN_PARENT);

            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(metrics.widthPixels / 2 - 1, metrics.widthPixels / 2 - 1);
            RelativeLayout.LayoutParams rlParamsImage = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlParamsImage.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout.LayoutParams rlParamsImageCover = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlParamsImageCover.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout rlLayout = new RelativeLayout(this);
            rlLayout.setLayoutParams(rlParamsIjk);

            IjkVideoView ijkVideoView7 = new IjkVideoView(this);
            ijkVideoView7.setLayoutParams(p);
            ijkVideoView7.setPadding(1, 1, 1, 1);
            ijkVideoView7.setRender(2);
            ijkVideoView7.setAspectRatio(3);
            ijkVideoView7.setDisplayAspectRatio(1);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(rlParamsImageCover);

            ImageView ImageVie_loading = new ImageView(this);
            ImageVie_loading.setLayoutParams(rlParamsImage);
            showMeetignLoading(ImageVie_loading);

            TextView leftBottomTextView = getLeftBottomTextView();
            rlLayout.addView(ijkVideoView7, 0);
            rlLayout.addView(imageView, 1);
            rlLayout.addView(ImageVie_loading, 2);
            rlLayout.addView(leftBottomTextView, 3);

            GlideApp.with(this).load(R.drawable.default_header).error(R.drawable.default_header).into(imageView);

            leftBottomTextView.setText(uId + "：临时加入");
            dynamic_gridLayout.addView(rlLayout);
            meetingHashMap_Temp.put(uId, rlLayout);

            // Both branches end the same way: show the video view, keep the cover only for voice
            // calls, hide the spinner, record the uid as playing, then start playing the SDP path.
            IjkVideoView ijkVideoView7_temp = (IjkVideoView) meetingHashMap_Temp.get(uId).getChildAt(0);
            ijkVideoView7_temp.setVisibility(View.VISIBLE);
            ImageView image_cover = (ImageView) meetingHashMap_Temp.get(uId).getChildAt(1);
            if (chatType == 0) {
                image_cover.setVisibility(View.VISIBLE);
            } else {
                image_cover.setVisibility(View.GONE);
            }

            ((ImageView) meetingHashMap_Temp.get(uId).getChildAt(2)).setVisibility(View.GONE);
            meetingHashMap.put(uId, ijkVideoView7_temp);

            ijkVideoView7_temp.setVideoPath(sdpInfo);
            ijkVideoView7_temp.start();
        } else {
            IjkVideoView ijkVideoView7_temp = (IjkVideoView) meetingHashMap_Temp.get(uId).getChildAt(0);
            ijkVideoView7_temp.setVisibility(View.VISIBLE);
            ImageView image_cover = (ImageView) meetingHashMap_Temp.get(uId).getChildAt(1);
            if (chatType == 0) {
                image_cover.setVisibility(View.VISIBLE);
            } else {
                image_cover.setVisibility(View.GONE);
            }
            ((ImageView) meetingHashMap_Temp.get(uId).getChildAt(2)).setVisibility(View.GONE);

            meetingHashMap.put(uId, ijkVideoView7_temp);

            ijkVideoView7_temp.setVideoPath(sdpInfo);
            ijkVideoView7_temp.start();
        }

    }

    /**
     * Created with the activity on the main thread, so messages are handled on that thread's
     * looper.
     */
    public final MeetingHandler meetingHandler = new MeetingHandler(this);

    /**
     * Logs the calling thread, then plays the SDP path on ijkVideoView1.
     */
    public void openIJK(String sdpInfo) {
        Log.d(TAG, "openIJK --> Thread.currentThread = " + Thread.currentThread().getName());
        ijkVideoView1.setVideoPath(sdpInfo);
        ijkVideoView1.start();
    }

    private void openIjkBySdp(IjkVideoView ijkVideoView, String sdpInfo) {
        ijkVideoView.setVideoPath(sdpInfo);
        ijkVideoView.start();
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive. A message arriving after the activity has been collected is dropped.
     */
    public static class MeetingHandler extends Handler {
        private final WeakReference<MeetingActivity> mActivity;

        public MeetingHandler(MeetingActivity activity) {
            mActivity = new WeakReference<MeetingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MeetingActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            if (msg.what == MEETING_HANDLER_WHAT_OPENIJK) {
                // Opening a remote stream also stops the ring, since someone has connected.
                activity.dynamicOpenIjk(msg.getData().getString("PATH"), msg.getData().getInt("MEETID"), msg.getData().getInt("USERID"));
                activity.stopPlayRing();
            } else if (msg.what == MEETING_HANDLER_WHAT_OTHER_EXIT) {
                activity.dynamicExitIjk(msg.getData().getInt("removeUid"));
            } else if (msg.what == MEETING_HANDLER_WHAT_MEETID) {
                activity.tv_meetid.setText("MeetId = " + msg.getData().getInt("meetid"));
            } else if (msg.what == MEETING_HANDLER_ERROR) {
                // Any error reported through the handler shows a toast and leaves the meeting.
                Toast.makeText(activity, msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
                activity.exitMeeting();
            }

        }
    }

    private void showMeetignLoading(ImageView ImageVie_loading) {
        // Starts the background only if it is Animatable, such as a frame animation; any other
        // drawable is shown static.
        ImageVie_loading.setBackgroundResource(R.drawable.load_meeting);
        Drawable background = ImageVie_loading.getBackground();
        if (background instanceof Animatable) {
            ((Animatable) background).start();
        }
    }

    @NonNull
    private TextView getLeftBottomTextView() {
        // A new label is built on every call because a view can have only one parent. Margins are
        // in pixels and setTextSize uses sp units.
        TextView leftBottomTextView = new TextView(this);
        RelativeLayout.LayoutParams rlParamsTv =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlParamsTv.setMargins(8, 4, 4, 8);
        rlParamsTv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlParamsTv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftBottomTextView.setTextColor(Color.WHITE);
        leftBottomTextView.setTextSize(10);
        leftBottomTextView.setLayoutParams(rlParamsTv);

        return leftBottomTextView;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of finishing straight away.
        showExitDialog();
    }

    private void showExitDialog() {
        // The confirm button dismisses the dialog and then leaves the meeting; cancel only
        // dismisses it.
        View view = getLayoutInflater().inflate(R.layout.exit_talk_dialog, (ViewGroup) findViewById(R.id.dialog));

        // init view
        final Button btn_ok = (Button) view.findViewById(R.id.ok);
        final Button btn_cancel = (Button) view.findViewById(R.id.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
        builder.setTitle("退出会议？");

        builder.setView(view);

        final Dialog dialog = builder.create();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exitMeeting();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void exitMeeting() {
        // The helper is told to leave only while isMeeting is set. The screen finishes in every
        // case.
        if (meetingHelper.isMeeting) {
            meetingHelper.exitMeeting(uId);
            exitMeetingRelease();
        }
        finish();
    }

    private void exitMeetingRelease() {
    }

    /**
     * Shows entry 0 as the inviter with a large portrait and name, and a text saying voice for
     * chatType 0 or video otherwise. Each later entry becomes a 50 dp avatar with its name; a list
     * of 3 adds two avatars.
     */
    private void showInvitedLayout(int chatType) {
        ImageLoader.loadCenterCrop(MeetingActivity.this,
                meetingUserInfoList.get(0).getPortrait(), iv_invite_head, R.drawable.default_im_header, R.drawable.default_im_header);
        Log.i(TAG, "first imag --> " + meetingUserInfoList.get(0).getPortrait());
        tv_invite_name.setText(meetingUserInfoList.get(0).getDisplayName());

        String invit = "邀请你加入";
        if (chatType == 0) {
            invit = invit + "语音";
        } else {
            invit = invit + "视频";
        }
        invit = invit + "通话";
        tv_invite_chattype.setText(invit);
        if (meetingUserInfoList != null) {

            for (int i = 1; i < meetingUserInfoList.size(); i++) {
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout linearLayout = new LinearLayout(MeetingActivity.this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setPadding(8, 2, 8, 2);
                linearLayout.setLayoutParams(l);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        Circle2ImageView.dp2px(MeetingActivity.this, 50),
                        Circle2ImageView.dp2px(MeetingActivity.this, 50));

                Circle2ImageView circle2ImageView = new Circle2ImageView(MeetingActivity.this);
                circle2ImageView.setLayoutParams(layoutParams);
                circle2ImageView.setCornerRadius(10);

                ImageLoader.loadCenterCrop(MeetingActivity.this, meetingUserInfoList.get(i).getPortrait(), circle2ImageView, R.drawable.default_im_header, R.drawable.default_im_header);


                TextView textView = new TextView(MeetingActivity.this);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(layoutParams1);
                textView.setTextColor(getResources().getColor(R.color.gray));
                textView.setTextSize(10);
                textView.setText(meetingUserInfoList.get(i).getDisplayName());

                linearLayout.addView(circle2ImageView);
                linearLayout.addView(textView);
                rl_invited_list.addView(linearLayout);
            }

        }

    }

    /**
     * Audio capture settings passed to AudioConfiguration in initLiveView.
     */
    public static final int SAMPLERATE = 16000;
    public final static int CHANNEL = 2;

    private static final String TAG = "MeetingActivity";

    private static final boolean OPEN_FIXED_FLAG = false;

    /**
     * Does nothing while a sound is already playing. The creator side plays playRejectSound, while
     * an invited user gets the ring sound with the vibrator initialised.
     */
    private void startPlayRing() {
        if (!MediaSoundUtil.getInstance(MeetingActivity.this).isPlaying()) {
            if (formType) {
                MediaSoundUtil.getInstance(MeetingActivity.this).playRejectSound();
            } else {
                MediaSoundUtil.getInstance(MeetingActivity.this).initViarbtor();

                MediaSoundUtil.getInstance(MeetingActivity.this).playRingSound();
            }

        }
    }


    private void stopPlayRing() {
        // Stops both the sound and the vibration. It runs on every click, on the first opened
        // stream and in onDestroy.
        MediaSoundUtil.getInstance(MeetingActivity.this).stopPlayAddViarbtor();
    }

    private void timekeeperStart() {
        // Sets the counter to 0 and isTimeBegin to true. A new timer is created only when none
        // exists, and onDestroy cancels it.
        time = 0;
        isTimeBegin = true;
        if (mTimer == null && mTimer == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread. The text update and the time++
                    // increment are posted to the UI thread, so only that thread touches time.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            durationTextView.setText(formatTime(time++));
                        }
                    });
                }
            };
            // The first tick fires immediately and shows 00:00:00, then one tick follows every
            // 1000 ms.
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds. For 3725: hour = 1, minute = 125 / 60 = 2
     * and second = 5, giving "01:02:05". The "00" pattern pads to two digits but does not cap, so
     * 100 hours prints "100".
     */
    private String formatTime(int times) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("00");
        }
        int hour = times / (60 * 60);
        int minute = times % (60 * 60) / 60;
        int second = times % 60;
        return decimalFormat.format(hour) + ":" + decimalFormat.format(minute) + ":" + decimalFormat.format(second);
    }

}
