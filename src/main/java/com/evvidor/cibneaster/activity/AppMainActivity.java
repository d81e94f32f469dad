package com.evvidor.cibneaster.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cc.shinichi.library.SharePicEvent;

import cn.evvidor.mob.data.ShareLibEvent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.UnreadCount;
import cn.wildfirechat.remote.ChatManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.chatmodule.kit.ChatManagerHolder;
import com.evvidor.chatmodule.kit.WfcUIKit;
import com.evvidor.chatmodule.kit.conversation.dialog.TeamSearchDialog;
import com.evvidor.cibneaster.PublishPopWindow;
import com.evvidor.cibneaster.R;
import com.evvidor.commonbase.IMainViewCallback;
import com.evvidor.commonbase.ServiceFactory;
import com.evvidor.commonlib.base.bean.BaseResponseBean;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.event.MaterialOperateParentBottomNavigationEvent;
import com.evvidor.commonlib.event.MusicEvent;
import com.evvidor.commonlib.event.ShareEvent;
import com.evvidor.commonlib.event.UserInfoUpdateEvent;
import com.evvidor.commonlib.floatview.FloatingView;
import com.evvidor.commonlib.floatview.OnEnFloatingListener;
import com.evvidor.commonlib.temp_ts.ImConnectEvent;
import com.evvidor.commonlib.temp_ts.ImReceivedEvent;
import com.evvidor.commonlib.temp_ts.ReconnectionNativeInitEvent;
import com.evvidor.commonlib.temp_ts.TempLoadDataEvent;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.GlideEngine;
import com.evvidor.commonlib.util.GroupIdCache;
import com.evvidor.commonlib.util.NotificationsUtils;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.widget.BottomNavigationViewEx;
import com.evvidor.materialmodule.activity.material.MaterialFragment;
import com.evvidor.materialmodule.activity.transport.upload.task.TossManager;
import com.evvidor.materialmodule.api.FolderAPI;
import com.evvidor.materialmodule.music.activity.MusicActivity;
import com.evvidor.materialmodule.music.bean.Music;
import com.evvidor.materialmodule.music.service.MusicService;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.QbSdk;
import com.xuexiang.xpush.XPush;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * Main screen. It hosts the four bottom tabs as fragments that are created once and then only
 * shown or hidden. It also listens on EventBus from creation to destruction and stays bound to
 * MusicService for the floating music control.
 */
@Route(path = "/MainModule/MainLiveActivity")
public class AppMainActivity extends BaseActivity implements View.OnClickListener , IMainViewCallback {
    /**
     * log tag
     */
    private static final String TAG = "MainActivity";

    private BottomNavigationViewEx mainBottomNavigation;

    private FrameLayout container;

    private Fragment materialFragment;
    private Fragment mineFragment;
    private Fragment conversationListFragment;
    private Fragment contactListFragment;
    private Fragment homeListFragment;

    private RelativeLayout bottom_layout;
    private ImageView floatingActionButton;
    // 未查看未读消息角标
    private QBadgeView  unreadMessageUnreadBadgeView;
    // 新好友请求角标
    private QBadgeView  unreadFriendRequestBadgeView;
     // 选中的媒体列表
     private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long firstPressedTime;
    /**
     * Set only for tab A, to "contactListFragment". addRedD skips its work only when this equals
     * "conversationListFragment".
     */
    private String oneTobName="";
    /**
     * Picks which fragment fills tab A: homeListFragment when true, contactListFragment when
     * false. showFragment and hideFragment must test the same flag, or one fragment is never
     * hidden.
     */
    private boolean isDebug=true;
    /**
     * Tab indices. onBackPressed compares them with mainBottomNavigation.getCurrentItem(), so they
     * must follow the menu order a, b, c, d.
     */
    private static final int FRAGMENT_A=0;
    private static final int FRAGMENT_B=1;
    private static final int FRAGMENT_C=2;
    private static final int FRAGMENT_D=3;
    // handler 消息类型
    private final int SHOW=1;
    private final int HIDE=2;
    private final int INITX5WEB=3;
    private ImageView ivPlayPause;

    /**
     * Null until onServiceConnected runs. Everything that calls it assumes the service is already
     * bound.
     */
    private MusicService.MusicServiceBinder serviceBinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initPush();
        WfcUIKit wfcUIKit = new WfcUIKit();
        wfcUIKit.init(AppMainActivity.this);
        // X5 setup runs 2000 ms later through the handler instead of inside onCreate.
        handler.sendEmptyMessageDelayed(INITX5WEB,2000);
        SPUtil.getInstance().setLoginState(1);
        Intent intent = new Intent(this, MusicService.class);
        // Bound for the activity's whole life and unbound in onDestroy. BIND_AUTO_CREATE starts
        // the service if it is not running.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        unbindService(serviceConnection);
    }

    private void initView() {
        setSwipeBackEnable(false);
        EventBus.getDefault().register(this);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        floatingActionButton = (ImageView) findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(this);
        mainBottomNavigation = (BottomNavigationViewEx) findViewById(R.id.main_bottom_navigation);
        mainBottomNavigation.enableItemShiftingMode(false);
        mainBottomNavigation.enableShiftingMode(false);
        mainBottomNavigation.enableAnimation(false);
        mainBottomNavigation.setTextSize(10f);
        mainBottomNavigation.setIconSize(22f);
        container = (FrameLayout) findViewById(R.id.container);
        mainBottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                final int id = item.getItemId();
                if (id == R.id.bottom_navigation_a) {
                    showFragment(FRAGMENT_A);
                    return true;
                } else if (id == R.id.bottom_navigation_b) {
                    showFragment(FRAGMENT_B);
                    return true;
                } else if (id == R.id.bottom_navigation_c) {
                    showFragment(FRAGMENT_C);
                    return true;
                } else if (id == R.id.bottom_navigation_d) {
                    showFragment(FRAGMENT_D);
                    return true;
                }
                return false;
            }
        });
        // The first call also creates the conversation and mine fragments, hidden, in the same
        // transaction.
        showFragment(FRAGMENT_A);
        //添加红点
        addRedD();
    }

    /**
     * Fills the unread badge on the second tab once at start. The query runs on the chat work
     * thread, and the result is posted back to the main thread.
     */
    private void addRedD(){
        if(!oneTobName.equals("conversationListFragment")){
            // Delayed 2000 ms. A Handler built here uses the main looper, because initView runs
            // from onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatManager.Instance().getWorkHandler().post(() -> {

                        List<Conversation.ConversationType> conversationTypes = Arrays.asList(
                                Conversation.ConversationType.Single, Conversation.ConversationType.Group, Conversation.ConversationType.Channel);
                        List<Integer> lines = Arrays.asList(0);
                        List<ConversationInfo> data = ChatManager.Instance().getConversationList(conversationTypes, lines,true);
                        // A null list leaves the badge untouched.
                        if (data != null) {
                            UnreadCount unreadUnmuted = new UnreadCount();
                            // Sums the counts over all conversations. For example, unread counts
                            // 3, 0 and 5 give 8. Only the summed unread value reaches the badge.
                            for (ConversationInfo conversationInfo : data) {
                                unreadUnmuted.unread += conversationInfo.unreadCount.unread;
                                unreadUnmuted.unreadMention += conversationInfo.unreadCount.unreadMention;
                                unreadUnmuted.unreadMentionAll += conversationInfo.unreadCount.unreadMentionAll;
                            }
                            // Badge views must be touched on the main thread. handler was created
                            // there as an activity field.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showUnreadMessageBadgeView(unreadUnmuted.unread);
                                }
                            });
                        }
                    });
                }
            }, 2000);
        }


    }

    /**
     * Hides every fragment created so far, then shows the one for tab i, creating it on first use.
     * The factories receive this transaction and R.id.container. Everything is committed together
     * at the end.
     */
    private void showFragment(int i) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);//隐藏
        switch (i){
            case FRAGMENT_A:
                oneTobName="contactListFragment";
                if(isDebug){
                    if (homeListFragment==null){
                        homeListFragment = ServiceFactory.getInstance().getiChatService().newHomeListFragment(this,R.id.container, transaction,null,"",this);
                    }
                    transaction.show(homeListFragment);
                }else {
                    if (contactListFragment==null){
                        contactListFragment= ServiceFactory.getInstance().getiChatService().newContactListFragment(this,R.id.container, transaction,null,"",this);
                    }
                    transaction.show(contactListFragment);
                }

                // Created hidden in the same transaction, so tab B already exists after start.
                if (conversationListFragment==null){
                    conversationListFragment= ServiceFactory.getInstance().getiChatService().newConversationListFragment(this,R.id.container, transaction,null,"",this);
                    transaction.hide(conversationListFragment);

                }
                // Created hidden as well, so tab D already exists after start.
                if (mineFragment==null){
                    mineFragment= ServiceFactory.getInstance().getiMineService().newMineFragment(this,R.id.container, transaction,null,"");
                    transaction.hide(mineFragment);

                }break;
            case FRAGMENT_B:
                if (conversationListFragment==null){
                    conversationListFragment= ServiceFactory.getInstance().getiChatService().newConversationListFragment(this,R.id.container, transaction,null,"",this);
                }
                transaction.show(conversationListFragment);

                break;
            case FRAGMENT_C:
                if (materialFragment==null) {
                    materialFragment = ServiceFactory.getInstance().getiMaterialService().newMaterialFragment(this, R.id.container, transaction, new Bundle(), "");
                }
                transaction.show(materialFragment);
                break;
            case FRAGMENT_D:
                if (mineFragment==null){
                    mineFragment= ServiceFactory.getInstance().getiMineService().newMineFragment(this,R.id.container, transaction,null,"");
                }
                transaction.show(mineFragment);

                break;
        }
        // Allows a commit after onSaveInstanceState without throwing. A commit made then can be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
    /**
     * 用来隐藏fragment
     **/
    private void hideFragment(FragmentTransaction transaction) {
        if (conversationListFragment != null) {
            transaction.hide(conversationListFragment);
        }
        if(isDebug){
            if (homeListFragment != null) {
                transaction.hide(homeListFragment);
            }
        }else {
            if (contactListFragment != null) {
                transaction.hide(contactListFragment);
            }
        }

        if (materialFragment != null) {
            transaction.hide(materialFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaterialOperateParentBottomNavigationEvent(MaterialOperateParentBottomNavigationEvent event){
        // GONE also frees the bar's layout space for the content above it.
        int visibility =event.isShowBottomNavigation?View.VISIBLE: View.GONE;
        bottom_layout.setVisibility(visibility);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImConnectEvent(ImConnectEvent event){
        Log.i("TAG", "onImConnectEvent: ");
        // Only flag 1 produces feedback. Other flags are ignored.
        switch (event.flag) {
            case 1:
                Toast.makeText(AppMainActivity.this,"信令服务连接失败",Toast.LENGTH_SHORT).show();

                break;
        }
    }

    private void showBottomDialog() {
        PublishPopWindow window = new PublishPopWindow(this);
        // The popup's option buttons report back to onClick below, so it handles both the fab and
        // those options.
        window.setOnClickListener(this);
        window.showMoreWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fab) {
            showBottomDialog();
            return;
        }
        // Every popup option needs a corp id. 0 means none is set, so the team search dialog opens
        // instead and nothing else runs.
        int cropID = SPUtil.getInstance().getCorpid();
        if (cropID == 0) {
            TeamSearchDialog teamSearchDialog =  new TeamSearchDialog(this);
            teamSearchDialog.show();
            return;
        }
        if (id == R.id.option_upload_pic) {
            openSelect(PictureMimeType.ofImage());
        } else if (id == R.id.option_upload_video) {
            openSelect(PictureMimeType.ofVideo());
        }else if(id == R.id.option_rtmp_live){
            ARouter.getInstance().build("/RtmpModule/RtmpEntranceActivity").navigation();
        }else if (v.getId() == R.id.option_create_folder) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_file_createfolder, null);
            final EditText editText =  contentView.findViewById(R.id.editText);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();

            new MaterialDialog.Builder(mContext)
                    .customView(contentView, false)
                    .negativeColor(getResources().getColor(R.color.gray7))
                    .positiveColor(getResources().getColor(R.color.text_color))
                    .positiveText("确认")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // The root "/" is sent as "/公共空间", the same mapping onActivityResult
                            // uses.
                            String path = SPUtil.getInstance().getCurPath();
                            path= path.equals("/")?"/公共空间":path;
                            RetrofitFactory
                                    .getRetrofit()
                                    .create(FolderAPI.class)
                                    .createFolder("create"
                                            ,SPUtil.getInstance().getCorpid()+""
                                            ,SPUtil.getInstance().getSubid()+""
                                            ,SPUtil.getInstance().getUid()+""
                                            ,editText.getText().toString()
                                            ,path)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .as(bindAutoDispose())
                                    .subscribe(new Consumer<BaseResponseBean>() {
                                        @Override
                                        public void accept(BaseResponseBean responseBean) throws Exception {
                                            // Only code 200 counts as success.
                                            // TempLoadDataEvent(1) tells subscribers to reload.
                                            if(responseBean.getCode() == 200){
                                                Toast.makeText(AppMainActivity.this,"创建文件夹成功",Toast.LENGTH_SHORT).show();
                                                EventBus.getDefault().post(new TempLoadDataEvent(1));
                                            }else{
                                                Toast.makeText(AppMainActivity.this,"创建文件夹失败",Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Toast.makeText(AppMainActivity.this,throwable.toString(),Toast.LENGTH_SHORT).show();
                                            ErrorAction.print(throwable);
                                        }
                                    });
                        }
                    })
                    .negativeText("取消")
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The keyboard is hidden 100 ms after the dialog goes away.
                            handler.sendEmptyMessageDelayed(HIDE,100);

                        }
                    }).show();
            // Posted after show() so the dialog window exists when the keyboard is toggled 100 ms
            // later.
            handler.sendEmptyMessageDelayed(SHOW,100);
        }else if (v.getId() == R.id.option_rtmp_screen) {
            ARouter.getInstance().build("/ScreenRecorderModule/ScreenRecorderEntranceActivity").navigation();
        }else if (v.getId() == R.id.option_take_pic) {
            takePicUpload();
        }
    }

    @Override
    public void showUnreadMessageBadgeView(int i) {
        if (i == 0) {
            if (unreadMessageUnreadBadgeView != null) {
                unreadMessageUnreadBadgeView.hide(true);
            }
        } else {
            if (unreadMessageUnreadBadgeView == null) {
                // 目标bottom tabItemView
                View targetView = ((BottomNavigationMenuView) mainBottomNavigation.getChildAt(0)).getChildAt(1);
                unreadMessageUnreadBadgeView = new QBadgeView(this);
                unreadMessageUnreadBadgeView.setGravityOffset(5, 5, true);
                unreadMessageUnreadBadgeView.setBadgeTextSize(10, true);
                unreadMessageUnreadBadgeView.setBadgeBackgroundColor(getResources().getColor(R.color.red15));
                unreadMessageUnreadBadgeView.bindTarget(targetView);
            }
            unreadMessageUnreadBadgeView.setBadgeNumber(i);
        }
    }

    @Override
    public void showUnreadFriendRequestBadgeView(int i) {
        if (i == 0) {
            if (unreadFriendRequestBadgeView != null) {
                unreadFriendRequestBadgeView.hide(true);
                unreadFriendRequestBadgeView = null;
            }
        } else {
            if (unreadFriendRequestBadgeView == null) {
                // 目标bottom tabItemView
                View targetView = ((BottomNavigationMenuView) mainBottomNavigation.getChildAt(0)).getChildAt(1);

                unreadFriendRequestBadgeView = new QBadgeView(this);
                unreadFriendRequestBadgeView.setGravityOffset(9, 5, true);
                unreadFriendRequestBadgeView.setBadgeTextSize(10, true);
                unreadFriendRequestBadgeView.setBadgeBackgroundColor(getResources().getColor(R.color.red15));
                unreadFriendRequestBadgeView.bindTarget(targetView);
            }
            unreadFriendRequestBadgeView.setBadgeNumber(i);
        }
    }
    /**
     * Uses request code CHOOSE_REQUEST, the same as openSelect, so a camera shot is uploaded by the same path
     * as gallery picks.
     */
    private void takePicUpload(){
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(PictureConfig.CHOOSE_REQUEST, 0, 0);
    }
    private void openSelect(int mediaType) {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(mediaType)//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 横屏 or 竖屏
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .forResult(PictureConfig.CHOOSE_REQUEST, 0, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code CHOOSE_REQUEST are handled. Everything else is ignored.
        if (resultCode == RESULT_OK) {
            if(requestCode == PictureConfig.CHOOSE_REQUEST){
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                Toast.makeText(AppMainActivity.this,"开始上传",Toast.LENGTH_SHORT).show();
                // Falls back to the saved current path when the result carries no "upload_path".
                String uploadPath = data.getStringExtra("upload_path");
                String parentId = "";
                if(uploadPath == null){
                    uploadPath = SPUtil.getInstance().getCurPath();
                }
                // The root maps to "/公共空间" with parent id "0". Any other path looks up its id by
                // corp id and first segment. For example, "/docs/2020" with corp id 12 splits to
                // ["", "docs", "2020"] and uses the key "12_docs".
                if (uploadPath.equals("/")){
                    uploadPath = "/公共空间";
                    parentId = "0";
                }else{
                    String[] pathArr= uploadPath.split("/");
                    parentId = GroupIdCache.getInstance().get(SPUtil.getInstance().getCorpid()+"_"+pathArr[1]);
                }

                for (LocalMedia media : selectList) {
                    Log.i(TAG, "压缩::" + media.getCompressPath());
                    Log.i(TAG, "原图::" + media.getPath());
                    Log.i(TAG, "裁剪::" + media.getCutPath());
                    Log.i(TAG, "是否开启原图::" + media.isOriginal());
                    Log.i(TAG, "原图路径::" + media.getOriginalPath());
                    Log.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());
                    Log.i(TAG, "\n");
                    // Exactly API 29 uploads from getAndroidQToPath. Every other version uses
                    // getPath.
                    if(Build.VERSION.SDK_INT==Build.VERSION_CODES.Q){
                        TossManager
                                .getInstance()
                                .upload(media.getAndroidQToPath()
                                        , SPUtil.getInstance().getCorpid()+""
                                        ,SPUtil.getInstance().getSubid()+""
                                        ,SPUtil.getInstance().getUid()+""
                                        ,parentId
                                        ,uploadPath
                                        ,media.getAndroidQToPath().substring(media.getAndroidQToPath().lastIndexOf("/")+1))
                                .create();
                        // Skips the getPath upload below, so each item is uploaded once.
                        continue;
                    }
                    TossManager
                            .getInstance()
                            .upload(media.getPath()
                                    , SPUtil.getInstance().getCorpid()+""
                                    ,SPUtil.getInstance().getSubid()+""
                                    ,SPUtil.getInstance().getUid()+""
                                    ,parentId
                                    ,uploadPath
                                    ,media.getPath().substring(media.getPath().lastIndexOf("/")+1))
                            .create();

                }

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void p2pImReceivedVoipRequest(ImReceivedEvent event){
        Log.i("Videop2pLog", "AppMainActivity: ImReceivedEvent event->"+event.toString());
        int msgType = event.msgType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void p2pReconnectionNativeInitSystem(ReconnectionNativeInitEvent event){
        String userName = SPUtil.getInstance().getUniqueid();
        String userSign = SPUtil.getInstance().getToken();
        // Reconnects only when both the unique id and the token are non-empty.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userSign)){
            ChatManagerHolder.gChatManager.connect(userName,userSign);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event){
        Log.i("TAG", "onUserInfoUpdateEvent: "+event.userId);
        // Empty user ids are ignored.
        if (!TextUtils.isEmpty(event.userId)){
            ChatManager.Instance().setUserInfoUpdate(event.userId);
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SHOW:
                    // toggleSoftInput flips the current state, so each case first checks the state
                    // to avoid doing the opposite.
                    if(!isKeyboardShown())
                        toggleSoft();
                    break;
                case HIDE:
                    if(isKeyboardShown()) {
                        toggleSoft();
                    }
                    break;
                case INITX5WEB:
                    initX5Web(AppMainActivity.this);
                    break;

            }
            return false;
        }
    });




    /**
     * This toggles rather than sets, so callers must check isKeyboardShown first.
     */
    private void toggleSoft() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        // 显示或者隐藏输入法
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Treats the keyboard as shown when the content view's bottom is more than 100 dp below the
     * visible frame's bottom. For example, at density 3 the threshold is 300 px: a bottom of 2000
     * and a frame bottom of 1200 differ by 800, which counts as shown.
     */
    private boolean isKeyboardShown() {
        View decorView = getWindow().getDecorView();
        final View rootView =decorView.findViewById(android.R.id.content);
        final Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);

        final DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // 比较Root View 和 Activity的 Window大小
        final int heightDiff = rootView.getBottom() - rect.bottom;
        // 简单粗暴的乘以density得到的区域大小
        if (heightDiff > 100 * dm.density) {
            // 说明键盘是弹出状态
            return true;
        }
        return false;
    }

    private void initX5Web(Context context) {
        Log.i(TAG, "QbSdk.initX5Environment");

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5内核初始化完成的回调
                Log.e(TAG, "onViewInitFinished" + arg0);

            }

            @Override
            public void onCoreInitFinished() {
                Log.d(TAG, "onCoreInitFinished");
            }
        };
        QbSdk.initX5Environment(context, cb);
    }

    /**
     * Only platform codes 1002 and 1003 map to a non-zero code (3000 and 5000). Other platforms,
     * or a null token, send nothing.
     */
    private void initPush() {
        int pf = XPush.getPlatformCode();
        String pushtoken = XPush.getPushToken();
        int pfCode = 0;
        if (pf==1002){
            pfCode = 3000;
        }else if(pf == 1003){
            pfCode = 5000;
        }

        if (pfCode!=0&&pushtoken!=null){
            PenetrateUtil.getInstance().p2pSetPushtoken(pushtoken,pushtoken.length(),pfCode);
        }
        System.out.println("push token --> " + XPush.getPushToken());
        NotificationsUtils.isShowNotification(this);
    }

    @Override
    public void onBackPressed() {
        // The material tab gets the first chance to consume back. Otherwise two presses within
        // 2000 ms move the task to the background without finishing the activity.
        if(mainBottomNavigation.getCurrentItem() == FRAGMENT_C && materialFragment !=null && ((MaterialFragment)materialFragment).onBackPressed()){
            return;
        }else if(BaseApplication.getLocalServerTime() - firstPressedTime < 2000){
            moveTaskToBack(true);
        }else {
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            firstPressedTime = BaseApplication.getLocalServerTime();
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicEvent musicEvent) {
        // 11 shows the floating music view, 22 does nothing, and 33 removes the view.
        if (musicEvent.MusicEventType == 11) {
            showFloatView();
        } else if(musicEvent.MusicEventType == 22){
        }else if(musicEvent.MusicEventType == 33){
            if (floatingView != null) {
                floatingView.remove();
            }
        }
    }
    private FloatingView floatingView;
    /**
     * Requires serviceBinder to be set, both here and in the pause button handler.
     */
    public void showFloatView() {
        floatingView = FloatingView.get();
        floatingView.icon(R.drawable.ic_music_icon);
        floatingView.add();
        ivPlayPause = (ImageView)FloatingView.get().getView().findViewById(R.id.iv_play_pause);
        floatingView.listener2(new OnEnFloatingListener() {
            @Override
            public void onEnFloatingListener(int id) {
                if (id == R.id.icon) {//点击背景
                    Log.d(TAG, "aaaa");
                    ArrayList<Music> musicList = new ArrayList<>();
                    MusicActivity.startMusicActivity(AppMainActivity.this, musicList, 0,false);
                } else if (id == R.id.ll_play_pause) {//暂停播放
                    Log.d(TAG, "bbbb");
                    // The icon is set for the state after playOrPause. If music is playing now, it
                    // will pause, so the play icon is shown.
                    if (serviceBinder.isPlaying()){
                        if (ivPlayPause != null) {
                            ivPlayPause.setImageResource(R.drawable.ic_music_icon_play);
                        }
                    }else {
                        if (ivPlayPause != null) {
                            ivPlayPause.setImageResource(R.drawable.ic_music_icon_pause);
                        }
                    }
                    serviceBinder.playOrPause();

                } else if (id == R.id.ll_close) {//关闭
                    Log.d(TAG, "cccc");
                    floatingView.remove();
                    // Lets other subscribers know about the close. This class's own onMusicEvent
                    // also receives it and calls remove again.
                    EventBus.getDefault().post(new MusicEvent(33));
                }
            }
        });
        // The starting icon matches the current state: the pause icon while playing, the play icon
        // otherwise.
        if(ivPlayPause !=null){
            if (serviceBinder.isPlaying()){
                ivPlayPause.setImageResource(R.drawable.ic_music_icon_pause);
            }else{
                ivPlayPause.setImageResource(R.drawable.ic_music_icon_play);
            }
        }
    }
    private ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers the listener that keeps the floating icon in sync and restores the saved
            // play mode. The result of getCurrentMusic is not used.
            serviceBinder= (MusicService.MusicServiceBinder) service;
            serviceBinder.registerOnStateChangeListener(listenr);
            serviceBinder.getCurrentMusic();
            int musicPlayMode = SPUtil.getInstance().getMusicPlayMode();
            serviceBinder.setPlayMode(musicPlayMode);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unregisters through the binder kept from the connection.
            serviceBinder.unregisterOnStateChangeListener(listenr);
        }
    };

    /**
     * Keeps the floating play/pause icon in step with the service. A timed stop removes the
     * floating view.
     */
    private MusicService.OnStateChangeListenr  listenr =new MusicService.OnStateChangeListenr() {
        @Override
        public void onPlay(Music music, int current) {

            if (ivPlayPause!=null){
                ivPlayPause.setImageResource(R.drawable.ic_music_icon_pause);
            }

        }

        @Override
        public void onPause() {

            if (ivPlayPause!=null){
                ivPlayPause.setImageResource(R.drawable.ic_music_icon_play);
            }

        }



        @Override
        public void onTimeClose() {
            if (floatingView != null) {
                floatingView.remove();
            }
        }

        @Override
        public void onPlayProgressChange(long currentPosition, long totalTime) {

        }

    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareLibEvent shareEvent) {
        // Events with a null url are dropped. onShareEvent is called directly on the main thread,
        // not posted through EventBus.
        if (shareEvent.url != null){
            onShareEvent(new ShareEvent(shareEvent.type,shareEvent.url,shareEvent.title,shareEvent.description,shareEvent.thumbData,null));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEventPic(SharePicEvent shareEvent) {
        if (shareEvent.url != null){
            onShareEvent(new ShareEvent(shareEvent.type,shareEvent.url,shareEvent.title,shareEvent.description,shareEvent.thumbData,null));
        }
    }

    /**
     * Runs on an EventBus background thread when posted, or on the caller's thread when called
     * directly. Only type 0 opens a share screen: vertical content opens ShareActivity, anything
     * else opens ShareActivityHor.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onShareEvent(ShareEvent shareEvent) {
        if (shareEvent.type == 0){
            if (shareEvent.isVertical()){
                ARouter.getInstance().build("/MainModule/ShareActivity").withParcelable("ShareEvent", shareEvent).navigation();
            }else{
                ARouter.getInstance().build("/MainModule/ShareActivityHor").withParcelable("ShareEvent", shareEvent).navigation();
            }
        }
    }







}
