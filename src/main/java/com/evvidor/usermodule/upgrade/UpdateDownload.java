package com.evvidor.usermodule.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.evvidor.core.common.utils.LogUtil;
import cn.braletor.downloadsdk.download.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.LockSupport;

import org.apache.commons.io.FileUtils;

public class UpdateDownload {

    private final Object LOCK = new Object();

    public static UpdateDownload updateDownload;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager downloadManager;

    public static UpdateDownload getInstance() {

        if (updateDownload == null) {

            updateDownload = new UpdateDownload();
        }

        return updateDownload;
    }


    /**
     * Creation is double-checked under LOCK, and the context is read only on the first call, to
     * find its cache directory.
     */
    public DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            synchronized (LOCK) {
                if (downloadManager == null) {
                    initDownloadManager(context);
                }
            }
        }
        return downloadManager;
    }

    /**
     * 初始化DownloadManager
     * 要确保DownloadManager在主线程中进行初始化,这里强制此方法在主线程调用,如在其他线程调用,则引入LockSupport等待主线程完成
     */
    private void initDownloadManager(Context context) {
        // Off the main thread, creation is posted to the main looper and the caller parks until
        // the task unparks it. The null check skips parking if the task has already run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final Thread thread = Thread.currentThread();
            mainHandler.post(() -> {
                downloadManager = DownloadManager.getInstance();
                LockSupport.unpark(thread);
            });
            if (downloadManager == null) {
                LockSupport.park();
            }
        } else {
            downloadManager = DownloadManager.getInstance();
        }

        // Downloads go to "download" under the app cache directory. If that directory cannot be
        // created, setTargetFolder is skipped and the failure is only logged.
        File d = new File(context.getCacheDir(), "download");
        try {
            FileUtils.forceMkdir(d);
            downloadManager.setTargetFolder(d.getPath());
        } catch (IOException e) {
            LogUtil.e("Fail to create download dir!");
            e.printStackTrace();
        }

    }


}
