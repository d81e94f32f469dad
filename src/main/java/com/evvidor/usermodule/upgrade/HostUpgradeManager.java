/*
 * Checks a remote endpoint for a newer build of the host app, downloads and MD5-verifies the
 * package, and prompts the user to install it through an upgrade dialog. A check starts from
 * checkUpgrade or from the once-a-minute time-tick receiver, then goes through requestVersionInfo.
 * Each outcome is posted as a numbered message to the handler, which dismisses or shows the
 * dialogs and starts downloads, with the check-reason flags carried in arg1. The last server
 * answer is kept as JSON under HOST_UPGRADE_KEY and the package lives at one fixed path, so later
 * checks can reuse a finished download or clean up after an install. The singleton from getIns
 * must receive initAppContext before any check or download, since both read the context and the
 * package path.
 */
package com.evvidor.usermodule.upgrade;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.core.common.ActivityObserver;
import cn.evvidor.core.common.Globals;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.core.common.utils.LogUtil;
import cn.evvidor.core.common.utils.MD5FileUtil;
import cn.evvidor.core.common.utils.ResUtil;
import cn.evvidor.core.common.utils.SPUtils;
import cn.evvidor.core.common.utils.Toasts;
import cn.braletor.downloadsdk.download.DownloadInfo;
import cn.braletor.downloadsdk.download.DownloadManager;
import cn.braletor.downloadsdk.listener.DownloadListener;
import cn.braletor.downloadsdk.request.GetRequest;

import com.alibaba.fastjson.JSON;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.util.ActivityProxy;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.app.UserApplication;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;

import org.apache.commons.io.FileUtils;

/**
 * @desinfo: 宿主管理工具类
 */
public final class HostUpgradeManager {

    private static final String TAG = "HostUpgradeManager";

    /**
     * Cache key under which the last server upgrade answer is stored as JSON; requestVersionInfo
     * writes it, while checkUpgrade(UpgradeListener) and checkLocalCacheData read and remove it.
     */
    public static final String HOST_UPGRADE_KEY = "cibn_host_upgrade_apk";
    /**
     * 开机状态
     */
    public static final int boot_upgreade_state = 1 << 0;
    /**
     * 循环状态
     */
    public static final int loop_upgrade_state = 1 << 1;
    /**
     * 设置页面状态
     */
    public static final int setting_upgrade_state = 1 << 3;
    /**
     * 一天一次
     */
    public static final int day_upgrade_state = 1 << 2;

    /**
     * 程序运行后第一次循环检测
     **/
    public static final int first_loop_upgrade_state = 1 << 4;

    /**
     * 循环检测间隔
     */
    public static final int loop_check_time = 60;


    /**
     * Terminal id sent as the tid query parameter; loaded from SPUtil on the first request where
     * it is null or empty and reused afterwards.
     */
    private String tid;


    /**
     * 用户主动选择升级时间
     **/
    private long userIgnoreUpgradeTime;

    /**
     * Preference key that persists the ignore time. In memory, userIgnoreUpgradeTime 0 means not
     * loaded yet and a negative value means none is set; loopCheckUpgrade reads this key only
     * while the in-memory value is 0.
     */
    public static final String user_option_time = "user_option_upgrade_time";

    /**
     * Set once by initAppContext; used for toasts and to obtain the download manager.
     */
    private Application context;
    /**
     * The single upgrade dialog; it keeps the activity it was built on until it is dismissed and
     * replaced or cleared.
     */
    private HostUpgradeDialog hostUpgradeDialog;
    //升级安装的存放地址
    private File upgradeDownloadDir;//升级文件的根目录
    /**
     * Fixed final location of the package (cache dir/download/host_upgrade.apk). Every finished
     * download is renamed onto it, so at most one package is kept, and checkLocalFile MD5-checks
     * this path against a bean.
     */
    private String upgradeApkPath;

    /**
     * 下载回调
     **/
    private HostDownloadCallback hostDownloadCallback;

    /**
     * 升级弹窗监听
     **/
    private UpgradeDialogListener dialogListener;

    /**
     * Waiting dialog used only for checks carrying the settings flag; each result message with
     * that flag dismisses it and sets it back to null.
     */
    private ProgressDialog mProgressDlg = null;

    /**
     * 单例初始化
     */
    private HostUpgradeManager() {
        // filter is a field with an initializer, and Java runs field initializers before the
        // constructor body, so it already exists here even though it is declared further down;
        // registerLoopCheckUpgrade registers with it.
        filter.addAction(Intent.ACTION_TIME_TICK);
    }

    /**
     * Built with Handler(Callback), so it is bound to the Looper of the thread that first calls
     * getIns, and all dialog and toast work below runs there; that thread must have a Looper.
     * Codes: 101 request error, 102 empty body, 103 unparsable body, 105 answer without MD5 and
     * URL, 200 package already on disk, 201 no upgrade data, 202 new upgrade data.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any exception while handling a message is printed and swallowed; the method still
            // returns false.
            try {
                switch (msg.what) {
                    case 101:
                        if (hostUpgradeDialog != null && hostUpgradeDialog.isShowing()) {
                            hostUpgradeDialog.dismiss();
                        }
                        // 设置页面主动检测时才提示
                        if ((msg.arg1 & setting_upgrade_state) == setting_upgrade_state) {
                            if (mProgressDlg != null) {
                                mProgressDlg.dismiss();
                                mProgressDlg = null;
                            }
                            Toasts.show_common_style3(context, ResUtil.getString(R.string.upgrade_api_error_text_1));
                        }
                        break;
                    case 102:
                        if (hostUpgradeDialog != null && hostUpgradeDialog.isShowing()) {
                            hostUpgradeDialog.dismiss();
                        }
                        if ((msg.arg1 & setting_upgrade_state) == setting_upgrade_state) {
                            if (mProgressDlg != null) {
                                mProgressDlg.dismiss();
                                mProgressDlg = null;
                            }
                            Toasts.show_common_style3(context, ResUtil.getString(R.string.upgrade_api_error_text_2));
                        }
                        break;
                    case 103:
                        if (hostUpgradeDialog != null && hostUpgradeDialog.isShowing()) {
                            hostUpgradeDialog.dismiss();
                        }
                        if ((msg.arg1 & setting_upgrade_state) == setting_upgrade_state) {
                            if (mProgressDlg != null) {
                                mProgressDlg.dismiss();
                                mProgressDlg = null;
                            }
                            Toasts.show_common_style3(context, ResUtil.getString(R.string.upgrade_api_error_text_3));
                        }
                        break;
                    case 104:
                        if (hostUpgradeDialog != null && hostUpgradeDialog.isShowing()) {
                            hostUpgradeDialog.dismiss();
                        }
                        if ((msg.arg1 & setting_upgrade_state) == setting_upgrade_state) {
                            if (mProgressDlg != null) {
                                mProgressDlg.dismiss();
                                mProgressDlg = null;
                            }
                            Toasts.show_common_style3(context, ResUtil.getString(R.string.upgrade_api_error_text_4));
                        }
                        break;
                    case 105:
                        if (hostUpgradeDialog != null && hostUpgradeDialog.isShowing()) {
                            hostUpgradeDialog.dismiss();
                        }
                        if ((msg.arg1 & setting_upgrade_state) == setting_upgrade_state) {
                            if (mProgressDlg != null) {
                                mProgressDlg.dismiss();
                                mProgressDlg = null;
                            }
                            Toasts.show_common_style(context, " 3" + "本地已经是最新的版本 !!!");
                        }
                        break;
                    case 200:
                        // 200 means checkLocalCacheData found a package at upgradeApkPath that
                        // passed the MD5 check, so no download is started and the dialog is only
                        // shown.
                        if ((msg.arg1 & setting_upgrade_state) == setting_upgrade_state && mProgressDlg != null) {
                            mProgressDlg.dismiss();
                            mProgressDlg = null;
                        }
                        showUpgradeDialog(msg);
                        break;
                    case 201:
                        if (hostUpgradeDialog != null && hostUpgradeDialog.isShowing()) {
                            hostUpgradeDialog.dismiss();
                        }
                        if ((msg.arg1 & setting_upgrade_state) == setting_upgrade_state) {
                            if (mProgressDlg != null) {
                                mProgressDlg.dismiss();
                                mProgressDlg = null;
                            }
                            Toasts.show_common_style3(context, ResUtil.getString(R.string.upgrade_text_9));
                        }
                        break;
                    case 202:
                        if ((msg.arg1 & setting_upgrade_state) == setting_upgrade_state && mProgressDlg != null) {
                            mProgressDlg.dismiss();
                            mProgressDlg = null;
                        }
                        // 202 carries a fresh server bean; any open dialog gets the new data
                        // before the download state is examined.
                        HostUpgradeDataBean data = (HostUpgradeDataBean) msg.obj;
                        if (hostUpgradeDialog != null) {
                            hostUpgradeDialog.updateData(data);
                        }
                        // Download state is looked up by URL; when no download manager is
                        // returned, the dialog is not shown at all for this message.
                        DownloadManager download = UserApplication.getUpdateDownload().getDownloadManager(context);
                        if (download != null) {
                            DownloadInfo downloadInfo = download.getDownloadInfo(data.getDownloadurl());
                            // With no record for this URL, any package left from an older answer
                            // is deleted and the retry budget reset; no download is started at
                            // this point.
                            if (downloadInfo == null) {
                                FileUtils.deleteQuietly(new File(upgradeApkPath));//清理老版本下载的安装包
                                max_try_times = 3;
                            } else {
                                // States 0, 5 and 3 enqueue a new download, 2 leaves the running
                                // task alone, and any other state does nothing before the dialog
                                // is shown.
                                switch (downloadInfo.getState()) {
                                    case 0:
                                    case 5:
                                        download(data);
                                        break;
                                    case 3:
                                        //重新下载
                                        download(data);
                                        break;
                                    case 2:
                                        LogUtil.i(TAG, "正在下载中...");
                                        //正在下载当中，不用处理
                                        break;
                                }
                            }
                            //不管之前下载什么结果，都显示（可能用户正在下载中，重启应用）
                            showUpgradeDialog(msg);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * Shows or refreshes the upgrade dialog for a 200 or 202 message. It acts only for a forced
     * upgrade or when arg1 holds the settings, boot, day or first-loop flag, so a loop check (flag
     * 2) alone surfaces only forced upgrades; for example, arg1 = 2 with a non-forced bean returns
     * without doing anything.
     */
    private void showUpgradeDialog(Message msg) {
        HostUpgradeDataBean msgObj = (HostUpgradeDataBean) msg.obj;
        if (msgObj.getIsforce() == HostUpgradeDataBean.force_upgrade_type || (msg.arg1 & setting_upgrade_state) == setting_upgrade_state || (msg.arg1 & boot_upgreade_state) == boot_upgreade_state || (msg.arg1 & day_upgrade_state) == day_upgrade_state || (msg.arg1 & first_loop_upgrade_state) == first_loop_upgrade_state) {
            // Without a top activity nothing is shown and the ignore time is left untouched.
            Activity topAcitivty = ActivityProxy.getTopAcitivty();
            if (topAcitivty == null) {
                LogUtil.i(TAG, " getTopActivity is null ");
                return;
            }
            //如果是用户选择主动升级，忽略检测
            userIgnoreUpgradeTime = -1;
            // Showing the dialog clears both the in-memory and the stored ignore time, so
            // loopCheckUpgrade goes back to top-of-the-hour checks.
            SPUtils.getInstance().remove(user_option_time);
            if (hostUpgradeDialog != null && hostUpgradeDialog.isShowing()) {
                Activity activity = hostUpgradeDialog.getActivity();
                // Activities are compared by toString. A dialog already on the current top
                // activity is refreshed in place; otherwise it is dismissed and rebuilt on the
                // current top activity.
                if (activity == null || !activity.toString().equals(topAcitivty.toString())) {
                    hostUpgradeDialog.dismiss();
                    hostUpgradeDialog = null;
                } else {
                    hostUpgradeDialog.updateData((HostUpgradeDataBean) msg.obj);
                    return;
                }
            }
            hostUpgradeDialog = new HostUpgradeDialog(topAcitivty, R.style.UpgradeDialog, this, upgradeApkPath);
            //单例的持有了Activity，需要优化
            hostUpgradeDialog.updateData((HostUpgradeDataBean) msg.obj);
            hostUpgradeDialog.show();
        }
    }

    /**
     * 关闭弹窗
     */
    public void dismissDialog() {
        // Dismisses without dropping the reference, unlike clean.
        if (null != hostUpgradeDialog && hostUpgradeDialog.isShowing()) {
            hostUpgradeDialog.dismiss();
        }
    }

    /**
     * Retry budget shared by all downloads. Each failure other than an MD5 mismatch uses one
     * retry, so a package gets at most four attempts before failure is reported. It is reset to 3
     * after exhaustion, by reDownload, and when a 202 finds no download record.
     */
    private int max_try_times = 3;

    /**
     * Queues a download keyed by the bean's MD5 and URL. The listener renames the finished file
     * onto upgradeApkPath, verifies it, reports to hostDownloadCallback, and retries on failure by
     * calling this method again. Returns without doing anything if no download manager is
     * available.
     */
    private void download(HostUpgradeDataBean hostUpgradeDataBean) {

        GetRequest getRequest = new GetRequest(hostUpgradeDataBean.getDownloadurl());
        DownloadManager download = UserApplication.getUpdateDownload().getDownloadManager(context);
        if (download != null) {
            //队列下载
            download.addTask(hostUpgradeDataBean.getMd5(), hostUpgradeDataBean.getDownloadurl(), getRequest, new DownloadListener() {
                @Override
                public void onProgress(DownloadInfo downloadInfo) {
                    LogUtil.d(TAG, "download onProgress : " + downloadInfo.getDownloadLength() + " , fileName : " + downloadInfo.getTargetPath());
                    if (null != hostDownloadCallback) {
                        hostDownloadCallback.onProgress(downloadInfo);
                    }
                }

                @Override
                public void onFinish(DownloadInfo downloadInfo) {
                    LogUtil.d(TAG, "download onFinish , fileName : " + downloadInfo.getTargetPath());
                    // The rename has to come before the MD5 check because checkLocalFile reads
                    // only upgradeApkPath; a failed rename is routed to onError as state 5.
                    boolean b = new File(downloadInfo.getTargetPath()).renameTo(new File(upgradeApkPath));
                    if (b) {
                        if (!checkLocalFile(hostUpgradeDataBean)) {
                            onError(downloadInfo, "文件md5校验错误，下载失败！", 6, null);
                            return;
                        }
                        LogUtil.i(TAG, "升级包下载完成，重命名为host_upgrade.apk");
                        handler.sendEmptyMessage(203);
                        download.removeTask(hostUpgradeDataBean.getDownloadurl());
                        if (null != hostDownloadCallback) {
                            hostDownloadCallback.onFinish(downloadInfo);
                        }
                    } else {
                        onError(downloadInfo, "文件重命名失败！", 5, null);
                    }
                }

                @Override
                public void onError(DownloadInfo downloadInfo, String errorMsg, int errorState, Exception error) {
                    LogUtil.e(TAG, "download onError , errorMsg : " + errorMsg + " , " + getErrorDesc(errorState));
                    // States 3, 5 and 6 also drop the task and delete the file at the task's
                    // target path, if it exists, so the next attempt starts over; other states
                    // keep the task.
                    if (errorState == 3 || errorState == 5 || errorState == 6) {
                        download.removeTask(hostUpgradeDataBean.getDownloadurl(), true);
                        File fromFile = new File(downloadInfo.getTargetPath());
                        if (fromFile.exists()) {
                            FileUtils.deleteQuietly(fromFile);//清理老版本下载的安装包
                        }
                    }
                    // MD5 failures (state 6) are reported at once and never retried; every other
                    // state retries while budget remains. Example: four network errors in a row
                    // use retries 3→2→1→0, and the fourth error resets the budget to 3 and
                    // reports.
                    if (errorState == 6) {
                        reportDownloadFailError(downloadInfo, errorState);
                        if (null != hostDownloadCallback) {
                            hostDownloadCallback.onError(downloadInfo, errorState);
                        }
                    } else {
                        if (max_try_times > 0) {
                            max_try_times--;
                            download(hostUpgradeDataBean);
                        } else {
                            max_try_times = 3;
                            reportDownloadFailError(downloadInfo, errorState);
                            if (null != hostDownloadCallback) {
                                hostDownloadCallback.onError(downloadInfo, errorState);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Entry point for a retry the user asks for: restores the full budget of three retries before
     * queueing.
     */
    public void reDownload(HostUpgradeDataBean hostUpgradeDataBean) {
        max_try_times = 3;
        download(hostUpgradeDataBean);
    }

    /**
     * 关联全局 context
     * （初始化）
     *
     * @param context 全局上下文
     */
    public final void initAppContext(Application context) {
        // Only the first call takes effect; later calls with another Application are ignored. If
        // the directory cannot be created, the error is logged and the package path is still set.
        if (this.context == null) {
            this.context = context;
            upgradeDownloadDir = new File(context.getCacheDir(), "download");
            try {
                FileUtils.forceMkdir(upgradeDownloadDir);
            } catch (IOException e) {
                LogUtil.e("Fail to create upgrade download dir!");
                e.printStackTrace();
            }
            upgradeApkPath = new File(upgradeDownloadDir, "host_upgrade.apk").getPath();
        }
    }

    /**
     * 获取实例
     */
    public static HostUpgradeManager getIns() {
        // Double-checked locking; volatile on ins makes the fully constructed instance visible to
        // threads that skip the lock.
        if (null == ins) {
            synchronized (HostUpgradeManager.class) {
                if (null == ins) {
                    ins = new HostUpgradeManager();
                }
            }
        }
        return ins;
    }

    private static volatile HostUpgradeManager ins;

    /**
     * 设置用户主动选择升级忽略的时间
     **/
    public final void setUserIgnoreUpgradeTime(long userIgnoreUpgradeTime) {
        // Must be in the same millisecond scale as BaseApplication.getLocalServerTime, because
        // loopCheckUpgrade subtracts it from that clock; -1 clears it. Only the in-memory value is
        // set here, and nothing is written under user_option_time.
        this.userIgnoreUpgradeTime = userIgnoreUpgradeTime;
    }

    /**
     * 获取用户主动选择升级忽略的时间
     **/
    public final long getUserIgnoreUpgradeTime() {
        return this.userIgnoreUpgradeTime;
    }

    /**
     * 清楚弹出框
     **/
    public void clean() {
        // Dismisses both dialogs and drops the references; any Throwable raised while doing so is
        // swallowed.
        try {
            if (hostUpgradeDialog != null) {
                hostUpgradeDialog.dismiss();
            }
            if (mProgressDlg != null) {
                mProgressDlg.dismiss();
            }
            hostUpgradeDialog = null;
            mProgressDlg = null;
        } catch (Throwable e2) {
        }
    }

    /**
     * 检测本地缓存的升级包：
     * 缓存版本高于当前版本且安装包有效时回调需要升级，
     * 否则清理缓存（版本一致时同时清理下载任务和安装包）。
     */
    public final void checkUpgrade(UpgradeListener listener) {
        String jsonString = Globals.getCache().getAsString(HOST_UPGRADE_KEY);
        LogUtil.e(TAG, "HOST_UPGRADE_KEY " + jsonString);
        HostUpgradeDataBean data = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                data = JSON.parseObject(jsonString, HostUpgradeDataBean.class);
            } catch (Exception e) {
            }
            // Parse errors are swallowed and treated as no data. A newer version whose package is
            // missing or fails the MD5 check also ends at the bottom, which removes its cache
            // entry.
            if (data != null) {
                if (transform(data.getVersionno()) > transform(Globals.versionName())) {
                    if (checkLocalFile(data)) {
                        System.out.println("服务器返回版本号" + data.getVersionno());
                        System.out.println("本地获取版本号" + Globals.versionName());
                        if (listener != null) {
                            listener.onUpgrade(true);
                        }
                        return;
                    }
                } else if (transform(data.getVersionno()) == transform(Globals.versionName())) {
                    try {
                        DownloadManager download = UserApplication.getUpdateDownload().getDownloadManager(context);
                        if (download != null) {
                            download.removeTask(data.getDownloadurl(), true);
                        }
                        FileUtils.deleteQuietly(new File(upgradeApkPath));//清理老版本下载的安装包
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (listener != null) {
            listener.onUpgrade(false);
        }
        Globals.getCache().remove(HOST_UPGRADE_KEY);
    }

    /**
     * The listener is stored for all later requests, so needUpgrade is called on it after every
     * server answer, not only for this boot check.
     */
    public final void checkUpgrade(UpgradeDialogListener listener) {
        this.dialogListener = listener;
        checkUpgrade();
    }

    /**
     * 检测升级
     */
    public final void checkUpgrade() {
        // Boot flag (1), so any upgrade found here shows the dialog.
        checkUpgrade(boot_upgreade_state);
    }

    /**
     * upgradeTime is a bit mask of the *_state flags, passed unchanged into each result message as
     * arg1; for example, adding setting_upgrade_state (8) brings the waiting dialog and the
     * toasts.
     */
    public void checkUpgrade(int upgradeTime) {
        check(upgradeTime);
    }

    /**
     * 注册循环检测升级
     *
     * @param context
     */
    public final void registerLoopCheckUpgrade(Context context) {
        // ACTION_TIME_TICK is delivered only to receivers registered in code, once a minute, and
        // drives loopCheckUpgrade. Registration errors are printed, not thrown.
        try {
            context.registerReceiver(homeTimeReceiver, filter);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 取消循环检测升级
     */
    public final void unregisterLoopCheckUpgrade(Context context) {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is caught and printed here.
            context.unregisterReceiver(homeTimeReceiver);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private BroadcastReceiver homeTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                loopCheckUpgrade();
            }
        }
    };

    private final IntentFilter filter = new IntentFilter();

    /**
     * 循环检测包含一天检测和常规 60 分钟检测
     */
    private void loopCheckUpgrade() {
        // Runs on every minute tick. While the in-memory value is 0 it is loaded from the stored
        // preference, defaulting to -1 for none.
        if (userIgnoreUpgradeTime == 0) {
            userIgnoreUpgradeTime = SPUtils.getInstance().getLong(user_option_time, -1);
        }
        // With no ignore time, a check runs once an hour, on the tick whose local minute is 0,
        // with the first-loop flag so any upgrade is shown.
        if (userIgnoreUpgradeTime < 0) {
            Calendar calendar = Calendar.getInstance();
            int minute = calendar.get(Calendar.MINUTE);
            if (minute == 0) {
                checkUpgrade(first_loop_upgrade_state);
            }
            return;
        }
        // Server-based time truncated to a whole minute: for example, 125,432 ms becomes 120,000
        // ms, so differences fall on minute boundaries.
        long localServerTime = (BaseApplication.getLocalServerTime() / (1000 * 60)) * (1000 * 60);
        long sinceIgnored = localServerTime - userIgnoreUpgradeTime;
        if (sinceIgnored >= 0) {
            // temp is whole seconds since the ignore time. A day or more (86,400 s) triggers a day
            // check on every tick until the ignore time is cleared, for example by
            // showUpgradeDialog. Under a day, a loop check runs when the elapsed seconds are an
            // exact multiple of 3600: ignored at 10:07:00.000, the 11:07 tick gives 3,600,000 ms,
            // 3600 s, remainder 0. This lines up only when the stored time is on, or less than a
            // second before, a whole minute.
            long temp = sinceIgnored / 1000;
            long day = temp / (60 * 60) / 24;
            if (day >= 1) {
                checkUpgrade(day_upgrade_state);
            } else {
                long time = temp % 3600;
                if (time == 0) {
                    checkUpgrade(loop_upgrade_state);
                }
            }
        } else {
            // A negative difference means the ignore time lies ahead of the server-based clock; it
            // is discarded both in memory and in storage.
            setUserIgnoreUpgradeTime(-1);
            SPUtils.getInstance().remove(user_option_time);
        }
    }

    /**
     * 版本检测
     */
    private void check(int upgradeTime) {
        // Settings-page checks replace any visible waiting dialog with a new CustomDialog on the
        // top activity; the field type means CustomDialog is a ProgressDialog. With no activity on
        // top, the request still runs without a waiting dialog.
        if ((upgradeTime & setting_upgrade_state) == setting_upgrade_state) {
            if (mProgressDlg != null && mProgressDlg.isShowing()) {
                mProgressDlg.dismiss();
                mProgressDlg = null;
            }
            Activity activity = ActivityObserver.getIns().getTopActivity();
            if (activity != null) {
                mProgressDlg = new CustomDialog(activity, R.style.CustomDialog);
                mProgressDlg.show();
            }
        }
        requestVersionInfo(upgradeTime);
    }

    /**
     * 检测本地缓存数据
     */
    private boolean checkLocalCacheData(int upgradeTime, HostUpgradeDataBean data) {
        String jsonString = Globals.getCache().getAsString(HOST_UPGRADE_KEY);
        LogUtil.i(TAG, "ssssssssssssss--------------" + jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            HostUpgradeDataBean localData = null;
            try {
                localData = JSON.parseObject(jsonString, HostUpgradeDataBean.class);
            } catch (Exception e) {
                // An unreadable cache entry is dropped and treated as no cached answer.
                Globals.getCache().remove(HOST_UPGRADE_KEY);
                return false;
            }
            if (localData == null) {
                Globals.getCache().remove(HOST_UPGRADE_KEY);
                return false;
            }
            // Whether the cache is kept or acted on depends on the bean's equals. A newer version
            // with a matching package posts 200 and returns true. A newer version without one
            // returns false and keeps the cache. Anything else, including a different bean or an
            // older version, ends with the entry removed.
            if (data.equals(localData)) {
                //说明请求并且已经下载了升级文件，执行安装
                if (transform(localData.getVersionno()) > transform(Globals.versionName())) {
                    if (checkLocalFile(localData)) {
                        //说明之前已经下载好了更高版本的升级包，弹窗安装提示即可
                        LogUtil.i(TAG, "本地已经有下载好的高版本升级安装包，开始安装流程!");
                        Message msg = Message.obtain();
                        msg.what = 200;
                        msg.arg1 = upgradeTime;
                        msg.obj = localData;
                        handler.sendMessage(msg);
                        return true;
                    }
                    //高版本升级包尚未下载完成，保留缓存信息
                    return false;
                } else if (transform(localData.getVersionno()) == transform(Globals.versionName())) {
                    LogUtil.i(TAG, "升级成功，本地版本和下载的安装包版本一致!");
                    //说明版本一致，升级成功，清理数据
                    DownloadManager download = UserApplication.getUpdateDownload().getDownloadManager(context);
                    if (download != null) {
                        download.removeTask(localData.getDownloadurl(), true);
                    }
                    FileUtils.deleteQuietly(new File(upgradeApkPath));//清理老版本下载的安装包
                }
            }
            Globals.getCache().remove(HOST_UPGRADE_KEY);
        }
        return false;
    }

    /**
     * 检测本地缓存文件的有效性
     */
    private boolean checkLocalFile(HostUpgradeDataBean data) {
        // Requires initAppContext first, since a null upgradeApkPath makes new File throw
        // NullPointerException. The file is accepted only when its MD5 equals the bean's, ignoring
        // case, so upper- and lowercase hex both match.
        File file = new File(upgradeApkPath);
        if (!file.exists()) {
            return false;
        }
        String fileMD5 = MD5FileUtil.getMD5(file);
        LogUtil.d(TAG, "下载文件MD5：" + fileMD5 + " , 接口中md5：" + data.getMd5());
        if (fileMD5.equalsIgnoreCase(data.getMd5())) {
            return true;
        }
        return false;
    }

    /**
     * 将字符串版本信息转换为long值
     */
    private long transform(String str) {
        long temp = 0L;
        try {
            String[] sg = str.split("\\.");
            temp += Integer.valueOf(sg[0]) & 0xff;
            temp <<= 16;
            temp += Integer.valueOf(sg[1]) & 0xffff;
            temp <<= 16;
            temp += Integer.valueOf(sg[2]) & 0xffff;
            temp <<= 24;
            temp += Integer.valueOf(sg[3]) & 0xffffff;
        } catch (Exception e) {
            // 版本号格式不对时按 0 处理
            temp = 0L;
        }
        return temp;
    }

    /**
     * 请求升级数据
     */
    private void requestVersionInfo(final int upgradeTime) {
        // Loaded lazily and cached in the field for later requests.
        if (tid == null || tid.equals("")) {
            tid = SPUtil.getInstance().getTid();
        }
        StringBuilder urlBuilder = new StringBuilder("https://upgrade.example/api/app/upgrade/check")
                .append("?projid=").append(BaseApplication.projId)
                .append("&appid=").append(BaseApplication.appId)
                .append("&chanid=").append(BaseApplication.channelId)
                .append("&pkgtype=" + "1")//1 是程序升级
                .append("&versionno=").append(Globals.versionName())
                .append("&tid=").append(tid);
        String url = urlBuilder.toString();
        Log.e(TAG, "upgrade:" + url);
        // Each outcome posts one message carrying upgradeTime in arg1. dialogListener hears
        // needUpgrade(true) only when 202 is posted, and false for empty, unparsable, no-data,
        // field-less or already-downloaded answers. It hears nothing on a request error.
        Http.get().get(url, new StringCallback() {
            @Override
            public void onSuccess(Call call, String body) {
                if (TextUtils.isEmpty(body)) {
                    LogUtil.e(TAG, "getUpgradeInfo onSuccess --> response is null or empty !!!");
                    Message msg = Message.obtain();
                    msg.what = 102;
                    msg.arg1 = upgradeTime;
                    handler.sendMessage(msg);
                    if (dialogListener != null) {
                        dialogListener.needUpgrade(false);
                    }
                } else {//有response
                    LogUtil.d(TAG, "getUpgradeInfo onSuccess --> response : " + body);
                    HostUpgradeResultBean upgradeResultBean;
                    try {
                        upgradeResultBean = JSON.parseObject(body, HostUpgradeResultBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "getUpgradeInfo onSuccess --> response parse failed !!!");
                        Message msg = Message.obtain();
                        msg.what = 103;
                        msg.arg1 = upgradeTime;
                        handler.sendMessage(msg);
                        if (dialogListener != null) {
                            dialogListener.needUpgrade(false);
                        }
                        return;
                    }
                    HostUpgradeDataBean data = upgradeResultBean.getData();
                    // No data: every queued download is removed and the stored package deleted
                    // before 201 is posted.
                    if (data == null) {//没数据
                        Message msg = Message.obtain();
                        msg.what = 201;
                        msg.arg1 = upgradeTime;
                        handler.sendMessage(msg);
                        DownloadManager download = UserApplication.getUpdateDownload().getDownloadManager(context);
                        if (download != null) {
                            download.removeAllTask();
                        }
                        FileUtils.deleteQuietly(new File(upgradeApkPath));//清理老版本下载的安装包
                        if (dialogListener != null) {
                            dialogListener.needUpgrade(false);
                        }
                        LogUtil.i(TAG, " 1" + "本地已经是最新的版本 !!!");
                    } else {//有数据
                        Log.d("zgzbj", data.getDownloadurl() + data.getMd5());
                        // Only when both MD5 and URL are empty is the answer handled as no upgrade
                        // (105); if either is present, the flow continues.
                        if (data == null || (TextUtils.isEmpty(data.getMd5()) && TextUtils.isEmpty(data.getDownloadurl()))) {
                            Message msg = Message.obtain();
                            msg.what = 105;
                            msg.arg1 = upgradeTime;
                            handler.sendMessage(msg);
                            if (dialogListener != null) {
                                dialogListener.needUpgrade(false);
                            }
                            LogUtil.e(TAG, " 2" + "本地已经是最新的版本 !!!");
                        } else {
                            LogUtil.i(TAG, "检测到升级，开始执行升级流程!");
                            //检测本地缓存，已经下载安装完毕但是服务器依然返回信息，丢弃数据，并且提示是否需要重启安装
                            if (checkLocalCacheData(upgradeTime, data)) {
                                if (dialogListener != null) {
                                    dialogListener.needUpgrade(false);
                                }
                                return;
                            }
                            LogUtil.i(TAG, "本地没有缓存的升级信息数据，或者数据不一致，或者下载未完成，继续进行逻辑处理");
                            String data_json = JSON.toJSONString(data);
                            // The answer is cached before the second call, so that call compares
                            // the bean with its own JSON copy. If they match, it posts 200 when a
                            // verified package already exists, or removes the entry again for a
                            // version not above the installed one, after which 202 is still
                            // posted.
                            Globals.getCache().put(HOST_UPGRADE_KEY, data_json);
                            LogUtil.e(TAG, data_json + "  HOST_UPGRADE_KEY " + Globals.getCache().getAsString(HOST_UPGRADE_KEY));
                            //如果重复检测到了，不走下面的流程，直接不提示安装
                            if (checkLocalCacheData(upgradeTime, data)) {
                                if (dialogListener != null) {
                                    dialogListener.needUpgrade(false);
                                }
                                return;
                            }
                            Message msg = Message.obtain();
                            msg.what = 202;
                            msg.arg1 = upgradeTime;
                            msg.obj = data;
                            // 202 hands the bean to the handler, which decides whether to download
                            // and then shows the dialog.
                            handler.sendMessage(msg);
                            if (dialogListener != null) {
                                dialogListener.needUpgrade(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call) {
                // A failed request posts 101 only; dialogListener is not notified.
                LogUtil.e(TAG, "getUpgradeInfo onError ");
                Message msg = Message.obtain();
                msg.what = 101;
                msg.arg1 = upgradeTime;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 升级弹窗状态改变的监听
     **/
    public interface UpgradeDialogListener {
        /**
         * Receives the visibility forwarded by onDialogShow.
         */
        void onDialogShow(boolean show);

        /**
         * 需要升级
         **/
        void needUpgrade(boolean need);
    }

    /**
     * 通知升级弹窗显示状态
     **/
    public void onDialogShow(boolean show) {
        // Forwards to the listener stored by checkUpgrade(UpgradeDialogListener); does nothing
        // when none is set.
        if (dialogListener != null) {
            dialogListener.onDialogShow(show);
        }
    }


    /**
     * Receives events forwarded from the listener in download. onFinish comes only after the
     * package passed the MD5 check, and onError only after an MD5 failure or once retries are
     * exhausted.
     */
    public interface HostDownloadCallback {
        void onError(DownloadInfo downloadInfo, int errorState);

        void onFinish(DownloadInfo downloadInfo);

        void onProgress(DownloadInfo downloadInfo);
    }

    /**
     * Replaces any previous callback; null stops forwarding.
     */
    public void setHostDownloadCallback(HostDownloadCallback hostDownloadCallback) {
        this.hostDownloadCallback = hostDownloadCallback;
    }

    /**
     * Result channel for checkUpgrade(UpgradeListener): true only when a newer package that passes
     * the MD5 check is already on disk.
     */
    public interface UpgradeListener {
        void onUpgrade(boolean upgrade);
    }

    /**
     * 提供给接口需要的错误码
     */
    private int getErrorCode(int errorState) {
        // Maps download error states to codes in the 700 range: for example, state 6 (MD5 failure)
        // becomes 705, while state 5 and any unlisted state give 700.
        int errorStatus = 700; //未知错误
        switch (errorState) {
            case 1:
                errorStatus = 702;
                break;
            case 2:
                errorStatus = 704;
                break;
            case 3:
                errorStatus = 701;
                break;
            case 4:
                errorStatus = 703;
                break;
            case 5:
                errorStatus = 700;
                break;
            case 6:
                errorStatus = 705;
                break;
        }
        return errorStatus;
    }

    /**
     * 下载错误码说明
     */
    private String getErrorDesc(int errorState) {
        // Supplies the text for the error log line in download's onError; states outside 1–6 fall
        // back to the unknown-error text.
        String desc = "未知错误";
        switch (errorState) {
            case 1:
                desc = "网络异常";
                break;
            case 2:
                desc = "服务器异常";
                break;
            case 3:
                desc = "断点文件异常";
                break;
            case 4:
                desc = "读写异常";
                break;
            case 5:
                desc = "未知错误";
                break;
            case 6:
                desc = "md5校验失败";
                break;
        }
        return desc;
    }

    /**
     * Called with the download's raw error state, after an MD5 failure or when retries run out.
     */
    private void reportDownloadFailError(DownloadInfo downloadInfo, int errorCode) {
    }

}
