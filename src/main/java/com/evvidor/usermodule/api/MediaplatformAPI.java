/*
 * Declares the Retrofit endpoints for media publishing. They cover querying a media item's publish
 * state per group, submitting a publish request, paging the media list, listing platforms and
 * fetching a group's platform configuration. Each method returns an RxJava Observable that emits
 * one CorpBaseResponseBean wrapping the typed payload. Every path is an absolute URL, which
 * Retrofit uses as given rather than resolving against the client's base URL.
 */
package com.evvidor.usermodule.api;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.usermodule.bean.MediaplatformBeanF;
import com.evvidor.usermodule.bean.PlatformBean;
import com.evvidor.usermodule.bean.PlatformBeanF;
import com.evvidor.usermodule.bean.PlatformStateBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MediaplatformAPI {

    /**
     * The Java parameter catid is sent under the query key mediaid. The payload is a list of
     * PlatformStateBean, one configid and publishstate pair per entry.
     */
    @GET("http://api.example/api/v1/corp/mediaplatform/media/publish/state")
    Observable<CorpBaseResponseBean<List<PlatformStateBean>>> getPlatformState(@Query("mediaid") String catid,
                                                                               @Query("groupid") String groupid
                                                                );
    /**
     * The caller builds the whole request body, including its content type. The response is read
     * as a raw CorpBaseResponseBean with no typed payload.
     */
    @POST("http://api.example/api/v1/corp/mediaplatform/media/publish")
    Observable<CorpBaseResponseBean> getPublishList(@Body RequestBody requestBody
    );

    /**
     * Paging is driven by page and pagesize. The int parameters are always sent, while the String
     * ones (groupid, keyword, pretty) are left out of the query when null.
     */
    @GET("http://api.example/api/v1/corp/mediaplatform/media/list")
    Observable<CorpBaseResponseBean<MediaplatformBeanF>> getMediaplatformList(@Query("corpid") int corpid,
                                                                              @Query("subid") int subid,
                                                                              @Query("groupid") String groupid,
                                                                              @Query("ispublish") int ispublish,
                                                                              @Query("keyword") String keyword,
                                                                              @Query("page") int page,
                                                                              @Query("pagesize") int pagesize,
                                                                              @Query("pretty") String pretty);

    @GET("http://api.example/api/v1/corp/mediaplatform/list")
    Observable<CorpBaseResponseBean<PlatformBeanF>> getPlatformList(@Query("page") int page, @Query("pagesize") int pagesize, @Query("pretty") String pretty);

    /**
     * Returns the PlatformBean list directly inside the wrapper, whereas getPlatformList wraps its
     * list in PlatformBeanF.
     */
    @GET("http://api.example/api/v1/corp/mediaplatform/config")
    Observable<CorpBaseResponseBean<List<PlatformBean>>> getPlatformConfig(@Query("groupid") String groupid, @Query("pretty") String pretty);
}
