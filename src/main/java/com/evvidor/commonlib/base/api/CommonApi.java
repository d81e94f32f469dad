/*
 * Declares Retrofit endpoints for media, live streaming, company and group management, and anchor
 * verification. Each returns an RxJava Observable that sends its request when subscribed. Most
 * paths are absolute URL literals, which Retrofit uses in place of the client's base URL. The two
 * anchor endpoints build their URLs from a BaseAPI constant, and only getSpace uses a relative
 * path. POST methods take a RequestBody the caller builds, multipart methods take form fields as a
 * map of parts, and GET methods pass their arguments as query parameters.
 */
package com.evvidor.commonlib.base.api;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.CorpGroupListBeanF;
import com.evvidor.commonlib.base.bean.FatherUserInfo;
import com.evvidor.commonlib.base.bean.ListRoomVideoResult;
import com.evvidor.commonlib.base.bean.LiveBean;
import com.evvidor.commonlib.base.bean.LiveV2Bean;
import com.evvidor.commonlib.base.bean.LiveV2ImageBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.bean.SpaceBean;
import com.evvidor.commonlib.base.bean.UserInfoGroup;
import com.evvidor.commonlib.base.bean.rtmp.RtmpResponseBean;
import com.evvidor.commonlib.bean.CompanyApplyBean;
import com.evvidor.commonlib.bean.AnchorInfoBase;
import com.evvidor.commonlib.bean.CertifyInfoBase;
import com.evvidor.commonlib.bean.CompanySearchDataBean;
import com.evvidor.commonlib.meeting.api.AddMeetingV2ResponseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommonApi {

    /**
     * 获取直播文件
     */
    @GET("http://media2.example/api/v2.0/corp/media/info")
    Observable<ResponseBody> getPushMedia(@Query("mediaid") String mediaid, @Query("pretty") int pretty);

    /**
     * 获取直播回看
     */
    @GET("http://media2.example/api/v2.0/corp/media/video")
    Observable<ListRoomVideoResult> getPushVideo(@Query("mediaid") String mediaid, @Query("mediaid") String media, @Query("pretty") int pretty);


    /**
     * Same cluster endpoint as getRtmpList. The two differ only in the type the reply is parsed
     * into.
     */
    @POST("http://203.0.113.4:9600/clusterapi")
    Observable<RtmpResponseBean> getRtmpUrl(@Body RequestBody object);

    /**
     * 一键定制创建直播间
     */
    @GET("http://203.0.113.3:8284/pushlive")
    Observable<AddMeetingV2ResponseBean> privatePushlive(@Query("corpid") int corpid, @Query("subid") int subid, @Query("uid") int uid);

    /**
     * Same path and query parameters as privatePushlive, but sent to a different host.
     */
    @GET("http://livemgmt.example:8284/pushlive")
    Observable<AddMeetingV2ResponseBean> privatePushliveKaiBo(@Query("corpid") int corpid, @Query("subid") int subid, @Query("uid") int uid);


    /**
     * As with the group calls below, the caller builds the body. The reply's data parses into
     * CompanyApplyBean.
     */
    @POST("http://uterm.example/api/v1/user/invite/corp/manage")
    Observable<CorpBaseResponseBean<CompanyApplyBean>> registerTargetManage(@Body RequestBody object);

    /**
     * invitestate is a boxed Integer. Passing null makes Retrofit leave that query parameter out.
     */
    @GET("http://uterm.example/api/v1/user/invite/corp/list")
    Observable<CorpBaseResponseBean<CompanySearchDataBean>> getCompanyInvite(@Query("invitestate") Integer invitestate, @Query("token") String token);

    /**
     * The three series calls narrow step by step. First the series list, filtered by keyword and
     * isfinish. Then the programs of one seriesid, with paging. Then the videos of one programid.
     * All three parse into SpaceBean.
     */
    @GET("http://uterm.example/api/v1/corp/sub/live/series/list")
    Observable<SpaceBean> seriesList(@Query("corpid") String corpid, @Query("subid") String subid, @Query("keyword") String keyword, @Query("isfinish") String isfinish, @Query("token") String token);

    /**
     * page and pagesize are strings and are sent exactly as given.
     */
    @GET("http://uterm.example/api/v1/corp/sub/live/series/program/list")
    Observable<SpaceBean> seriesProgramList(@Query("corpid") String corpid, @Query("subid") String subid, @Query("seriesid") String seriesid, @Query("page") String page, @Query("pagesize") String pagesize, @Query("token") String token);

    @GET("http://uterm.example/api/v1/corp/sub/live/series/program/video/list")
    Observable<SpaceBean> seriesProgramVideoList(@Query("corpid") String corpid, @Query("subid") String subid, @Query("seriesid") String seriesid, @Query("programid") String programid, @Query("token") String token);


    /**
     * The only relative path. Its leading slash makes Retrofit resolve it against the host of the
     * configured base URL, replacing any path that base has.
     */
    @GET("/usersys")
    Observable<SpaceBean> getSpace(@Query("action") String action, @Query("uid") String uid);

    /**
     * 显示当前用户的公司
     */
    @GET("http://uterm.example/api/v1/user/corp/list")
    Observable<CorpBaseResponseBean<List<ResponseCorpInfoBean>>> getCorpList(@Query("token") String token);

    /**
     * Members of one group, paged, with groupid selecting the group.
     */
    @GET("http://uterm.example/api/v1/corp/group/sub/list")
    Observable<CorpBaseResponseBean<FatherUserInfo>> getCorpGroupSubList(@Query("corpid") String corpid, @Query("subid") String subid, @Query("groupid") String groupid, @Query("page") String page, @Query("pagesize") String pagesize, @Query("token") String token);

    /**
     * targetsubid names the member whose details are requested.
     */
    @GET("http://uterm.example/api/v1/corp/group/sub/info")
    Observable<CorpBaseResponseBean<UserInfoGroup>> getCorpGroupSubDetails(@Query("corpid") String corpid, @Query("subid") String subid, @Query("targetsubid") String targetsubid, @Query("token") String token);

    @GET("http://uterm.example/api/v1/corp/group/list")
    Observable<CorpBaseResponseBean<CorpGroupListBeanF>> getCorpGroupList(@Query("corpid") String corpid, @Query("subid") String subid, @Query("keyword") String keyword, @Query("page") String page, @Query("pagesize") String pagesize, @Query("token") String token);

    /**
     * The group write calls from here on post a caller-built body. Each parses the reply as a raw
     * CorpBaseResponseBean with no typed data.
     */
    @POST("http://uterm.example/api/v1/corp/group/sub/add")
    Observable<CorpBaseResponseBean> addCorpGroupList(@Body RequestBody object);

    @POST("http://uterm.example/api/v1/corp/group/sub/delete")
    Observable<CorpBaseResponseBean> deletCorpGroupList(@Body RequestBody object);

    @POST("http://uterm.example/api/v1/corp/group/update")
    Observable<CorpBaseResponseBean> updateCorpGroup(@Body RequestBody object);

    @POST("http://uterm.example/api/v1/corp/group/delete")
    Observable<CorpBaseResponseBean> deleteCorpGroup(@Body RequestBody object);

    @POST("http://uterm.example/api/v1/corp/group/create")
    Observable<CorpBaseResponseBean> createCorpGroup(@Body RequestBody object);

    @POST("http://uterm.example/api/v1/corp/sub/admin/change")
    Observable<CorpBaseResponseBean> transferAdminCompany(@Body RequestBody object);



    /**
     * 创建视频
     */
    @Multipart
    @POST("http://uterm.example/api/v1/corp/sub/live/create")
    Observable<CorpBaseResponseBean<LiveBean>> createLive(@Query("corpid") String corpid,@Query("subid") String subid,@Query("token") String token,@Part MultipartBody.Part part, @PartMap Map<String, RequestBody> partMap);

    /**
     * Unlike createLive, this takes no separate MultipartBody.Part. All form parts come from
     * partMap, and the series, program and live ids go as int query parameters.
     */
    @Multipart
    @POST("http://uterm.example/api/v1/corp/sub/live/update")
    Observable<CorpBaseResponseBean<LiveBean>> updateLive(@Query("corpid") String corpid,@Query("subid") String subid,@Query("seriesid") int seriesid,@Query("programid") int programid,@Query("liveid") int liveid,@Query("token") String token,@PartMap Map<String, RequestBody> partMap);

    /******新媒体接口********************************************************************************************************************************************************/

    @POST("http://media2.example/api/v2.0/corp/media/create")
    Observable<CorpBaseResponseBean<LiveV2Bean>> createLiveV2(@Body RequestBody object);

    /**
     * Retrofit substitutes the URL-encoded mediaid argument for {mediaid}, e.g. "42" makes the
     * path end in /update/42.
     */
    @POST("http://media2.example/api/v2.0/corp/media/update/{mediaid}")
    Observable<CorpBaseResponseBean<LiveV2Bean>> updateLiveV2(@Path("mediaid")String mediaid,@Body RequestBody object);


    /**
     * The reply is parsed as a list of TempDataBean wrapped in RtmpTempBaseResponseBean.
     */
    @POST("http://203.0.113.4:9600/clusterapi")
    Observable<RtmpTempBaseResponseBean<List<TempDataBean>>> getRtmpList(@Body RequestBody object);

    /**
     * Sends one file part plus extra form fields from partMap. The reply's data parses into a
     * LiveV2ImageBean.
     */
    @Multipart
    @POST("http://media2.example/api/v2.0/corp/image/create")
    Observable<CorpBaseResponseBean<LiveV2ImageBean>> imageCreateV2(@Part MultipartBody.Part part, @PartMap Map<String, RequestBody> partMap);



    /**
     * 主播实名信息查询：已认证时 data 为主播信息，未认证时 data.certificateNo 为本次认证的请求标识
     */
    @POST(BaseAPI.AUTHENTICATION_API + "/api/anchor/info")
    Observable<AnchorInfoBase> getAnchorInfo(@Body RequestBody body);

    /**
     * 主播实名认证（人脸核身结果提交）
     */
    @POST(BaseAPI.AUTHENTICATION_API + "/api/anchor/certify")
    Observable<CertifyInfoBase> anchorCertify(@Body RequestBody body);
}
