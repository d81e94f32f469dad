/*
 * Retrofit declarations for two file requests, each returning the raw response body as an RxJava
 * Observable: one sends six string query parameters to a fixed endpoint, the other requests a URL
 * given at call time.
 */
package com.evvidor.chatmodule.kit.task.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FileAPI {

   @GET("http://203.0.113.1:8383/file")
    Observable<ResponseBody> uploadmadaNew(@Query("action") String action, @Query("fid") String fid, @Query("uid") String uid,
                                           @Query("type") String type, @Query("name") String name, @Query("size") String size);

    @GET
    Observable<ResponseBody> uploadmada302new(@Url String url);

}
