/*
 * Runs a live-streaming push screen: it owns one pusher, stacks four overlay controllers (preview,
 * countdown, living, end) in root, and relays their actions to the presenter. setupUI creates the
 * pusher, reads the start bean from the intent, builds the overlays and checks camera and
 * microphone permission. Once permission is granted, preview starts, and if a start bean was
 * supplied a create request follows after one second. The preview start listener builds
 * PushParamsV2 for the presenter. startLive then shows the countdown and after three seconds picks
 * a push path from the static PenetrateUtil.usePrivateProtocol flag. Exiting from the living
 * overlay sends end requests, and stopLiveComplete swaps to the end overlay.
 */
package com.evvidor.rtmp.ui.live.push;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;
import androidx.core.util.Supplier;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestLiveStartPatchStopBean;
import com.evvidor.commonlib.base.bean.live.StartLiveParamBean;
import com.evvidor.commonlib.base.module.BaseMvpActivity;
import com.evvidor.commonlib.bean.AnchorInfo;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.event.ShareEvent;
import com.evvidor.commonlib.temp_ts.LiveSpsPpsEvent;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.TimeUtil;
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.rtmp.ui.live.push.impl.LibRestreamPusher;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.AutoSizeConfig;
import me.lake.librestreaming.sample.R;
import me.lake.librestreaming.tools.LogTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses bind the presenter and view types; the activity implements BasePushView itself, so
 * presenter callbacks such as startLive and stopLiveComplete land on this class.
 */
public abstract class BasePushActivity<P extends BasePushV2Presenter<V>, V extends BasePushView>
        extends BaseMvpActivity<P, V> implements BasePushView {

    /**
     * Becomes true only when both camera and record-audio permission are granted, either at the
     * first check or in the permission callback.
     */
    boolean authorized = false;
    /**
     * Passed to each new PreviewController, including the ones rebuilt on rotation, and updated by
     * the resolution item listener, so the chosen resolution survives a rebuild.
     */
    protected int currentResolutionType = 1;
    /**
     * Holds the four controller overlays, which are removed and re-added on every orientation
     * change.
     */
    protected FrameLayout root;
    /**
     * Holds only the pusher's surface view, which stays in place when the overlays are rebuilt.
     */
    protected FrameLayout videoRoot;
    protected PreviewController previewController;
    protected LivingController livingController;
    protected LiveEndController liveEndController;
    protected LiveTime321Controller liveTime321Controller;


    protected LibRestreamPusher pusher;

    /**
     * Forwards connectivity changes to the living overlay and does nothing before livingController
     * exists; it is registered in setupUI and unregistered in onDestroy.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (livingController != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                livingController.netWorkChange();
            }
        }
    };
    private IntentFilter filter = new IntentFilter();

    //mediaid
    private String mediaId = "0";
    /**
     * Set in startLive from the current time in seconds and sent as the time field of the share
     * event.
     */
    private String liveTime = "";

    private   String newPushUrl = "";
    private   int newMediaId = 0;
    private   boolean isLand = true;


    /**
     * These display strings are filled in initDatas only when the intent carries a start bean, and
     * they are passed to liveEndController.updateInfo when the stream is ended; tv_create_time
     * comes from startLive instead.
     */
    private String definition;//手机当前画质，1=标清 2=高清 3=超高清
    private String live_type;//直播方式，1=流畅 其他=普通
    private String videolayout;//'horizontal': '横屏',  其他: '竖屏'
    private String liveName;//直播名称
    private String tv_create_time;//开播时间
    private String livePushUrl = "";

    /**
     * Holds only the most recent loading dialog, so dismissLoadingDialog closes that one.
     */
    private MaterialDialog alertDialog;

    private PushParams pushParams;
    /**
     * Built in the preview start listener and reused later by the end request and by the share
     * button for the title.
     */
    private PushParamsV2 pushParamsV2;

    private StartLiveParamBean startLiveParamBean;
    /**
     * Non-null only when the intent carried a start bean; it then drives the delayed create
     * request after permission and the end request on exit.
     */
    private RequestLiveStartPatchStopBean requestLiveStartPatchStopBean;

    @Override
    protected int getLayoutId() {
        // Logs the static protocol flag before initDatas may overwrite it from the start bean.
        System.out.println("BasePushActivity 22usePrivateProtocol = " + PenetrateUtil.usePrivateProtocol);
        return R.layout.live_push_activity_layout;
    }
    //===========================================权限请求相关==========================

    public void verifyPermissions() {
        //获取相机权限
        int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        //获取录音权限
        int permissionRecord = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        //检查写存储权限（结果未使用）
        ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Both camera and microphone must be granted; if either is missing, both are requested
        // together and the outcome arrives in onRequestPermissionsResult under REQUEST_STREAM.
        if (permissionCamera != PackageManager.PERMISSION_GRANTED || permissionRecord != PackageManager.PERMISSION_GRANTED) {
            // 请求相机和录音权限
            ActivityCompat.requestPermissions(this, PERMISSIONS_STREAM, REQUEST_STREAM);
            authorized = false;
        } else {
            authorized = true;
            // 有权限执行需要权限的操作，避免重复授权
            grantPermission();
        }
    }

    private LocationListener locationListener;

    /**
     * 通过网络获取手机地址
     */
    private void getLoacation() {

        // The request is made only when neither fine nor coarse location is granted;
        // onRequestPermissionsResult acts only on REQUEST_STREAM, so this request leads to no
        // follow-up there.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
            Log.i("BasePushActivity TAG", "getLoacation: 22");
        } else {
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider is used; if it is not among the enabled providers, no
            // listener is registered and locationListener stays null.
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是网络定位
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 1, locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
                        if (location != null) {
                            // Each non-null fix goes to the presenter; updates are requested at
                            // most every 3000 ms and after a move of at least 1 metre.
                            presenter.geocoder(location);
                            Log.i("TAG", "onLocationChanged: " + location.getLatitude() + "  -" + location.getLongitude());
                        } else {
                            Log.i("TAG", "location == null");
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        //Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
                        Log.i("TAG", "onStatusChanged: " + provider);
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        //Provider被enable时触发此函数，比如GPS被打开
                        Log.i("TAG", "onProviderEnabled: " + provider);
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        //Provider被disable时触发此函数，比如GPS被关闭
                        Log.i("TAG", "onProviderDisabled: " + provider);
                    }
                });
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results follow the order of PERMISSIONS_STREAM (camera, then audio), so both entries
        // must be granted; an empty or short array, as on a cancelled dialog, leaves preview
        // unstarted.
        if (requestCode == REQUEST_STREAM && grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            authorized = true;
            grantPermission();
        }


    }

    private void grantPermission() {
        // The surface is attached before initPusherConfig and startPreview so the pusher has a
        // view to render into when preview begins.
        videoRoot.addView(pusher.getSurfaceUI());

        pusher.initPusherConfig();

        pusher.startPreview();

        // The create request is delayed one second, with livestate set to "live" again so it
        // carries that value whatever the bean held before.
        if (requestLiveStartPatchStopBean != null) {
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLiveStartPatchStopBean.getData().getExt().setLivestate("live");
                    presenter.kaiboCreatePush(requestLiveStartPatchStopBean);

                }
            },1000);
        }

    }

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is required for getLiveSpsPps to receive encoder events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Request codes that tell the two permission requests apart in the result callback.
     */
    private static final int REQUEST_STREAM = 1;
    private static final int REQUEST_LOCATION = 2;

    private static final String[] PERMISSIONS_STREAM = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Set in onPause and cleared in onResume; while true, onConfigurationChanged skips rebuilding
     * the overlays.
     */
    private boolean isPaused;

    @Override
    public Resources getResources() {
        // Every resource lookup reapplies the AutoSize conversion with 360, basing it on width
        // when the configured screen width is smaller than its height; any failure is swallowed
        // and the unconverted resources are returned.
        Resources resources = super.getResources();
        try {
            float standardWidth = AutoSizeConfig.getInstance().getScreenWidth();
            float standardHeight = AutoSizeConfig.getInstance().getScreenHeight();
            boolean isBaseOnWidth = standardWidth < standardHeight;

            AutoSizeCompat.autoConvertDensity(resources, 360, isBaseOnWidth);
        } catch (Throwable t) {
        }
        return resources;
    }

    // 需要手动调用处理转屏
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("BasePushActivity", "onConfigurationChanged: 666" );
        // While paused, the overlays keep their old layout even though the configuration changed.
        if (isPaused) {
            return;
        }

        // Only landscape gets this extra conversion with 768, based on width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AutoSize.autoConvertDensity(this, 768, true);
        }

        // isPPP is true only for portrait, and the pusher switches its orientation before the
        // overlays are rebuilt.
        final boolean isPPP = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        Log.i("BasePushActivity", "onConfigurationChanged: 666 + isPPP = "+isPPP );
        pusher.switchOrientation(isPPP);

        // Visibility is captured before the old overlays are dropped, so the rebuilt ones can show
        // the same stage; for example, during a live stream wasLiving is true and wasPreview
        // false, so the new preview is hidden and the living overlay is shown.
        final boolean wasPreview = previewController.getRootView().getVisibility() == View.VISIBLE;
        final boolean wasLiving = livingController.getRootView().getVisibility() == View.VISIBLE;
        final boolean wasEnded = liveEndController.getRootView().getVisibility() == View.VISIBLE;
        final boolean wasCounting = liveTime321Controller.getRootView().getVisibility() == View.VISIBLE;
        // Stops the old living overlay's timer before it is discarded.
        livingController.cancelTime();
        root.removeView(previewController.getRootView());
        root.removeView(livingController.getRootView());
        root.removeView(liveEndController.getRootView());
        root.removeView(liveTime321Controller.getRootView());

        initPreviewController();
        initLivingController();
        initLiveEndController();
        initLiveTime321Controller();
        // The init methods hide the living, end and countdown overlays while the preview starts
        // visible, hence the negated check for preview only.
        if (!wasPreview) previewController.hidePreviewUI();
        if (wasLiving) livingController.showLivingUI();
        if (wasEnded) liveEndController.showLiveEndUI();
        if (wasCounting) liveTime321Controller.showLiveEndUI();

        // The rebuilt living overlay needs its duration listener attached again so the end overlay
        // keeps receiving the elapsed time.
        livingController.setTimeChangeListener(new Consumer<String>() {
            @Override
            public void accept(String value) {
                Log.d("timelog", "222");
                liveEndController.updateLiveDuration(value);
            }
        });
    }


    @Override
    protected void setupUI() {
        //状态栏透明和布局重叠
        ImmersionBar.with(this)
                .transparentBar()
                .init();
        // The pusher must exist before initUI, because the controller listeners and
        // grantPermission call into it.
        pusher = PusherFactory.create(this);
        // initDatas runs before initUI so that initIM sees startLiveParamBean and the protocol
        // flag is already set.
        initDatas();
        initUI();


        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, filter);

    }

    protected void initDatas() {
        // Without this extra, the display strings stay null and no request bean is built, so no
        // create or end request is sent.
        startLiveParamBean = (StartLiveParamBean) getIntent().getParcelableExtra("start_live_param_bean");
        if (startLiveParamBean != null) {
            Log.i("BasePushActivity", "getIntent().getParcelableExtra(start_live_param_bean startLiveParamBean = " + startLiveParamBean.toString());
            liveName = startLiveParamBean.getLiveName();
            // Definition values other than 1, 2 or 3 leave definition null.
            if (1 == startLiveParamBean.getDefinition()) {
                definition = "标清";
            } else if (2 == startLiveParamBean.getDefinition()) {
                definition = "高清";
            } else if (3 == startLiveParamBean.getDefinition()) {
                definition = "超高清";
            }
            live_type = (1 == startLiveParamBean.getPushtype()) ? "流畅" : "普通";//直播模式 1流畅 其他为普通
            // pushtype 1 turns the static private-protocol flag on and any other value turns it
            // off; startLive reads this flag to choose the push path.
            if (1 == startLiveParamBean.getPushtype()) {
                live_type = "流畅";
                PenetrateUtil.usePrivateProtocol = true;
            } else {
                live_type = "普通";
                PenetrateUtil.usePrivateProtocol = false;
            }
            videolayout = "horizontal".equals(startLiveParamBean.getVideolayout()) ? "横屏" : "竖屏";

            requestLiveStartPatchStopBean = new RequestLiveStartPatchStopBean();
            requestLiveStartPatchStopBean.setAccesstoken(SPUtil.getInstance().getToken());
            requestLiveStartPatchStopBean.setCorpid(SPUtil.getInstance().getCorpid());
            // Uid and tid are stored as strings and parsed here, so a non-numeric stored value
            // throws a NumberFormatException.
            requestLiveStartPatchStopBean.setUid(Integer.parseInt(SPUtil.getInstance().getUid()));
            requestLiveStartPatchStopBean.setSubid(SPUtil.getInstance().getSubid());
            requestLiveStartPatchStopBean.setTid(Long.parseLong(SPUtil.getInstance().getTid()));
            requestLiveStartPatchStopBean.setTplid(startLiveParamBean.getTplid());
            requestLiveStartPatchStopBean.setMediaid(startLiveParamBean.getMediaid());
            requestLiveStartPatchStopBean.setSeriesid(startLiveParamBean.getSeriesid());
            requestLiveStartPatchStopBean.setMediatype("liveroom");


            // The request always carries exactly one anchor, built from the stored AnchorInfo or
            // left with empty name and certificate when none is stored; idtype is 0 in both cases.
            ArrayList<RequestLiveStartPatchStopBean.DataBean.ExtBean.AnchorsBean> anchorsBeans = new ArrayList<>();
            RequestLiveStartPatchStopBean.DataBean.ExtBean.AnchorsBean anchorsBean = new RequestLiveStartPatchStopBean.DataBean.ExtBean.AnchorsBean();
            AnchorInfo anchorInfo = SPUtil.getInstance().getAnchorInfo();//主播个人信息
            if (anchorInfo != null) {
                anchorsBean.setFullname(anchorInfo.getAnchorName());
                anchorsBean.setCertno(anchorInfo.getCertificateNo());
                anchorsBean.setIdtype(0);
            } else {
                anchorsBean.setFullname("");
                anchorsBean.setCertno("");
                anchorsBean.setIdtype(0);

            }
            anchorsBeans.add(anchorsBean);

            RequestLiveStartPatchStopBean.DataBean.ExtBean extBean = new RequestLiveStartPatchStopBean.DataBean.ExtBean();
            extBean.setAnchors(anchorsBeans);

            RequestLiveStartPatchStopBean.DataBean dataBean = new RequestLiveStartPatchStopBean.DataBean();
            dataBean.setExt(extBean);

            requestLiveStartPatchStopBean.setData(dataBean);

            // Starts as "live"; the living exit listener switches it to "end" before the end
            // request.
            requestLiveStartPatchStopBean.getData().getExt().setLivestate("live");//直播开始，值为live

            // A horizontal layout forces landscape; any other value leaves the requested
            // orientation unchanged.
            if ("horizontal".equals(startLiveParamBean.getVideolayout())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            newMediaId = startLiveParamBean.getMediaid();

        } else {
            Log.i("BasePushActivity", "getIntent().getParcelableExtra(start_live_param_bean startLiveParamBean =null....... ");
        }
        System.out.println(" BasePushActivity newPushUrl = " + newPushUrl + " , newMediaId = " + newMediaId + ",isLand = " + isLand);

    }

    private void initUI() {
        //ui
        root = (FrameLayout) findViewById(R.id.root);
        videoRoot = (FrameLayout) findViewById(R.id.videoRoot);
        // Listeners set here refer to controllers created later in this sequence, which is fine
        // because they only run after user actions.
        initPreviewController();//预览UI
        initLivingController();//直播中UI
        initLiveEndController();//直播结束UI
        initLiveTime321Controller();

        // Each formatted duration from the living timer is copied to the end overlay, so the end
        // screen shows the last elapsed time.
        livingController.setTimeChangeListener(new Consumer<String>() {
            @Override
            public void accept(String value) {
                Log.d("timelog", "111");
                BasePushActivity.this.liveEndController.updateLiveDuration(value);
            }
        });
        // Called last because grantPermission uses videoRoot and the pusher, which must already be
        // set up.
        verifyPermissions();

    }

    private void initLiveEndController() {
        // Leaving from the end screen posts LiveRefreshEvent(2) before finishing the activity.
        liveEndController = new LiveEndController(this, root);
        liveEndController.hideLiveEndUI();
        liveEndController.setExitListener(new Runnable() {
            @Override
            public void run() {
                //通知刷新首页直播列表
                EventBus.getDefault().post(new LiveRefreshEvent(2));
                finish();
            }
        });
    }

    private void initLiveTime321Controller() {
        // The countdown overlay starts hidden and is shown only by startLive.
        liveTime321Controller = new LiveTime321Controller(this, root);
        liveTime321Controller.hideLiveEndUI();
    }

    private void initLivingController() {
        livingController = new LivingController(this, root);
        livingController.hideLivingUI();
        // Ending shows a non-cancellable dialog and asks the presenter to update the stream;
        // stopLiveComplete or stopLiveFail dismisses it.
        livingController.setExitListener(() -> {
            showLoadingDialog("直播结束中...");
            presenter.updateLiveV2(mediaId,pushParamsV2);

            if (requestLiveStartPatchStopBean != null) {
                requestLiveStartPatchStopBean.getData().getExt().setLivestate("end");
                presenter.kaiboEndPush(requestLiveStartPatchStopBean);
                Log.i("BasePushActivity", "presenter.kaiboEndPush(requestLiveStartPatchStopBean); requestLiveStartPatchStopBean : " + requestLiveStartPatchStopBean.toString());

            }
            if (liveEndController != null) {
                liveEndController.updateInfo(definition, live_type, videolayout, liveName, tv_create_time);
            }
        });
        // The living overlay pulls the push speed on demand instead of being pushed updates.
        livingController.setSpeedSupplier(new Supplier<Integer>() {
            @Override
            public Integer get() {
                return pusher.getPushSpeed();
            }
        });
        // The method references bind to the single pusher created in setupUI, so rebuilt overlays
        // control the same pusher.
        livingController.setCameraListener(pusher::switchCamera);
        livingController.setVoiceListener(pusher::switchVoice);
        livingController.setFlashListener(pusher::switchFlashLight);

        //================IM==================

        initIM();
    }
    /*
     * 初始化IM，子类重写
     */
    protected void initIM() {
        // The default passes the start bean to the living overlay only when both exist; subclasses
        // override this hook, which runs each time the living overlay is created.
        if (livingController != null&& startLiveParamBean !=null) {
            livingController.initDatas(startLiveParamBean);
        }
    }

    private void initPreviewController() {
        previewController = new PreviewController(this, root, currentResolutionType);
        previewController.setLiveStartListener(new Consumer<PushParams>() {
            @Override
            public void accept(PushParams params) {
                // An empty title keeps the user on the preview with a toast and sends no request.
                if (TextUtils.isEmpty(params.name)) {
                    ToastUtils.show(BasePushActivity.this, "请填写直播标题!");
                    return;
                }
                previewController.hidePreviewUI();
                Log.i("BasePushActivity", "initPreviewController: " + params.toString());
                pushParams = params;

                // The request takes the account fields from SPUtil and the title, description,
                // record flag and mode from the preview input, and it is stored in the field for
                // the later end and share calls.
                PushParamsV2 pushParamsV2 = new PushParamsV2();
                pushParamsV2.setUid(SPUtil.getInstance().getUid());
                pushParamsV2.setCorpid(SPUtil.getInstance().getCorpid() + "");
                pushParamsV2.setSubid(SPUtil.getInstance().getSubid() + "");
                pushParamsV2.setMediatype("eventlive");
                pushParamsV2.setCatid("61");//活动直播填61
                pushParamsV2.setName(params.name);
                pushParamsV2.setTplid("5f802141566a5");
                pushParamsV2.setContent(params.plot);
                PushParamsV2.ExtendsBean extendsBean = new PushParamsV2.ExtendsBean();
                extendsBean.setLivestate("live");
                extendsBean.setIsrecord(params.isrecord);
                /**
                 * 直播模式，liveEvent直播时，需传此字段；
                 * basic：标准直播；bestnetwork：最佳网络；
                 * smooth：连麦-流畅度优先；speech：会议-语音优先；clear：会议-清晰度优先
                 */
                extendsBean.setLivetype(params.mode);
                pushParamsV2.setExtendsX(extendsBean);
                BasePushActivity.this.pushParamsV2 = pushParamsV2;
                presenter.imageCreateV2(params, pushParamsV2);

            }
        });
        // Requesting an orientation leads to onConfigurationChanged, which rebuilds the overlays
        // for the new layout.
        previewController.setOrientationListener((isPortrait) -> {
            if (isPortrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        previewController.setExitListener(this::finish);
        previewController.setCameraListener(pusher::switchCamera);
        // A resolution pick updates the stored type, the pusher and the living overlay's
        // resolution info, using the orientation current at that moment.
        previewController.setItemSelectListener((type) -> {
            currentResolutionType = type;
            pusher.switchResolution(type);
            final boolean isPPP = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            livingController.changeResolutionInfo(type, isPPP);
        });
    }

    @Override
    public void startLive(String livePushUrl, String mediaId, String tv_create_time) {//开始推流倒计时 321
        this.tv_create_time = tv_create_time;
        previewController.hidePreviewUI();
        liveTime321Controller.showLiveEndUI();
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the private path the living overlay is not shown here; startPrivateLive shows
                // it once the presenter reports back.
                if (PenetrateUtil.usePrivateProtocol) {//流畅模式
                    presenter.privatePushlive(livePushUrl);
                } else {//普通模式
                    pusher.startLive(livePushUrl);
                    livingController.showLivingUI();
                }
                liveTime321Controller.hideLiveEndUI();
            }
        }, 3000);
        this.mediaId = mediaId;
        liveTime = TimeUtil.getTimeFormat(System.currentTimeMillis() / 1000);
    }

    @Override
    public void startPrivateLive() {//流畅模式推流
        dismissLoadingDialog();
        // The private path passes an empty URL here, because livePushUrl was already handed to
        // presenter.privatePushlive.
        pusher.startLive("");
        livingController.showLivingUI();

    }

    @Override
    public void createLiveFail() {//创建直播失败
        dismissLoadingDialog();
        ToastUtils.show(this, "创建直播失败,请重试！");
    }

    @Override
    public void stopLiveComplete() {
        dismissLoadingDialog();
        // Pushing stops before the end overlay appears, and the living timer is cancelled last.
        pusher.stopLive();
        livingController.hideLivingUI();
        liveEndController.showLiveEndUI();
        livingController.cancelTime();

    }

    @Override
    public void stopLiveFail() {
        dismissLoadingDialog();
        // The living overlay is shown again so the user can retry ending the stream.
        livingController.showLivingUI();
        ToastUtils.show(this, "结束直播失败，请重试！");
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the pusher stops.
        super.onBackPressed();
        pusher.stopLive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("BasePushActivity", "onDestroy: ");
        // Releases the pusher and the connectivity receiver, stops the living timer and removes
        // any location listener registered in getLoacation.
        pusher.destroy();
        unregisterReceiver(broadcastReceiver);
        if (null != livingController) livingController.hideLivingUI();
        if (null != previewController) previewController.hidePreviewUI();
        livingController.cancelTime();
        EventBus.getDefault().unregister(this);
        if (locationListener != null) {
            ((LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
            locationListener = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by onConfigurationChanged to skip rebuilding the overlays while the activity is not
        // in the foreground.
        isPaused = true;
        Log.i("BasePushActivity", "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("BasePushActivity", "onStop: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("BasePushActivity", "onRestart: ");
        // The camera is reset when the activity comes back after being stopped.
        pusher.resetCamera();
    }

    protected void showLoadingDialog(String content) {
        // Each call builds a new indeterminate dialog that back presses and outside touches cannot
        // dismiss.
        alertDialog = new MaterialDialog.Builder(this)
                .itemsGravity(GravityEnum.CENTER)
                .content(content)
                .progress(true, -1)
                .build();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    protected void dismissLoadingDialog() {

        // Does nothing when no dialog has been built or it is already hidden.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLocation(String location) {

        Log.i("BasePushActivity", "showLocation: " + location);
    }

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        if (view.getId() == R.id.radio_one) {
            // Only a checked button changes the static flag: the first radio button selects the
            // private path and the second selects the direct path.
            if (checked)
                PenetrateUtil.usePrivateProtocol = true;
        } else if (view.getId() == R.id.radio_two) {
            if (checked)
                PenetrateUtil.usePrivateProtocol = false;
        }
        System.out.println("usePrivateProtocol = " + PenetrateUtil.usePrivateProtocol);
    }

    public void onShareButtonClicked(View view) {
        if (view.getId() == R.id.shareBtn) {
            // mediaId stays "0" until startLive stores one, so sharing before then only shows a
            // toast.
            if (!mediaId.equals("0")) {
                String url = "https://share.example/sharevideo?mediaid=" + mediaId;
                // The share event carries the link, the stream title and the start time, and is
                // posted over EventBus, with the vertical flag taken from the current orientation.
                ShareEvent shareEvent = new ShareEvent(0, url, pushParamsV2.getName(), liveTime, null, null);
                int currentOrientation = getResources().getConfiguration().orientation;
                boolean isPPP = currentOrientation == Configuration.ORIENTATION_PORTRAIT;
                if (isPPP) {
                    shareEvent.setVertical(true);
                } else {
                    shareEvent.setVertical(false);
                }
                EventBus.getDefault().post(shareEvent);

            } else {
                ToastUtils.show(this, "暂时无法获mediaId...");
            }

            System.out.println("usePrivateProtocol = " + PenetrateUtil.usePrivateProtocol);
        }
    }

    public void onDetailButtonClicked(View view) {
        Toast.makeText(this, "详情", Toast.LENGTH_SHORT).show();
    }

    public void onGoodsButtonClicked(View view) {
        Toast.makeText(this, "商品", Toast.LENGTH_SHORT).show();
    }

    /**
     * MAIN thread mode delivers this encoder event on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiveSpsPps(LiveSpsPpsEvent spsPpsEvent) {
        //设置编码配置
        PenetrateUtil.getInstance().nativeSetVideoEncodeParam(spsPpsEvent.sps, spsPpsEvent.sps.length, spsPpsEvent.pps, spsPpsEvent.pps.length);
        PenetrateUtil.getInstance().nativeSetAudioEncodeParam(1, 44100);
        pusher.setCanPush();
        PenetrateUtil.canPush = true;
        LogTools.d("VideoSenderThread,MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: 111 BasePushActivity generateAVCDecoderConfigurationRecord " + spsPpsEvent.sps.length + ", " + spsPpsEvent.pps.length);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The activity itself serves as the lifecycle owner and the ViewModel store owner for the
        // view interface.
        return this;
    }

    @Override
    public ViewModelStoreOwner getViewModelStoreOwner() {
        return this;
    }
}
