/*
 * Stand-in for the IM SDK's HttpUtils (cn.wildfirechat): GET and POST of JSON over OkHttp, the
 * answer handed to the callback on the main thread.
 */
package cn.wildfirechat;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    public abstract static class HttpCallBack {
        public abstract void onSusscess(String response);

        public void onError(String error) {
        }
    }

    private static HttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public void getJson(String url, HttpCallBack callBack) {
        enqueue(new Request.Builder().url(url).get().build(), callBack);
    }

    public void postJson(String url, String json, HttpCallBack callBack) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        enqueue(new Request.Builder().url(url).post(body).build(), callBack);
    }

    private void enqueue(Request request, HttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callBack.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                boolean ok = response.isSuccessful();
                mainHandler.post(() -> {
                    if (ok) {
                        callBack.onSusscess(text);
                    } else {
                        callBack.onError("HTTP " + response.code());
                    }
                });
            }
        });
    }
}
