/*
 * Drives a live classroom screen. It reads a stream URL, a portrait flag and an optional chat
 * conversation from the intent, then builds a full-screen layout with two video players, a
 * WebView, a native whiteboard and an embedded chat fragment. Room details arrive as JSON through
 * updataDetailData and pick between two modes: in replay mode the teacher player fills the screen;
 * in live mode the activity joins the chat, control and whiteboard chat rooms and replays
 * whiteboard history through a message callback. A control overlay appears on touch and MHandler
 * hides it after ten seconds, while boolean flags track which panels are open. onDestroy tears
 * down the WebView and players and leaves the three chat rooms.
 */
package com.evvidor.classroommodule.ui.room;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.evvidor.mob.util.notchlib.NotchScreenManager;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSON;
import com.evvidor.chatmodule.kit.audio.AudioRecorderPanel;
import com.evvidor.chatmodule.kit.audio.PlayAudioInterface;
import com.evvidor.chatmodule.kit.conversation.LiveConversationFragment;
import com.evvidor.chatmodule.kit.conversation.base.BaseInputPanel;
import com.evvidor.chatmodule.kit.viewmodel.MessageViewModel;
import com.evvidor.classroommodule.R;
import com.evvidor.classroommodule.ui.roomlist.entity.RoomListDataItemNew;
import com.evvidor.classroommodule.ui.whiteboard.DrawBody;
import com.evvidor.classroommodule.ui.whiteboard.WhiteBoardView;
import com.evvidor.commonlib.base.bean.ListRoomVideoData;
import com.evvidor.commonlib.base.bean.ListRoomVideoResult;
import com.evvidor.commonlib.base.module.BaseLiveAudioActivity;
import com.evvidor.commonlib.bean.MessageWhite;
import com.evvidor.commonlib.bean.PlayerClassBean;
import com.evvidor.commonlib.interfaces.WhiteMessageCallBack;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.UIUtils;
import com.evvidor.gsyvideoplayer.video.MultiSampleVideo;
import com.evvidor.gsyvideoplayer.video.manager.CustomManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * ARouter path used to open this screen. CustomAdapt handles screen scaling, and
 * PlayAudioInterface provides the callback that lowers the players' volume.
 */
@Route(path = "/ClassRoomModule/ui/room/ClassRoomActivity")
public class ClassRoomActivity extends BaseLiveAudioActivity implements View.OnTouchListener, CustomAdapt, PlayAudioInterface {
    public static final String TAG = "ClassRoomActivity";

    /**
     * Chat room the fragment binds to. It comes from the intent when present; otherwise
     * updataDetailData creates it from the room's IM channel ID.
     */
    private Conversation conversation;
    /**
     * Read from the "isPort" extra and defaults to true when that extra is absent.
     */
    public Boolean isPort;

    private RelativeLayout rootLiveView;
    private RelativeLayout bottomLayBlack;
    private Button btn_voice;
    private ImageView voice_close;
    private RelativeLayout setting_lay;
    private FrameLayout containerFrameLayout;
    private RelativeLayout liveSomeUi;
    private BaseInputPanel inputPanelLive;
    private ProgressBar progressbar;

    // video
    public String rtmp_play_url;
    /**
     * Desk player at play position 0. startDeskPlay shows it in place of the WebView.
     */
    private MultiSampleVideo videoPlayer;
    private WebView webview;
    /**
     * Teacher stream player at play position 1. It shares the tag with the desk player, and in
     * replay mode it is stretched to fill the screen.
     */
    private MultiSampleVideo techerPlayer;
    private PlayerClassBean videoPlayerBean;

    private LiveConversationFragment liveConversationFragment;

    private AlwaysMarqueeTextView tv_title;
    private RelativeLayout contro_lay, botm_lay;
    private LinearLayout top_lay;
    private ImageView btn_lock, btn_back, btn_refresh, btn_teacher, btn_im, btn_setting;
    private ImageView whiteboard_bg;
    private View top_view;

    /**
     * Native whiteboard, drawn from DrawBody messages that the chat fragment's whiteboard callback
     * delivers.
     */
    private WhiteBoardView whiteboard;

    private MessageViewModel messageViewModel;

    /**
     * Both listeners treat the volume bar as a 0–100 percentage of the music stream's maximum
     * volume.
     */
    private SeekBar volume_bar, bright_bar;

    /**
     * Carries message 1, which showControlView posts with a 10-second delay to hide the overlay.
     */
    private MHandler mHandler;
    private AudioManager mAudioManager;
    /**
     * Maximum and current music-stream volume. They are sampled each time the settings panel opens
     * and stay 0 until then; the volume bar listener scales its progress by v_max.
     */
    int v_max, v_cur;

    /**
     * Flags that record which overlay panels are visible. isTeacherUp starts true, so the first
     * tap on the teacher button hides that player.
     */
    private boolean isControlUp = false;
    private boolean isWebUp = false;
    private boolean isImUp = false;
    private boolean isTeacherUp = true;
    private boolean isSettingUp = false;
    /**
     * While true, showControlView shows only the lock button and keeps the top and bottom bars
     * hidden.
     */
    private boolean isLock = false;

    /**
     * Chat room IDs joined in updataDetailData. Each stays 0 if its channel is missing or fails to
     * parse. onDestroy passes all three to p2pImClientSendChatroomOut either way.
     */
    private long idGroup = 0;
    private long idControl = 0;
    private long idwhiteboard = 0;
    /**
     * Drawings are only appended here, across all history batches, so the whole list can be
     * redrawn in one call when the final batch ends.
     */
    private List<DrawBody> hisBodyList = new ArrayList<>();//白板历史记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        isOrientation = false;
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView below; Android throws if it is
        // called after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);  //去掉隐藏状态栏

        // API 12–18 get hidden navigation plus fullscreen. API 19 (KITKAT) and above also get
        // IMMERSIVE_STICKY, so a swipe brings the bars back only briefly. API 11 and below get
        // neither.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // Full screen
        NotchScreenManager.getInstance().setDisplayInNotch(this);

        // Used by the settings panel to read and set the music stream volume.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The layout must be set before the init methods, because every one of them looks up views
        // with findViewById.
        setContentView(R.layout.activity_class_room);

        // The order matters. initUI creates mHandler, which showControlView in initControl needs.
        // The players and whiteboard must exist before addImData, which may start the teacher
        // stream and wires the chat callbacks to them.
        initUI();

        initPramater();

        initPlayer();

        initTeacherPlayer();

        initWebView();

        initWhiteboard();

        initControl();

        initSetting();

        addImData();

        // Reshapes the bottom input bar with the keyboard. When the keyboard shows, the bar rises
        // by the keyboard's height and the edit box becomes a real text field; when it hides, the
        // previous look is restored.
        KeyboardStateObserver.getKeyboardStateObserver(this).setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                Log.d(TAG, " 1 heightDifference:" + keyboardHeight);
                // Cancels the pending auto-hide so the overlay holding the input bar stays up
                // while the user types.
                mHandler.removeMessages(1);
                addLayoutBottom(keyboardHeight);
                inputPanelLive.clickView.setVisibility(View.GONE);
                // Switches back from the TYPE_NULL set on hide, so typed text reaches the field.
                // The white text suits the black background that addLayoutBottom paints.
                inputPanelLive.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                inputPanelLive.editText.setTextColor(getResources().getColor(R.color.white));
                inputPanelLive.editText.requestFocus();
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                // Shows the overlay again, which also restarts its 10-second hide timer.
                showControlView();
                // Reverts only when the click shield is hidden, meaning the field was in typing
                // mode. Otherwise the layout is already in its resting state.
                if (inputPanelLive.clickView.getVisibility() == View.GONE) {
                    Log.d(TAG, " 2 heightDifference:" + keyboardHeight);
                    inputPanelLive.clickView.setVisibility(View.VISIBLE);
                    addLayoutBottom(0);
                    inputPanelLive.editText.setInputType(InputType.TYPE_NULL); //禁止软键盘弹出覆盖其他控件
                    inputPanelLive.editText.setTextColor(getResources().getColor(R.color.black));
                    inputPanelLive.clickView.requestFocus();
                }
            }
        });
    }

    private void initUI() {
        // Created first, because showControlView, which runs later in initControl, posts to this
        // handler.
        mHandler = new MHandler();
        tv_title = (AlwaysMarqueeTextView) findViewById(R.id.video_title);

        rootLiveView = (RelativeLayout) findViewById(R.id.rootLiveView);
        bottomLayBlack = (RelativeLayout) findViewById(R.id.bottomLayBlack);
        btn_voice = (Button) findViewById(R.id.liveVoiceButton);
        voice_close = (ImageView) findViewById(R.id.voice_close);
        setting_lay = (RelativeLayout) findViewById(R.id.room_setting_lay);
        inputPanelLive = (BaseInputPanel) findViewById(R.id.inputPanelLive);
        containerFrameLayout = (FrameLayout) findViewById(R.id.containerFrameLayout);

        liveSomeUi = (RelativeLayout) findViewById(R.id.liveSomeUi);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
    }

    private void updateUI(RoomListDataItemNew bean) {
        // Both extends and channel are needed for the whiteboard parameters; without either, the
        // method returns and nothing is built.
        if (bean.getExtendsNew() == null || bean.getExtendsNew().getChannel() == null) {
            return;
        }
        String startTime = bean.getExtendsNew().getStarttime();
        String whiteboard = bean.getExtendsNew().getChannel().getWhiteboard();
        webLoadUrl(startTime, whiteboard);
    }

    private void initPramater() {
        // Extras are read once. A missing conversation leaves the field null, and updataDetailData
        // fills it in later.
        if (getIntent() != null) {
            rtmp_play_url = getIntent().getStringExtra("rtmp_play_url");
            isPort = getIntent().getBooleanExtra("isPort", true);

            conversation = getIntent().getParcelableExtra("conversation");
        }
    }


    /**
     * Hides the loading spinner so it stops on failure, logs the type and message, then shows the
     * message as a short toast.
     */
    @Override
    public void toastUI(String type, String msg) {
        progressbar.setVisibility(View.GONE);
        Log.d("54007", type + " = message = " + msg);
        Toast.makeText(ClassRoomActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updataDetailData(String jsonData) {
        RoomListDataItemNew bean;

        try {
            bean = JSON.parseObject(jsonData, RoomListDataItemNew.class);
            if (bean != null) {
                tv_title.setText(bean.getName());
                // addLivePramter is true only for livestate "end". updateLiveUI lays out that mode
                // and returns the same flag, so false here means the lesson is live.
                if (!updateLiveUI(addLivePramter(bean))) {
                    updateUI(bean);
                    // Skips joining any rooms once the activity is finishing.
                    if(!isFinished()){
                        String groupID = null;
                        String controlID = null;
                        String whiteID = null;
                        if(bean.getExtendsNew() != null && bean.getExtendsNew().getChannel() != null){
                            groupID = bean.getExtendsNew().getChannel().getIm();
                            controlID = bean.getExtendsNew().getChannel().getAction();
                            whiteID = bean.getExtendsNew().getChannel().getWhiteboard();
                        }
                        // A null, empty or "0" IM channel falls back to a fixed default group ID,
                        // so groupID is never empty past this point.
                        if(groupID==null||groupID.equals("")||groupID.equals("0")){
                            groupID="100000408";
                        }
                        Log.d("54007", "groupID = " + groupID+" controlID = "+controlID);
                        // A conversation supplied by the intent is kept. A ChatRoom conversation
                        // for groupID is created only when none was passed in.
                        if(this.conversation==null) {
                            this.conversation = new Conversation(Conversation.ConversationType.ChatRoom, groupID, 0);
                        }
                        // All joins share one try block. A non-numeric ID makes Long.valueOf
                        // throw, which skips that room and every room after it; their IDs stay 0.
                        try{
                            if(groupID!=null&&!groupID.equals("")) {
                                idGroup = Long.valueOf(groupID);
                                ChatManager.Instance().p2pImClientSendChatroomIn(idGroup);
                                ChatManager.Instance().p2pImClientHttpSyncMeetingMsg(idGroup,1,0);
                            }
                            if(controlID!=null&&!controlID.equals("")) {
                                idControl = Long.valueOf(controlID);
                                ChatManager.Instance().p2pImClientSendChatroomIn(idControl);
                                ChatManager.Instance().p2pImClientHttpSyncMeetingMsg(idControl,1,1);
                            }
                            if(whiteID!=null&&!whiteID.equals("")){
                                idwhiteboard = Long.valueOf(whiteID);
                                ChatManager.Instance().p2pImClientSendChatroomIn(idwhiteboard);
                                // Whiteboard history is fetched by time window. startts is in
                                // seconds, so multiplying by 1000L gives milliseconds as a long
                                // (startts 120 becomes 120000), and the window ends at the current
                                // time.
                                ChatManager.Instance().p2pImClientHttpSyncMeetingMsgByTime(idwhiteboard,(bean.getExtendsNew().getStartts()*1000L),System.currentTimeMillis());
                            }
                        }catch (Throwable throwable){
                            throwable.printStackTrace();
                        }
                        // The control and whiteboard IDs are handed to the fragment before
                        // setupConversation binds the chat. Either ID may still be null at this
                        // point.
                        liveConversationFragment.setActionID(controlID);
                        liveConversationFragment.setWhiteID(whiteID);
                        liveConversationFragment.setupConversation(this.conversation);
                    }
                } else {
                    // 播放回放视频
                    techerPlayer.getTitleTextView().setText(bean.getName());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            toastUI("updataDetailData", String.valueOf(e.getMessage()));
        }
    }

    private boolean addLivePramter(RoomListDataItemNew bean) {
        // Returns true only when extends exists and its livestate equals "end"; a null bean or
        // null extends counts as live. A null livestate throws NullPointerException, which
        // updataDetailData catches.
        boolean isLiveEnd = false;
        if (bean == null || bean.getExtendsNew() == null) {
            isLiveEnd = false;
        } else {
            String liveState = bean.getExtendsNew().getLivestate();
            isLiveEnd = liveState.equals("end");
        }
        return isLiveEnd;
    }

    private boolean updateLiveUI(boolean isLiveEnd) {
        // For an ended lesson, the teacher player is set to match its parent with zero top and
        // right margins, and gets full-screen touch, seek-text and lock controls for replay.
        // Otherwise the desk player, WebView, live widgets and teacher player are made visible.
        // The spinner is hidden in both cases and the flag is returned unchanged.
        if (isLiveEnd) {
            // 视频回放

            // 获取当前视频控件的布局参数
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) techerPlayer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            params.rightMargin = 0;
            techerPlayer.setLayoutParams(params);
            techerPlayer.setVisibility(View.VISIBLE);
            techerPlayer.visibleControlView(this);
            techerPlayer.setIsTouchWigetFull(true);
            techerPlayer.setIsTouchWiget(true);
            techerPlayer.setShowDragProgressTextOnSeekBar(true);
            techerPlayer.setIfCurrentIsFullscreen(true);
            techerPlayer.setNeedLockFull(true);
        } else {
            //初始化ui
            videoPlayer.setVisibility(View.VISIBLE);
            webview.setVisibility(View.VISIBLE);
            liveSomeUi.setVisibility(View.VISIBLE);
            techerPlayer.setVisibility(View.VISIBLE);
        }

        progressbar.setVisibility(View.GONE);
        return isLiveEnd;
    }

    @Override
    public void updataPlayerUrl(ListRoomVideoResult bean) {
        // Takes the play URL from the first video entry and starts the teacher stream. An empty
        // data list throws from get(0), and nothing here catches it.
        List<ListRoomVideoData> data = bean.getData();
        rtmp_play_url = data.get(0).getPlayurl();
        startTeacherPlay();
    }

    private void addImData() {

        // Starts the teacher stream straight away only when a URL came in the intent and the base
        // class's videoBean is null.
        if (videoBean==null && rtmp_play_url != null) {
            startTeacherPlay();
        }

        liveConversationFragment = LiveConversationFragment.newInstance(conversation, "", "", null);
        // Places the chat fragment inside containerFrameLayout, then hooks its input to
        // inputPanelLive with the push-to-talk button.
        getSupportFragmentManager().beginTransaction().add(com.evvidor.chatmodule.R.id.containerFrameLayout, liveConversationFragment, "content").commit();
        liveConversationFragment.initInput(this, inputPanelLive, R.layout.live_input_panel);
        // Push-to-talk visuals. Pressing swaps in the animated background and starts it; moving
        // shows the cancel icon; releasing or cancelling stops the animation, restores the static
        // icon and hides the cancel icon.
        inputPanelLive.addAudioButton(rootLiveView, btn_voice, new AudioRecorderPanel.AudioOnTouchListener() {
            @Override
            public void onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_voice.setBackgroundResource(R.drawable.animation_room_voice);//通过xml定义动画效果

                        // The background is read back after setBackgroundResource. The cast relies
                        // on animation_room_voice being an animation list.
                        AnimationDrawable anim = (AnimationDrawable) btn_voice.getBackground();
                        if(!anim.isRunning()){
                        //开始动画
                        anim.start();}
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        AnimationDrawable anim1 = (AnimationDrawable) btn_voice.getBackground();
                       if(anim1.isRunning()) {
                           //停止动画
                           anim1.stop();
                       }
                       btn_voice.setBackgroundResource(R.drawable.ic_room_voice);
                        voice_close.setVisibility(View.GONE);
                        break;
                        case MotionEvent.ACTION_MOVE:
                            voice_close.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });

            inputPanelLive.audioRecordShowAnimation(false);
            // Posted so it runs after layout, when view sizes exist. It marks the chat panel open
            // and shows it.
            containerFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    // 不要拿到UI控件的尺寸就去显示值
                    isImUp = true;
                    containerFrameLayout.setVisibility(View.VISIBLE);
                    liveConversationFragment.addVisibleLayout();
                }
            });

        // Tapping the shield over the edit box enters typing mode. If KeyboardStateObserver has
        // stored an edit-text bottom, the bar is raised by that amount and the keyboard is forced
        // open on the edit text. Otherwise the field takes focus and the keyboard is toggled.
        inputPanelLive.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPanelLive.clickView.setVisibility(View.GONE);
                if (KeyboardStateObserver.editTextBottom > 0) {
                    addLayoutBottom(KeyboardStateObserver.editTextBottom);
                    inputPanelLive.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    inputPanelLive.editText.requestFocus();
                    hideInputMethodNew(inputPanelLive.editText);
                } else {
                    inputPanelLive.editText.requestFocus();
                    hideInputMethodNew(null);
                }
            }
        });

        containerFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                // 不要拿到UI控件的尺寸就去显示值
                isImUp = true;
                containerFrameLayout.setVisibility(View.VISIBLE);
                liveConversationFragment.addVisibleLayout();
            }
        });

        // Handles two kinds of whiteboard message. Type 801 carries history in batches; any other
        // type is one live stroke, drawn at once. Null messages and empty data are ignored, and
        // parse errors are only printed.
        liveConversationFragment.addWhiteMessageCallBack(new WhiteMessageCallBack() {
            @Override
            public void onChanged(MessageWhite messageWhite) {
                if(messageWhite==null)return;
                String s = messageWhite.getData();
                if(TextUtils.isEmpty(s))return;
                if(messageWhite.getMsgType()==801) {
                    try {
                        DrawBody drawBody = JSON.parseObject(s,DrawBody.class);
                        hisBodyList.add(drawBody);
                        // History is drawn once, on the last item of a short final batch. oncenum
                        // is the batch size and cur the zero-based index, so with oncenum 37 the
                        // drawing happens at cur 36. A batch with oncenum 100 never draws here.
                        if(messageWhite.getOncenum()<100&&messageWhite.getOncenum()==messageWhite.getCur()+1) {

                            whiteboard.drawBodyHistory(hisBodyList);
                        }
                        //回调历史消息
                        if(messageWhite.getCur()==99){
                            // At cur 99, the last item of a full batch, the next batch is
                            // requested from just after that item's chattime up to the current
                            // time.
                            ChatManager.Instance().p2pImClientHttpSyncMeetingMsgByTime(idwhiteboard,messageWhite.getChattime()+1L,System.currentTimeMillis());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        DrawBody drawBody = JSON.parseObject(s,DrawBody.class);
                        whiteboard.drawBody(drawBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onPlayAudioListener(boolean isVolumeDOwn) {
        // True lowers both players to 20% volume; false restores full volume.
        if (isVolumeDOwn) {
            volumeDown();
        } else {
            volumeUp();
        }
    }

    private void initControl() {
        // The overlay and all six buttons share this activity's onTouch. The overlay is shown at
        // the end, which starts its 10-second hide timer.
        contro_lay = (RelativeLayout) findViewById(R.id.video_control_lay);
        contro_lay.setFocusable(true);
        contro_lay.setFocusableInTouchMode(true);
        contro_lay.setOnTouchListener(this);
        top_lay = (LinearLayout) findViewById(R.id.top_lay);
        botm_lay = (RelativeLayout) findViewById(R.id.bottom_lay);
        top_view = findViewById(R.id.top_view);


        btn_teacher = (ImageView) findViewById(R.id.btn_teacher);
        btn_setting = (ImageView) findViewById(R.id.btn_setting);
        btn_refresh = (ImageView) findViewById(R.id.btn_refresh);
        btn_im = (ImageView) findViewById(R.id.btn_im);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_lock = (ImageView) findViewById(R.id.btn_lock);

        btn_teacher.setOnTouchListener(this);
        btn_setting.setOnTouchListener(this);
        btn_refresh.setOnTouchListener(this);
        btn_im.setOnTouchListener(this);
        btn_back.setOnTouchListener(this);
        btn_lock.setOnTouchListener(this);

        showControlView();
    }

    private void initPlayer() {
        // Desk player settings. It has the same tag as the teacher player but position 0, and
        // touch gestures are off.
        videoPlayer = (MultiSampleVideo) findViewById(R.id.video_player);
        videoPlayer.setPlayTag("ClassRoomActivity");
        videoPlayer.setPlayPosition(0);
        videoPlayer.setRotateViewAuto(true);
        videoPlayer.setLockLand(true);
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.setShowFullAnimation(true);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setNeedLockFull(true);
    }

    private void initTeacherPlayer() {
        //开启硬解码
        PlayerFactory.setPlayManager(IjkPlayerManager.class);//ijk模式
        GSYVideoType.enableMediaCodec();
        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);

        techerPlayer = (MultiSampleVideo) findViewById(R.id.techer_video_player);
        techerPlayer.setPlayTag("ClassRoomActivity");
        techerPlayer.setPlayPosition(1);
        techerPlayer.setRotateViewAuto(true);
        techerPlayer.setLockLand(true);
        techerPlayer.setReleaseWhenLossAudio(false);
        techerPlayer.setShowFullAnimation(true);
        techerPlayer.setIsTouchWiget(false);
        techerPlayer.setNeedLockFull(true);
    }

    private void initWebView() {

        try {
            // Sets up a transparent, cacheless, scrollbar-free WebView with a wide viewport. Its
            // "whiteboardInterface" bridge lets page script write to the log. Any setup error is
            // printed.
            webview = (WebView) findViewById(R.id.web_view);
            webview.setFocusable(false);
            webview.setBackgroundColor(0);
            webview.setVerticalScrollBarEnabled(false);
            webview.setHorizontalScrollBarEnabled(false);

            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            //不使用缓存
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            //缩放开关
            webview.getSettings().setSupportZoom(true);

            //自适应屏幕
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setLoadWithOverviewMode(true);

            webview.addJavascriptInterface(new MyJavascriptInterface(), "whiteboardInterface");
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // After every page load, calls the page's global setWebViewFlag() function.
                    view.loadUrl("javascript:setWebViewFlag()");
                }

                //在js中拦截外部跳转链接
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Every branch returns true, so the WebView never navigates by itself. URLs
                    // with the js scheme are matched first.
                    Uri uri = Uri.parse(url);
                    // 如果是js发起的请求
                    if (uri.getScheme().equals("js")) {
                        if (uri.getAuthority().equals("webview")) {
                            TextUtils.isEmpty(uri.getQueryParameter("token"));
                            TextUtils.isEmpty(uri.getQueryParameter("refresh"));
                        }
                        return true;
                    }
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    //加载过程发生错误，跳到空白页
                    Log.d("whiteboard", "web url onReceivedError: errorCode:" + errorCode);
                    // A load error replaces the page with about:blank.
                    view.loadUrl("about:blank");
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    private void  webLoadUrl(String startTime, String whiteboard){
        // im_token 不写入日志
        String url = String.format("http://203.0.113.10:8182/#/draw?statrTime=%s&isadmin=0&whiteId=%s&userId=%s&im_token=%s", startTime, whiteboard, SPUtil.getInstance().getUid(), "***");
        Log.d("whiteboard",url);
    }

    private void initWhiteboard() {
        whiteboard = (WhiteBoardView) findViewById(R.id.whiteboard_view);
        whiteboard_bg = (ImageView)findViewById(R.id.whiteboard_bg);
        // Gives the whiteboard its background ImageView.
        whiteboard.setImg_bg(whiteboard_bg);
    }

    private void initSetting() {
        volume_bar = (SeekBar) findViewById(R.id.room_setting_volume_seekbar);
        bright_bar = (SeekBar) findViewById(R.id.room_setting_bright_seekbar);

        volume_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division turns the percentage into stream steps: with v_max 15, progress
                // 50 gives 50*15/100 = 7.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress * v_max / 100, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        bright_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brightness progress goes straight into the window override.
                setAppScreenBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    private void changeDeskView(int order) {

    }

    private void stopDeskPlay() {
        // Returns from desk video to the WebView by showing it and pausing the desk player.
        webview.setVisibility(View.VISIBLE);
        videoPlayer.onVideoPause();
    }

    private void startDeskPlay(String url) {
        // Hides the WebView and plays url. Setup is skipped while the player is already playing,
        // but startPlayLogic is called either way.
        webview.setVisibility(View.GONE);
        if (!videoPlayer.getCurrentPlayer().isInPlayingState()) {
            videoPlayer.setUpLazy(url, false, null, null, null);
        }
        videoPlayer.startPlayLogic();
    }

    private void startTeacherPlay() {
        Log.d("54007", "rtmp_play_url = " + rtmp_play_url);
        // As in startDeskPlay, the URL is set up only when the teacher player is not already
        // playing.
        if (!techerPlayer.getCurrentPlayer().isInPlayingState()) {
            techerPlayer.setUpLazy(rtmp_play_url, false, null, null, null);
        }
        techerPlayer.startPlayLogic();
    }

    private void volumeDown() {
        if (null != videoPlayer) {
            // Lowers both channels of each player to 20%.
            videoPlayer.setVolume(0.2f, 0.2f);
        }
        if (null != techerPlayer) {
            techerPlayer.setVolume(0.2f, 0.2f);
        }
    }

    private void volumeUp() {
        if (null != videoPlayer) {
            videoPlayer.setVolume(1f, 1f);
        }
        if (null != techerPlayer) {
            techerPlayer.setVolume(1f, 1f);
        }
    }

    private int getScreenBrightness(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Reads the system brightness setting, which uses a 0–255 scale, and falls back to 125
        // when it is unset. The result only seeds the brightness bar.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    private void setAppScreenBrightness(int value) {
        Window localWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = localWindow.getAttributes();
        // Overrides brightness for this window only. value/255f maps 128 to about 0.50 and 255 to
        // 1.0.
        float f = value / 255.0f;
        layoutParams.screenBrightness = f;
        localWindow.setAttributes(layoutParams);
    }

    private void showControlView() {
        // Shows the overlay and re-arms the single auto-hide. Removing message 1 first leaves only
        // one timer pending, so each call pushes the hide back to 10 seconds from now.
        isControlUp = true;

        if(isLock){
            btn_lock.setVisibility(View.VISIBLE);
            top_lay.setVisibility(View.GONE);
            botm_lay.setVisibility(View.GONE);
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 10000);
        }else {
            // Starts the title marquee only if it is not already running.
            if (!tv_title.alwaysRun) {
                tv_title.startMarquee();
            }
            btn_lock.setVisibility(View.VISIBLE);
            top_lay.setVisibility(View.VISIBLE);
            botm_lay.setVisibility(View.VISIBLE);
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 10000);
        }

    }

    private void hiddenControlView() {
        // Hides every overlay part, stops the marquee and cancels the pending auto-hide.
        isControlUp = false;

        if (tv_title.alwaysRun) {
            tv_title.stopMarquee();
        }

        mHandler.removeMessages(1);
        btn_lock.setVisibility(View.GONE);
        top_lay.setVisibility(View.GONE);
        botm_lay.setVisibility(View.GONE);

    }

    /**
     * Handles only message 1, the auto-hide that showControlView posts.
     */
    private class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hiddenControlView();
            }
        }
    }

    private void showTeacherView() {
        // The show and hide pairs below keep each button's icon and flag in step with the
        // visibility of its view.
        techerPlayer.setVisibility(View.VISIBLE);
        btn_teacher.setImageResource(R.drawable.ic_room_tec);
        isTeacherUp = true;
    }

    private void hiddenTeacherView() {
        techerPlayer.setVisibility(View.GONE);
        btn_teacher.setImageResource(R.drawable.ic_room_tec_close);
        isTeacherUp = false;
    }

    private void showImView() {
        containerFrameLayout.setVisibility(View.VISIBLE);
        btn_im.setImageResource(R.drawable.ic_room_im);
        isImUp = true;
    }

    private void hiddenImView() {
        containerFrameLayout.setVisibility(View.GONE);
        btn_im.setImageResource(R.drawable.ic_room_im_close);
        isImUp = false;
    }

    private void lockScreen() {
        // Swaps the icon and shows the overlay again; while locked, the overlay is just the lock
        // button.
        isLock = true;
        btn_lock.setImageResource(R.drawable.ic_room_lock);
        showControlView();
    }

    private void unLockScreen() {
        isLock = false;
        btn_lock.setImageResource(R.drawable.ic_room_unlock);
        showControlView();
    }

    /**
     * Methods here can be called from page script as whiteboardInterface.printLog.
     */
    private class MyJavascriptInterface {

        @JavascriptInterface
        public void printLog(String msg) {
            Log.e("whiteboard", msg);
        }
    }

    private void showSettingView() {
        // Volume is sampled each time the panel opens. For example, v_cur 7 of v_max 15 gives
        // progress 700/15 = 46.
        v_max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        v_cur = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volume_bar.setProgress(100 * v_cur / v_max);
        int light = getScreenBrightness(this);
        bright_bar.setProgress(light);
        setting_lay.setVisibility(View.VISIBLE);
        isSettingUp = true;
    }

    private void hiddenSettingView() {
        setting_lay.setVisibility(View.GONE);
        isSettingUp = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == contro_lay) {
            // A touch inside the chat area, with x within the chat container's width and below its
            // top, closes the overlay and the settings panel. The event is consumed only when
            // settings were open; otherwise false leaves it unconsumed.
            if (motionEvent.getX() <= containerFrameLayout.getWidth() && motionEvent.getY() > containerFrameLayout.getTop()) {
                if (isControlUp) {
                    hiddenControlView();
                }
                if (isSettingUp) {
                    hiddenSettingView();
                    return true;
                }
                return false;
            }
            // With settings open, a touch left of the settings panel closes it. For an overlay
            // 1920 px wide and a panel 600 px wide, any x up to 1320 closes it.
            if (isSettingUp && motionEvent.getX() <= contro_lay.getWidth() - setting_lay.getWidth()) {
                hiddenSettingView();
                return true;
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // A press anywhere else on the overlay toggles it.
                if (isControlUp) {
                    hiddenControlView();
                } else {
                    showControlView();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            } else {

            }
            return true;
        } else if (view == btn_teacher) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (isTeacherUp) {
                    hiddenTeacherView();
                } else {
                    showTeacherView();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                showControlView();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            } else {

            }
            return true;
        } else if (view == btn_setting) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                // Settings opens on release. It closes on a touch outside the panel, a lock tap or
                // back.
                showSettingView();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                showControlView();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            } else {

            }
            return true;
        } else if (view == btn_im) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                if (isImUp) {
                    hiddenImView();
                } else {
                    showImView();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                showControlView();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            } else {

            }
            return true;
        } else if (view == btn_refresh) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                showControlView();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            } else {

            }

            return true;
        } else if (view == btn_back) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Hiding first means onBackPressed skips its overlay step and goes on to close
                // settings or leave.
                hiddenControlView();
                onBackPressed();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                showControlView();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            } else {

            }

            return true;
        } else if (view == btn_lock) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // With settings open, a lock tap only closes the settings panel.
                if (isSettingUp) {
                    hiddenSettingView();
                    return true;
                }
                if (isLock) {
                    unLockScreen();
                } else {
                    lockScreen();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            } else {

            }
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes every video that CustomManager manages, together with the activity.
        CustomManager.onPauseAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CustomManager.onResumeAll();
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The WebView is blanked, its history cleared, detached from its parent and destroyed, in
        // that order. Then all videos are released, hideInputMethod runs if typing mode was
        // active, and the three chat rooms are left, including any whose ID is still 0.
        super.onDestroy();
        if (webview != null) {
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
            webview = null;
        }
        CustomManager.clearAllVideo();
        if(inputPanelLive.clickView.getVisibility()==View.GONE){
            hideInputMethod();
        }
        ChatManager.Instance().p2pImClientSendChatroomOut(idGroup);
        ChatManager.Instance().p2pImClientSendChatroomOut(idControl);
        ChatManager.Instance().p2pImClientSendChatroomOut(idwhiteboard);
    }

    @Override
    public void onBackPressed() {
        // Back closes settings first, then the overlay, and only then leaves the screen, one step
        // per press.
        if (isSettingUp) {
            hiddenSettingView();
            return;
        }

        if (isControlUp) {
            hiddenControlView();
            return;
        }
        super.onBackPressed();
    }

    private void addLayoutBottom(int ke) {
        // Raises the bottom bar by ke pixels. A positive ke also adds a 4 dp gap, paints the bar
        // black and hides top_view, while 0 restores the transparent look. The params objects are
        // changed in place.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) botm_lay.getLayoutParams();
        params.bottomMargin = ke;
        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) bottomLayBlack.getLayoutParams();
        if (ke > 0)
        {
            params2.topMargin = UIUtils.dip2Px(4);
            bottomLayBlack.setBackgroundColor(getResources().getColor(R.color.black));
           top_view.setVisibility(View.GONE);
        }
        else {
            params2.topMargin = 0;
            bottomLayBlack.setBackgroundColor(getResources().getColor(R.color.touming));
            top_view.setVisibility(View.VISIBLE);
        }
    }

    //弹出 虚拟键盘
    public void hideInputMethodNew(View view) {
        // With a view, forces the soft keyboard open for that view; with null, toggles the
        // keyboard.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean isAudioPlayer() {
        // Reports whether the chat fragment is playing audio.
        return liveConversationFragment.isAudioPlayer();
    }

    @Override
    public float getSizeInDp() {
        // Because isBaseOnWidth returns false, AutoSize scales this screen so that its height
        // equals 640 dp.
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
