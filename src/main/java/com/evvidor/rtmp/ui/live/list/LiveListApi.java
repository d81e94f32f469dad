/*
 * Retrofit service interface for the live, media, category and goods-message endpoints, each
 * returning an RxJava Observable that runs the request when subscribed. Every method gives an
 * absolute URL, which Retrofit uses in place of the configured base URL, so the calls reach
 * several hosts. getPushList and getRecordList return a parsed ListLiveResult and getHomeCategorys
 * a HomeCategorysF through the client's converter; the rest return a raw ResponseBody that the
 * caller must parse and close.
 */
package com.evvidor.rtmp.ui.live.list;

import com.evvidor.commonlib.bean.homelive.HomeCategorysF;
import com.evvidor.rtmp.entity.ListLiveResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The interface holds no state; Retrofit builds its implementation, and query parameters are sent
 * in the order they are declared.
 */
public interface LiveListApi {

    //直播列表展示
    @GET("http://203.0.113.10:8183/pushlist")
    Observable<ListLiveResult> getPushList(@Query("corpid") String corpId);

    @GET("http://media2.example/api/v2.0/corp/media/list")
    Observable<ResponseBody> getPushListLive(@Query("corpid") String corpId,
                                             @Query("mediatype[]") String mediatype1,
                                             @Query("mediatype[]") String mediatype2,
                                             @Query("livestate") String livestate,
                                             @Query("pretty") int pretty,
                                             @Query("page") int page,
                                             @Query("pagesize") int pagesize);

    /**
     * Same endpoint as getPushListLive but filters by the haslivevideo flag instead of media
     * types.
     */
    @GET("http://media2.example/api/v2.0/corp/media/list")
    Observable<ResponseBody> getPushListNew(
            @Query("corpid") String corpId,
            @Query("haslivevideo") int haslivevideo,
            @Query("livestate") String livestate,
            @Query("pretty") int pretty,
            @Query("page") int page,
            @Query("pagesize") int pagesize);



    /**
     * The term endpoints all carry the same accesstoken, corpid, subid, uid and tid set; here
     * mediatype is one string, not a repeated parameter.
     */
    @GET("http://api.media.example/api/term/corp/medias")
    Observable<ResponseBody> getHomeListLive(@Query("accesstoken") String accesstoken,
                                             @Query("corpid") String corpid,
                                             @Query("subid") String subid,
                                             @Query("uid") String uid,
                                             @Query("tid") String tid,
                                             @Query("mediatype") String mediatypes,
                                             @Query("keyword") String keyword,
                                             @Query("page") int page,
                                             @Query("pagesize") int pagesize);

    /**
     图标列表
     */
    @GET("http://api.media.example/api/term/mediatype/constant/categorys")
    Observable<HomeCategorysF> getHomeCategorys(@Query("accesstoken") String accesstoken,
                                                @Query("corpid") String corpid,
                                                @Query("subid") String subid,
                                                @Query("uid") String uid,
                                                @Query("tid") String tid,
                                                @Query("mediatype") String mediatype);

    /**
     * 媒资详情
     */
    @GET("http://api.media.example/api/term/media")
    Observable<ResponseBody> getLiveDetail(@Query("accesstoken") String accesstoken,
                                           @Query("corpid") String corpid,
                                           @Query("subid") String subid,
                                           @Query("uid") String uid,
                                           @Query("tid") String tid,
                                           @Query("mediaid") String mediaid);

    /**
     * 首页系列视频列表
     */
    @GET("http://api.media.example/api/term/media/seriess")
    Observable<ResponseBody> getHomeSeriessListLive(@Query("accesstoken") String accesstoken,
                                                    @Query("corpid") String corpid,
                                                    @Query("subid") String subid,
                                                    @Query("uid") String uid,
                                                    @Query("tid") String tid,
                                                    @Query("mediatype") String mediatype,
                                                    @Query("keyword") String keyword,
                                                    @Query("page") int page,
                                                    @Query("pagesize") int pagesize, @Query("betweenreservets") long betweenreservets, @Query("andreservets") long andreservets, @Query("tplids") String tplids, @Query("livestates") String livestates);


    /**
     * Posts the caller-built RequestBody as is; its content type and encoding come from how the
     * caller creates it, since no converter is involved.
     */
    @POST("http://api.media.example/api/term/message/popupgoods")
    Observable<ResponseBody> getGoodsSendmsg(@Body RequestBody requestBody);

    /**
     * 直播列表展示
     */
    @GET("http://api.media.example/api/term/sub/medias")
    Observable<ResponseBody> getLiveMedias(@Query("accesstoken") String accesstoken,
                                           @Query("corpid") String corpid,
                                           @Query("subid") String subid,
                                           @Query("uid") String uid,
                                           @Query("tid") String tid,
                                           @Query("mediatype") String mediatypes,
                                           @Query("page") int pageId,
                                           @Query("pagesize") int pageSize);

    /**
     * Same path and parameters as getLiveMedias plus keyword; Retrofit drops a null keyword, so
     * the request then matches a plain getLiveMedias call.
     */
    @GET("http://api.media.example/api/term/sub/medias")
    Observable<ResponseBody> getLiveMediasSearch(@Query("accesstoken") String accesstoken,
                                                 @Query("corpid") String corpid,
                                                 @Query("subid") String subid,
                                                 @Query("uid") String uid,
                                                 @Query("tid") String tid,
                                                 @Query("mediatype") String mediatypes,
                                                 @Query("page") int pageId,
                                                 @Query("pagesize") int pageSize, @Query("keyword") String keyword);

    /**
     * Same host and response type as getPushList, so both lists parse into ListLiveResult and
     * LiveListDataItem.
     */
    @GET("http://203.0.113.10:8183/recordlist")
    Observable<ListLiveResult> getRecordList(@Query("corpid") String corpId);

}
