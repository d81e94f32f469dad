// Stand-in for the braletor download SDK's DownloadManager: download tasks keyed by taskKey, each
// fetched on a worker thread (OkHttp, so the JVM proxy setting applies) into the target folder
// under its file name, with progress, end and failure told to its listener on the main thread.
package cn.braletor.downloadsdk.download;

import android.os.Handler;
import android.os.Looper;

import cn.braletor.downloadsdk.listener.DownloadListener;
import cn.braletor.downloadsdk.request.GetRequest;
import cn.braletor.downloadsdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    private static DownloadManager sInstance;

    private final Map<String, DownloadInfo> mTasks = new ConcurrentHashMap<>();
    private final Map<String, DownloadListener> mListeners = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "download-task");
        t.setDaemon(true);
        return t;
    });
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    private String mTargetFolder;

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    public void setTargetFolder(String targetFolder) {
        mTargetFolder = targetFolder;
    }

    public String getTargetFolder() {
        return mTargetFolder;
    }

    public DownloadInfo getDownloadInfo(String taskKey) {
        return taskKey == null ? null : mTasks.get(taskKey);
    }

    /**
     * Starts downloading request's address into targetFolder/fileName; a task already running
     * under the key is left alone.
     */
    public void addTask(String fileName, String taskKey, GetRequest request, DownloadListener listener) {
        DownloadInfo existing = mTasks.get(taskKey);
        if (existing != null && (existing.state == DownloadInfo.DOWNLOADING || existing.state == DownloadInfo.WAITING)) {
            if (listener != null) {
                mListeners.put(taskKey, listener);
            }
            return;
        }
        final DownloadInfo info = new DownloadInfo();
        info.taskKey = taskKey;
        info.url = request.getUrl();
        info.fileName = fileName;
        info.targetPath = new File(mTargetFolder != null ? mTargetFolder : System.getProperty("java.io.tmpdir"), fileName).getPath();
        info.state = DownloadInfo.WAITING;
        mTasks.put(taskKey, info);
        if (listener != null) {
            mListeners.put(taskKey, listener);
            listener.onAdd(info);
        }
        mExecutor.execute(() -> run(info, request));
    }

    private void run(DownloadInfo info, GetRequest request) {
        info.state = DownloadInfo.DOWNLOADING;
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        try (Response response = mClient.newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                fail(info, "HTTP " + response.code(), 2, null);
                return;
            }
            ResponseBody body = response.body();
            info.totalLength = body.contentLength();
            File file = new File(info.targetPath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                fail(info, "can't create " + dir, 4, null);
                return;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                long lastReport = 0;
                while ((n = in.read(buf)) > 0) {
                    if (info.state != DownloadInfo.DOWNLOADING) {
                        return;
                    }
                    out.write(buf, 0, n);
                    info.downloadLength += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport > 200) {
                        lastReport = now;
                        post(info, l -> l.onProgress(info));
                    }
                }
            } catch (IOException e) {
                fail(info, e.getMessage(), 4, e);
                return;
            }
            info.state = DownloadInfo.FINISH;
            post(info, l -> {
                l.onProgress(info);
                l.onFinish(info);
            });
        } catch (IOException e) {
            fail(info, e.getMessage(), 1, e);
        } catch (RuntimeException e) {
            fail(info, e.getMessage(), 5, e);
        }
    }

    private void fail(DownloadInfo info, String msg, int errorState, Exception e) {
        Logger.e("download failed: " + info.url + " " + msg);
        info.state = DownloadInfo.ERROR;
        post(info, l -> l.onError(info, msg, errorState, e));
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    private void post(DownloadInfo info, Call call) {
        mMain.post(() -> {
            DownloadListener l = mListeners.get(info.taskKey);
            if (l != null && mTasks.get(info.taskKey) == info) {
                call.on(l);
            }
        });
    }

    public void removeTask(String taskKey) {
        removeTask(taskKey, false);
    }

    /** Stops and forgets the task; with deleteFile its file is deleted too. */
    public void removeTask(String taskKey, boolean deleteFile) {
        if (taskKey == null) {
            return;
        }
        DownloadInfo info = mTasks.remove(taskKey);
        DownloadListener listener = mListeners.remove(taskKey);
        if (info == null) {
            return;
        }
        if (info.state == DownloadInfo.DOWNLOADING || info.state == DownloadInfo.WAITING) {
            info.state = DownloadInfo.PAUSE;
        }
        if (deleteFile && info.targetPath != null) {
            new File(info.targetPath).delete();
        }
        if (listener != null) {
            listener.onRemove(info);
        }
    }

    public void removeAllTask() {
        for (String key : mTasks.keySet()) {
            removeTask(key, false);
        }
    }
}
