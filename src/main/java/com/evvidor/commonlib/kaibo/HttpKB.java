/*
 * Wraps one shared OkHttp client for GET and JSON POST requests whose response bodies come back as
 * strings. The private constructor builds the client once, with a 150 MB disk cache, a dispatcher
 * on the app's HTTP executor, a logging interceptor and a network interceptor; get() returns the
 * lazily created singleton. Each request method puts a Cache-Control max-age on the request, and
 * the network interceptor copies that header onto the network response, so the disk cache keeps
 * the body for the same time. The asynchronous methods enqueue the call and report to a
 * StringCallback; syncGet blocks and returns the body or null.
 */
package com.evvidor.commonlib.kaibo;

import android.text.TextUtils;

import cn.evvidor.core.common.Globals;
import cn.evvidor.core.common.executor.Executors;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.http.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpKB {

    /**
     * 拦截器，将请求头中的缓存策略 Cache-Control 写入响应头
     */
    private static Interceptor netInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            //get a header
            String cacheHeader = request.header("Cache-Control");
            if (TextUtils.isEmpty(cacheHeader)) {
                cacheHeader = "public, max-age=" + 0;
            }
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", cacheHeader)
                    .build();
        }
    };

    /**
     * BASIC level logs only the request and response lines, with no headers or bodies. It is added
     * as an application interceptor, so it sees each call once, including calls answered from the
     * cache.
     */
    private HttpLoggingInterceptor loggingInterceptor;

    private OkHttpClient client;
    private Cache cache;

    private static final String CACHE_DIR_NAME = "okhttp-cache";
    private static final long CACHE_MAX_SIZE = 150L * 1024 * 1024; // 150 MB

    /**
     * Volatile so that the double-checked lock in get() never hands out a partly constructed
     * instance.
     */
    private static volatile HttpKB ins = null;

    private HttpKB() {
        loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        File cacheDir = new File(Globals.getAppContext().getCacheDir(), CACHE_DIR_NAME);
        cache = new Cache(cacheDir, CACHE_MAX_SIZE);
        // The dispatcher runs enqueued calls on the shared executor from Executors, so
        // StringCallback methods run on those worker threads and not on the Android main thread.
        client = new OkHttpClient.Builder()
                .dispatcher(new Dispatcher(
                        Executors.get().getHttpExecutorService()
                ))
                .cache(cache)
                .addNetworkInterceptor(netInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    /**
     * 双重校验锁实现单例
     *
     * @return HttpKB
     */
    public static HttpKB get() {
        if (ins == null) {
            synchronized (Http.class) {
                if (ins == null) {
                    ins = new HttpKB();
                }
            }
        }
        return ins;
    }


    public final Call get(String url, StringCallback callback) {
        return get(url, 0, callback);
    }

    public final Call get(String url, int maxAgeMinutes, StringCallback callback) {
        return get(url, maxAgeMinutes, callback, null);
    }

    // 可在请求头中附加自定义参数
    public final Call get(String url, int maxAgeMinutes, StringCallback callback, HashMap<String, String> headers) {
        // Negative ages are clamped to 0, so -3 becomes max-age=0; CacheControl.Builder.maxAge
        // rejects negative values.
        final int cacheTimeoutInMinutes = maxAgeMinutes < 0 ? 0 : maxAgeMinutes;
        Request.Builder builder = new Request.Builder().url(url).cacheControl(new CacheControl.Builder().maxAge(cacheTimeoutInMinutes, TimeUnit.MINUTES).build());
        if (headers != null) {
            // Entries with a null key or value are skipped. addHeader appends, so a name already
            // on the request is sent twice rather than replaced.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = builder.build();
        Call call = client.newCall(request);
        // The callback fires later on a dispatcher thread. The returned Call lets the caller
        // cancel the request, which ends in onFailure and so in callback.onError.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses count as success, and the body is read fully into a string
                // before onSuccess. Any other status goes to onError, with the body closed first
                // so the connection can be released.
                if (response != null && response.isSuccessful()) {
                    callback.onSuccess(call, response.body().string());
                    response.body().close();
                } else {
                    if (response != null) {
                        response.body().close();
                    }
                    callback.onError(call);
                }
            }
        });
        return call;
    }

    /**
     * Signed GET: the four values are sent as the partnerCode, nonce, sign and timeStamp headers.
     * max-age is fixed at 0, so any cached copy is revalidated with the server.
     */
    public final Call get(String url, String nonce, String partnerCode, String timeStamp, String sign, StringCallback callback) {
        Request request = new Request.Builder().url(url).cacheControl(new CacheControl.Builder().maxAge(0, TimeUnit.MINUTES).build()).addHeader("partnerCode", partnerCode).addHeader("nonce", nonce).addHeader("sign", sign).addHeader("timeStamp", timeStamp).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    callback.onSuccess(call, response.body().string());
                    response.body().close();
                } else {
                    if (response != null) {
                        response.body().close();
                    }
                    callback.onError(call);
                }
            }
        });
        return call;
    }

    /**
     * 强制访问网络
     */
    public final Call getByInternet(String url, StringCallback callback) {
        // no-cache makes OkHttp go to the server even when a fresh copy is stored; the network
        // interceptor then writes no-cache onto the response as well.
        Request request = new Request.Builder().url(url).cacheControl(new CacheControl.Builder().noCache().build()).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    callback.onSuccess(call, response.body().string());
                    response.body().close();
                } else {
                    if (response != null) {
                        response.body().close();
                    }
                    callback.onError(call);
                }
            }
        });
        return call;
    }

    /**
     * Runs the call on the calling thread and blocks until it finishes, so it cannot be used on
     * the Android main thread. It returns the body of a 2xx response. A non-2xx status, an I/O
     * error or any other Throwable all yield null, so the caller never sees the cause.
     */
    public final String syncGet(String url, int maxAgeMinutes) {
        final int cacheTimeoutInMinutes = maxAgeMinutes < 0 ? 0 : maxAgeMinutes;

        Request request = new Request.Builder().url(url).cacheControl(new CacheControl.Builder().maxAge(cacheTimeoutInMinutes, TimeUnit.MINUTES).build()).build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response != null && response.isSuccessful()) {
                try {
                    // The finally closes the body after string() has read it, and also when
                    // reading throws.
                    return response.body().string();
                } finally {
                    response.body().close();
                }
            } else if (response != null) {
                response.body().close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * 通用post json请求, 需确保params先转化成json字符串
     */
    public final Call post(String url, String params, StringCallback callback) {
        // params must already be JSON text. It is sent as-is with a UTF-8 JSON content type and
        // max-age 0.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
        return post(url, 0, body, callback);
    }

    public final Call post(String url, int maxAgeMinutes, String params, StringCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
        return post(url, maxAgeMinutes, body, callback);
    }

    /**
     * OkHttp's cache stores only GET responses, so for a POST this max-age only sets the request
     * header and, through the network interceptor, the response header.
     */
    public final Call post(String url, int maxAgeMinutes, RequestBody body, StringCallback callback) {
        final int cacheTimeoutInMinutes = maxAgeMinutes < 0 ? 0 : maxAgeMinutes;

        Request request = new Request.Builder().url(url).post(body).cacheControl(new CacheControl.Builder().maxAge(cacheTimeoutInMinutes, TimeUnit.MINUTES).build()).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    callback.onSuccess(call, response.body().string());
                    response.body().close();
                } else {
                    if (response != null) {
                        response.body().close();
                    }
                    callback.onError(call);
                }
            }
        });
        return call;
    }

    /**
     * 带sign请求头的post json请求
     */
    public final Call post(String url, String params, String sign, StringCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
        return post(url, 0, body, sign, callback);
    }

    /**
     * Takes a prepared body, so callers can send content other than JSON together with the sign
     * header.
     */
    public final Call post(String url, int maxAgeMinutes, RequestBody body, String sign, StringCallback callback) {

        Request request = new Request.Builder().url(url).post(body).cacheControl(new CacheControl.Builder().maxAge(maxAgeMinutes, TimeUnit.MINUTES).build()).addHeader("sign", sign).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    callback.onSuccess(call, response.body().string());
                    response.body().close();
                } else {
                    if (response != null) {
                        response.body().close();
                    }
                    callback.onError(call);
                }
            }
        });
        return call;
    }

}
