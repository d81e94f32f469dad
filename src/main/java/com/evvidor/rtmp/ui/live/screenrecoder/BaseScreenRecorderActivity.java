/*
 * Runs a screen-capture live stream over RTMP. The preview controller collects the stream settings
 * and checks the overlay permission. The presenter then creates the live, either from the intent's
 * request bean or from a new PushParamsV2, and returns the RTMP address through startLive.
 * startLive asks for MediaProjection consent; onActivityResult then wires a ScreenRecorder and
 * RESAudioClient into one RtmpStreamingSender and starts a one-second Handler tick. While
 * isRecording is set, which is mirrored in CommonConstants.isRecording, leaving the screen binds
 * ScreenRecordListenerService and returning unbinds it, so the service receives the elapsed time.
 * Ending goes through kaiboEndPush and stopScreenRecord before the end screen is shown.
 */
package com.evvidor.rtmp.ui.live.screenrecoder;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestLiveStartPatchStopBean;
import com.evvidor.commonlib.base.bean.live.StartLiveParamBean;
import com.evvidor.commonlib.base.constant.CommonConstants;
import com.evvidor.commonlib.base.module.BaseMvpActivity;
import com.evvidor.commonlib.bean.AnchorInfo;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.ToastUtils;
import com.evvidor.rtmp.ui.live.push.PreviewController;
import com.evvidor.rtmp.ui.live.push.PushParams;
import com.evvidor.rtmp.ui.live.push.PushParamsV2;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.brivora.screenrecorder.IScreenRecorderAidlInterface;
import net.brivora.screenrecorder.R;
import net.brivora.screenrecorder.core.RESAudioClient;
import net.brivora.screenrecorder.core.RESCoreParameters;
import net.brivora.screenrecorder.rtmp.RESFlvData;
import net.brivora.screenrecorder.rtmp.RESFlvDataCollecter;
import net.brivora.screenrecorder.service.ScreenRecordListenerService;
import net.brivora.screenrecorder.task.RtmpStreamingSender;
import net.brivora.screenrecorder.task.ScreenRecorder;
import net.brivora.screenrecorder.tools.LogTools;

import org.greenrobot.eventbus.EventBus;

/**
 * The router path opens this activity. It also acts as its own MVP view, so the presenter reports
 * back through the ScreenRecordView callbacks below.
 */
@Route(path = "/ScreenRecorderModule/ScreenRecorderEntranceActivity")
public class BaseScreenRecorderActivity extends BaseMvpActivity<RecorderV2Presenter, ScreenRecordView> implements ScreenRecordView {

    private static final String TAG = "ScreenRecorderActivity";

    private static final int REQUEST_STREAM = 1;
    /**
     * onRequestPermissionsResult reads grantResults[0] and [1], so this array must keep exactly
     * these two entries in this order.
     */
    private static String[] PERMISSIONS_STREAM = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private static final int REQUEST_LOCATION = 2;
    private static final String[] PERMISSIONS_LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    //录屏
    private static final int OVERLAY_REQUEST_CODE = 1;
    /**
     * Request code for the MediaProjection consent screen; its result starts the whole streaming
     * pipeline in onActivityResult.
     */
    private static final int CAPTURE_REQUEST_CODE = 2;
    private MediaProjectionManager mMediaProjectionManager;
    private ScreenRecorder mVideoRecorder;
    private String rtmpAddr;
    private RtmpStreamingSender streamingSender;
    private RESAudioClient audioClient;
    private RESCoreParameters coreParameters;
    private ExecutorService executorService;
    /**
     * Raised before consent is asked, not once frames flow. It drives back-press handling and the
     * service binding in onStop and onResume.
     */
    private boolean isRecording = false;
    private String mediaId = "0";
    private StartLiveParamBean startLiveParamBean;
    private RequestLiveStartPatchStopBean requestLiveStartPatchStopBean;
    private String definition;
    private String live_type;
    private String videolayout;
    private String liveName;
    private String tv_create_time;

    boolean authorized = false;
    /**
     * Set to true just before startScreen on the paths where no settings screen is needed.
     */
    boolean canDrawOverlays = false;

    private MaterialDialog alertDialog;

    private String newPushUrl = "";
    private int newMediaId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // initializer; the media id defaults to 0.
        newPushUrl = getIntent().getStringExtra("pushurl");
        newMediaId = getIntent().getIntExtra("mediaid", 0);
    }

    /**
     * Registered in setupUI and unregistered in onDestroy. Connectivity changes are forwarded only
     * once livingController exists.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (livingController != null) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    livingController.netWorkChange();
                }
            }
        }
    };
    /**
     * Holds the AIDL proxy only while the service is connected, so the timer handler checks it for
     * null before each sendTime.
     */
    private IScreenRecorderAidlInterface recorderAidlInterface;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            recorderAidlInterface = IScreenRecorderAidlInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            recorderAidlInterface = null;
        }
    };
    /**
     * Guards unbindService so that onResume, onDestroy and stopScreenRecordService never unbind
     * twice; unbinding a connection that is not bound throws IllegalArgumentException.
     */
    private boolean isServiceBind;
    private IntentFilter filter = new IntentFilter();

    protected PreviewController previewController;
    protected LivingController livingController;
    protected LiveEndController liveEndController;

    @Override
    protected int getLayoutId() {
        return R.layout.base_recorder_activity_layout;
    }

    @Override
    protected void setupUI() {
        ImmersionBar.with(this)
                .transparentBar()
                .init();
        // Only connectivity changes are listened for, and only for the lifetime of this activity.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, filter);
        // initDatas must run before initUI, because the controllers' listeners read the request
        // bean and labels it fills in.
        initDatas();
        initUI();
        verifyPermissions();
        // The projection manager is fetched last; it is first used when startLive asks for
        // consent.
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    protected FrameLayout root;

    private void initUI() {
        root = findViewById(R.id.root);
        // The preview controller is built first because the living controller's more-info listener
        // calls into it.
        initPreviewController();
        initLivingController();
        initLiveEndController();
        getLoacation();
        // The live-end screen's duration display is fed by the living controller's clock, so both
        // controllers must exist by the time time changes arrive.
        livingController.setTimeChangeListener(milliseconds -> {
            liveEndController.updateLiveDuration(milliseconds);
        });
    }

    /**
     * Builds the start/stop request only when the intent carries a StartLiveParamBean. Without
     * one, requestLiveStartPatchStopBean stays null, and startScreen then takes the createLivePush
     * path.
     */
    protected void initDatas() {
        startLiveParamBean = getIntent().getParcelableExtra("start_live_param_bean");
        if (startLiveParamBean != null) {
            Log.i("BasePushActivity", "getIntent().getParcelableExtra(start_live_param_bean startLiveParamBean = " + startLiveParamBean.toString());
            liveName = startLiveParamBean.getLiveName();
            // Maps definition 1, 2 and 3 to the three display labels; any other value leaves
            // definition null.
            if (1 == startLiveParamBean.getDefinition()) {
                definition = "标清";
            } else if (2 == startLiveParamBean.getDefinition()) {
                definition = "高清";
            } else if (3 == startLiveParamBean.getDefinition()) {
                definition = "超高清";
            }
            // Pushtype 1 gets the first label, and every other value gets the second.
            if (1 == startLiveParamBean.getPushtype()) {
                live_type = "流畅";
            } else {
                live_type = "普通";
            }
            // Calling equals on the literal also sends a null layout to the portrait label.
            if ("horizontal".equals(startLiveParamBean.getVideolayout())) {
                videolayout = "横屏";
            } else {
                videolayout = "竖屏";
            }

            requestLiveStartPatchStopBean = new RequestLiveStartPatchStopBean();
            requestLiveStartPatchStopBean.setAccesstoken(SPUtil.getInstance().getToken());
            requestLiveStartPatchStopBean.setCorpid(SPUtil.getInstance().getCorpid());
            // uid and tid must be numeric strings: Integer.parseInt and Long.parseLong throw
            // NumberFormatException on null or non-numeric text.
            requestLiveStartPatchStopBean.setUid(Integer.parseInt(SPUtil.getInstance().getUid()));
            requestLiveStartPatchStopBean.setSubid(SPUtil.getInstance().getSubid());
            requestLiveStartPatchStopBean.setTid(Long.parseLong(SPUtil.getInstance().getTid()));
            requestLiveStartPatchStopBean.setTplid(startLiveParamBean.getTplid());
            requestLiveStartPatchStopBean.setMediaid(startLiveParamBean.getMediaid());
            requestLiveStartPatchStopBean.setSeriesid(startLiveParamBean.getSeriesid());
            requestLiveStartPatchStopBean.setMediatype("liveroom");

            //列表主持人信息
            ArrayList<RequestLiveStartPatchStopBean.DataBean.ExtBean.AnchorsBean> anchorsBeans = new ArrayList<>();
            // Exactly one anchor entry is sent. With no stored AnchorInfo, its name and
            // certificate number are empty strings; idtype is 0 either way.
            RequestLiveStartPatchStopBean.DataBean.ExtBean.AnchorsBean anchorsBean = new RequestLiveStartPatchStopBean.DataBean.ExtBean.AnchorsBean();
            AnchorInfo anchorInfo = SPUtil.getInstance().getAnchorInfo();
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
            // The data and ext objects are attached first so that the getData().getExt() chain on
            // the next line cannot hit null.
            requestLiveStartPatchStopBean.setData(dataBean);
            requestLiveStartPatchStopBean.getData().getExt().setLivestate("live");
        } else {
            Log.i("BasePushActivity", "getIntent().getParcelableExtra(start_live_param_bean startLiveParamBean =null....... ");
        }
    }

    private void initLiveEndController() {
        liveEndController = new LiveEndController(this, root);
        liveEndController.hideLiveEndUI();
        // Posts LiveRefreshEvent(2) before finishing, so listeners can refresh their live lists.
        liveEndController.setExitListener(() -> {//finish
            EventBus.getDefault().post(new LiveRefreshEvent(2));
            finish();
        });
    }

    /**
     * The exit listener sends the end request only if a request bean exists. It does not wait for
     * the presenter: stopLiveComplete runs at once, tears down the stream and dismisses the dialog
     * shown above.
     */
    private void initLivingController() {
        livingController = new LivingController(this, root);
        livingController.hideLivingUI();
        livingController.setExitListener(() -> {
            showLoadingDialog("直播结束中...");
            if (requestLiveStartPatchStopBean != null) {
                presenter.kaiboEndPush(requestLiveStartPatchStopBean);
            }
            stopLiveComplete();
            if (liveEndController != null) {
                liveEndController.updateInfo(definition, live_type, videolayout, liveName, tv_create_time);
            }
        });
        // Reports 0 while no sender exists, before streaming starts and after stopScreenRecord
        // clears it.
        livingController.setSpeedSupplier(() -> {
            if (streamingSender == null) {
                return 0;
            }
            return streamingSender.getTotalSpeed();
        });
        livingController.setShowMoreDailogListener(view -> previewController.showMoreInfoDialog(true));
    }

    private void initPreviewController() {
        // Starts with currentResolutionType, whose default is 1.
        previewController = new PreviewController(this, root, currentResolutionType);
        previewController.setLiveStartListener(params -> {
            // The stored params are what createLivePush reads later, so this listener must fire
            // before that method runs.
            pushParams = params;
            checkOverlays();
        });
        previewController.setExitListener(this::finish);
        // The chosen definition is applied process-wide through the static
        // RESFlvData.changeResolution. The current orientation tells the living controller which
        // layout to describe.
        previewController.setItemSelectListener(definition -> {
            currentResolutionType = definition;
            RESFlvData.changeResolution(currentResolutionType);
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            livingController.changeResolutionInfo(definition, portrait);
        });
    }

    /**
     * Brings back the preview that createLivePush hid, so the user can try again.
     */
    @Override
    public void createLiveFail() {
        dismissLoadingDialog();
        previewController.showPreviewUI();
        ToastUtils.show(this, "创建直播失败,请重试！");
    }


    /**
     * Elapsed live seconds. It is reset before the first tick and again in stopScreenRecord.
     */
    private int seconds;

    @Override
    public void startLive(String rtmpAddr, String mediaId, String tv_create_time) {
        this.rtmpAddr = rtmpAddr;
        this.tv_create_time = tv_create_time;
        createScreenCapture();
        this.mediaId = mediaId;
    }

    /**
     * Called both directly from the exit listener and as a presenter callback. It stops capture
     * first, then swaps the living UI for the end screen.
     */
    @Override
    public void stopLiveComplete() {
        stopScreenRecord();
        dismissLoadingDialog();
        livingController.hideLivingUI();
        liveEndController.showLiveEndUI();
    }

    /**
     * Restores the living UI; the capture is still running, since stopScreenRecord was not called
     * on this path.
     */
    @Override
    public void stopLiveFail() {
        dismissLoadingDialog();
        livingController.showLivingUI();
        ToastUtils.show(this, "结束直播失败，请重试！");
    }

    @Override
    public void showLocation(String location) {
        previewController.setCity(location);
    }

    /**
     * Releases everything the activity acquired: the receiver, the service binding, the location
     * updates and, if still running, the recorder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        if (isServiceBind) {
            isServiceBind = false;
            unbindService(connection);
        }
        if (locationListener != null) {
            ((LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        if (mVideoRecorder != null) {
            stopScreenRecord();
        }
    }

    /**
     * Builds a new indeterminate, non-cancelable dialog on every call and replaces the stored
     * reference. Only the latest dialog can be closed through dismissLoadingDialog.
     */
    protected void showLoadingDialog(String msg) {
        alertDialog = new MaterialDialog.Builder(this)
                .itemsGravity(GravityEnum.CENTER)
                .content(msg)
                .progress(true, -1).build();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED. Both camera and audio must be granted
     * for authorized to be set; otherwise both are requested under REQUEST_STREAM.
     */
    public void verifyPermissions() {
        int permissionCamera = ActivityCompat.checkSelfPermission(this, "android.permission.CAMERA");
        int permissionWrite = ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
        ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permissionCamera == 0 && permissionWrite == 0) {
            authorized = true;
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STREAM, REQUEST_STREAM);
            authorized = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STREAM) {
            // Both results must be grants. A partial grant leaves authorized unchanged.
            if (grantResults.length >= 2 && grantResults[0] == 0 && grantResults[1] == 0) {
                authorized = true;
            }
        } else if (requestCode == REQUEST_LOCATION) {
            if (grantResults.length >= 2 && grantResults[0] == 0 && grantResults[1] == 0) {
                // Once location is granted, getLoacation runs again and this time registers the
                // network listener.
                getLoacation();
            }
        }
    }

    /**
     * Holds the settings the preview controller gave on start.
     */
    private PushParams pushParams;//存放创建直播的请求参数

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the overlay settings screen, capture only continues if the permission
        // is now granted. Below Android M nothing happens here, because checkOverlays never opens
        // that screen there.
        if (requestCode == OVERLAY_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
                } else {
                    startScreen();
                }
            }
        } else if (requestCode == CAPTURE_REQUEST_CODE) {
            // A cancelled capture prompt gives a null projection here. The dialog is dismissed,
            // and the recording flags raised by createScreenCapture are cleared.
            MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                Log.e("@@", "media projection is null");
                isRecording = false;
                CommonConstants.isRecording = false;
                dismissLoadingDialog();
                return;
            }

            // With no address, the method returns after closing the dialog and builds no sender.
            if (TextUtils.isEmpty(rtmpAddr)) {
                Toast.makeText(this, "rtmp address cannot be null", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
                return;
            }

            // The sender is given the address here but only starts running when it is submitted to
            // the executor further down.
            streamingSender = new RtmpStreamingSender();
            streamingSender.sendStart(rtmpAddr);

            // Video and audio both feed this one collector, so the sender receives a single
            // interleaved stream. The null check skips any data that arrives after
            // stopScreenRecord clears the field.
            RESFlvDataCollecter recCollecter = (data1, type) -> {
                if (streamingSender != null) {
                    streamingSender.sendFood(data1, type);
                }
            };

            coreParameters = new RESCoreParameters();
            audioClient = new RESAudioClient(coreParameters);
            // If the audio client fails to prepare, everything created so far is rolled back: the
            // flags are cleared, the projection stopped and the sender quit, so the user can try
            // again.
            if (!audioClient.prepare()) {
                LogTools.d("!!!!!audioClient.prepare()failed");
                isRecording = false;
                CommonConstants.isRecording = false;
                mediaProjection.stop();
                streamingSender.quit();
                streamingSender = null;
                audioClient = null;
                dismissLoadingDialog();
                return;
            }
            // The video size is the root view's current pixel size, and the bitrate comes from the
            // static RESFlvData.VIDEO_BITRATE.
            mVideoRecorder = new ScreenRecorder(recCollecter, root.getWidth(), root.getHeight(), RESFlvData.VIDEO_BITRATE,
                    3, mediaProjection);
            mVideoRecorder.start();
            audioClient.start(recCollecter);

            // A cached pool runs the sender as a Runnable off the main thread; stopScreenRecord
            // shuts it down.
            executorService = Executors.newCachedThreadPool();
            executorService.execute(streamingSender);

            dismissLoadingDialog();
            previewController.hidePreviewUI();
            livingController.showLivingUI();
            seconds = 0;
            // Pending ticks are cleared before the first one is posted, so only one chain of
            // one-second messages is ever running.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
            // Sends the app to the background so the user sees the screen that is being captured;
            // onStop then binds the listener service.
            moveTaskToBack(true);
        }
        // Checked separately from the chain above. The custom live type is applied only when the
        // returning screen supplied data.
        if (requestCode == REQUEST_CUSTOM_LIVE_TYPE) {
            if (data != null) {
                String type = data.getStringExtra("type");
                previewController.setLiveType(type);
            }
        } else if (requestCode == 188) {
            if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                String realPath = PictureSelector.obtainMultipleResult(data).get(0).getCutPath();
                File cover = new File(realPath);
                // Integer division floors the size to whole MB, so a file is compressed only from
                // 2 MB (2,097,152 bytes) up. For example, 1.9 MB floors to 1 and is kept as is,
                // while 2.5 MB floors to 2 and is compressed.
                long size = cover.length() / 1024 / 1024;//换成MB大小
                Log.i("TAG", "onActivityResult: " + cover.length() / 1024 / 1024.0);
                if (size > 1) {//大于1M
                    try {
                        // Compresses at quality 90. On IOException the trace is printed and the
                        // cover is left unchanged.
                        Compressor compressor = new Compressor(this).setQuality(90);
                        File minFile = compressor.compressToFile(cover);
                        Log.i("TAG", "onActivityResult 44: " + minFile.length() / 1024);
                        previewController.setCoverImage(minFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    previewController.setCoverImage(realPath);
                }
            }
        }
    }

    /**
     * On Android M and above without overlay permission, the system settings screen is opened and
     * the flow resumes in onActivityResult. Otherwise capture continues straight to startScreen.
     */
    private void checkOverlays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent overlaysIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(overlaysIntent, OVERLAY_REQUEST_CODE);
            } else {
                canDrawOverlays = true;
                startScreen();
            }
        } else {
            canDrawOverlays = true;
            startScreen();
        }
    }

    private void startScreen() {
        // Without a live of the list to start (the publish button's way in), one is created.
        if (requestLiveStartPatchStopBean != null) {
            // Both branches end in a presenter request, and its answer comes back through the view
            // callbacks such as startLive and createLiveFail.
            presenter.kaiboCreatePush(requestLiveStartPatchStopBean);
        } else {
            createLivePush();
        }
    }

    /**
     * Request code for the custom live type screen, handled in onActivityResult.
     */
    private static final int REQUEST_CUSTOM_LIVE_TYPE = 1001;
    protected int currentResolutionType = 1;
    private PushParamsV2 pushParamsV2;

    /**
     * Reads pushParams, so it must only run after the preview's start listener has stored them.
     * Appending "" turns the corpid and subid values into strings. The media type, category and
     * template ids are fixed values; the name, content, record flag and mode come from the
     * preview.
     */
    private void createLivePush() {
        previewController.hidePreviewUI();
        showLoadingDialog("直播创建中...");
        PushParamsV2 pushParamsV2 = new PushParamsV2();
        pushParamsV2.setCorpid(SPUtil.getInstance().getCorpid() + "");
        pushParamsV2.setSubid(SPUtil.getInstance().getSubid() + "");
        pushParamsV2.setMediatype("eventlive");
        pushParamsV2.setCatid("61");
        pushParamsV2.setName(pushParams.name);
        pushParamsV2.setTplid("5f802141566a5");
        pushParamsV2.setContent(pushParams.plot);
        PushParamsV2.ExtendsBean extendsBean = new PushParamsV2.ExtendsBean();
        extendsBean.setLivestate("live");
        extendsBean.setIsrecord(pushParams.isrecord);
        extendsBean.setLivetype(pushParams.mode);
        pushParamsV2.setExtendsX(extendsBean);
        // The request is stored in the field; the local of the same name only shadows it until
        // this line.
        this.pushParamsV2 = pushParamsV2;
        presenter.imageCreateV2(pushParams, pushParamsV2);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected ScreenRecordView getView() {
        return this;
    }

    @Override
    public ViewModelStoreOwner getViewModelStoreOwner() {
        return this;
    }

    /**
     * The flags go up before the consent prompt. onActivityResult lowers them again if consent is
     * refused or audio fails to prepare.
     */
    private void createScreenCapture() {
        isRecording = true;
        CommonConstants.isRecording = true;
        startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), CAPTURE_REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        // While recording, back only moves the task to the background, so the stream keeps running
        // instead of the activity finishing.
        if (isRecording) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the foreground unbinds the listener service and shows a reminder toast if
        // the recorder is still active.
        if (isRecording) {
            stopScreenRecordService();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Going to the background binds the listener service, so the timer can push elapsed time
        // to it through the AIDL proxy.
        if (isRecording) {
            startScreenRecordService();
        }
    }

    private void startScreenRecordService() {
        // The service is bound only when a recorder exists and reports an active status.
        // BIND_AUTO_CREATE creates the service if it is not running.
        if (mVideoRecorder != null && mVideoRecorder.getStatus()) {
            Intent screenIntent = new Intent(BaseScreenRecorderActivity.this, ScreenRecordListenerService.class);
            bindService(screenIntent, connection, BIND_AUTO_CREATE);//绑定当前直播状态的service
            isServiceBind = true;
        }
    }

    private void stopScreenRecordService() {
        if (isServiceBind) {
            isServiceBind = false;
            unbindService(connection);
        }
        if (mVideoRecorder != null && mVideoRecorder.getStatus()) {
            Toast.makeText(BaseScreenRecorderActivity.this, "现在正在进行录屏直播哦", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopScreenRecord() {
        // Stops the tick chain and lowers both flags before the pipeline is torn down. The
        // recorder is quit first, then the sender is told to stop and quit, then audio is stopped.
        // Last, the executor is shut down, which stops new tasks but does not interrupt the
        // running sender.
        seconds = 0;
        handler.removeMessages(0);
        isRecording = false;
        CommonConstants.isRecording = false;
        mVideoRecorder.quit();
        mVideoRecorder = null;
        if (streamingSender != null) {
            streamingSender.sendStop();
            streamingSender.quit();
            streamingSender = null;
        }
        if (audioClient != null) {
            audioClient.stop();
            audioClient = null;
        }
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    // Ticks once per second while live and forwards the elapsed time to the bound service
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Formats the counter as mm:ss below one hour and hh:mm:ss from one hour on. For
            // example, 75 seconds gives 1, 15 and "01:15", and 3725 seconds gives 1, 2, 5 and
            // "01:02:05". Each tick reposts itself after 1000 ms until removeMessages(0) cancels
            // it.
            if (msg.what == 0) {
                int h = seconds / 3600;
                int m = seconds % 3600 / 60;
                int s = seconds % 60;
                String time;
                if (h == 0) {
                    time = String.format("%02d:%02d", m, s);
                } else {
                    time = String.format("%02d:%02d:%02d", h, m, s);
                }
                if (recorderAidlInterface != null) {
                    try {
                        recorderAidlInterface.sendTime(time);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                seconds++;
                Log.i(TAG, "handleMessage seconds: " + seconds + " " + time);
                handler.sendEmptyMessageDelayed(0, 1000);
            }
            return false;
        }
    });

    /**
     * Kept in a field so onDestroy can remove the same listener from the LocationManager.
     */
    private LocationListener locationListener;

    private void getLoacation() {
        // Permissions are requested only when neither fine nor coarse location is granted; either
        // one is enough to continue.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
        } else {
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            // Only the network provider is used, and only when it is currently enabled. Updates
            // come every 3000 ms or 1 metre.
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            // Each fix goes to presenter.geocoder. The place name comes back
                            // through showLocation, which sets the city on the preview.
                            presenter.geocoder(location);
                            Log.i("TAG", "onLocationChanged: " + location.getLatitude() + "  -" + location.getLongitude());
                        } else {
                            Log.i("TAG", "location == null");
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                };
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 1, locationListener);
            }
        }
    }
}
