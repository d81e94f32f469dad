/*
 * Downloads one URL into dir/name using a single shared OkHttp client. The body is streamed to
 * disk on OkHttp's worker thread, and every listener callback is posted to the main thread. A
 * download ends with onSuccess, or with onFail on a bad URL, a network error, an unsuccessful or
 * empty response, or a read or write error. Any number of onProgress calls may come first.
 */
package com.evvidor.chatmodule.kit.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into a folder, telling the listener (on the main thread) the progress in
 * percent and the file or the failure.
 */
public class DownloadManagerIM {
    public interface OnDownloadListener {
        void onSuccess(File file);

        void onProgress(int progress);

        void onFail();
    }

    private static DownloadManagerIM instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Created on first use; synchronized so that concurrent first calls share one instance and
     * therefore one client.
     */
    public static synchronized DownloadManagerIM get() {
        if (instance == null) {
            instance = new DownloadManagerIM();
        }
        return instance;
    }

    public void download(String url, String dir, String name, OnDownloadListener listener) {
        Request request;
        // The builder throws on a null or malformed URL. That failure is still delivered later on
        // the main thread, like every other outcome.
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException badUrl) {
            main.post(listener::onFail);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(listener::onFail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, name);
                if (!response.isSuccessful() || response.body() == null) {
                    // Closing the unread response frees its connection.
                    response.close();
                    main.post(listener::onFail);
                    return;
                }
                long total = response.body().contentLength();
                // Creates any missing folders; if that fails, opening the output stream throws and
                // the download reports onFail.
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // contentLength is -1 when the size is unknown, and then no progress is
                        // reported. Example: 4,096 of 16,384 bytes gives 25. One post per buffer
                        // read, so the same percent can repeat.
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            main.post(() -> listener.onProgress(percent));
                        }
                    }
                } catch (IOException e) {
                    main.post(listener::onFail);
                    return;
                }
                // Posted only after try-with-resources has closed both streams, so the file is
                // fully written when onSuccess runs.
                main.post(() -> listener.onSuccess(file));
            }
        });
    }
}
