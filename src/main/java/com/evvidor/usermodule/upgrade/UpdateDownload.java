/*
 * Hands out the download library's DownloadManager singleton, fetched on the main thread and
 * pointed at a download folder under the app cache dir. getDownloadManager initialises it lazily
 * under LOCK. Called off the main thread, initDownloadManager posts the creation to the main
 * looper and waits on LOCK until the posted task sets the field and notifies.
 */
package com.evvidor.usermodule.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.evvidor.core.common.utils.LogUtil;
import cn.braletor.downloadsdk.download.DownloadManager;

import java.io.File;
import java.io.IOException;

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
     * The second null test inside the lock stops two racing callers from both initialising; once
     * the manager is set, calls skip the lock.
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
     * 要确保DownloadManager在主线程中进行初始化,这里强制此方法在主线程调用,如在其他线程调用,则通过LOCK.wait等待主线程完成
     */
    private void initDownloadManager(Context context) {
        // Off the main thread, creation is posted to the main looper and the caller waits on LOCK,
        // releasing it, until the manager is set. The loop skips waiting if it is already set.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final Thread thread = Thread.currentThread();
            mainHandler.post(() -> {
                synchronized (LOCK) {
                    downloadManager = DownloadManager.getInstance();
                    LOCK.notifyAll();
                }
            });
            // An interrupt does not end the wait: it is recorded, the loop keeps waiting until the
            // manager is set, and the flag is restored afterwards.
            boolean interrupted = false;
            while (downloadManager == null) {
                try {
                    // wait releases LOCK, which the posted task needs in order to enter its block.
                    // The caller must hold LOCK, as getDownloadManager does, or wait throws
                    // IllegalMonitorStateException.
                    LOCK.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                thread.interrupt();
            }
        } else {
            downloadManager = DownloadManager.getInstance();
        }

        // forceMkdir also succeeds when the folder already exists. If the folder cannot be made,
        // the error is only logged and the manager is still returned with no target folder set
        // here.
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
