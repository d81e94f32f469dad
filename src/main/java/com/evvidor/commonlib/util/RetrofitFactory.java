package com.evvidor.commonlib.util;

import com.evvidor.commonlib.base.api.BaseUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Its base URL is BaseUrl.getHOST(); the API interfaces name the
 * other servers with absolute URLs. The client keeps the JVM's proxy setting.
 */
public class RetrofitFactory {

    private static volatile Retrofit retrofit;
    private static String retrofitHost;

    public static Retrofit getRetrofit() {
        String host = BaseUrl.getHOST();
        // A changed host (BaseUrl.setHOST) builds a new Retrofit.
        if (retrofit == null || !host.equals(retrofitHost)) {
            synchronized (RetrofitFactory.class) {
                if (retrofit == null || !host.equals(retrofitHost)) {
                    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                    logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(logging)
                            .build();
                    retrofit = new Retrofit.Builder()
                            .baseUrl(host.endsWith("/") ? host : host + "/")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    retrofitHost = host;
                }
            }
        }
        return retrofit;
    }
}
