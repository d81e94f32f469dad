/*
 * Declares the second version of the meeting calls as a Retrofit interface returning RxJava
 * Observables. Create, add, exit and user-info share the meetv2 path and are told apart by act. It
 * adds stream-info upload and download and a p2plive parameter query. Its act and role constants
 * duplicate those in MeetingApi, so changing one set leaves the other unchanged.
 */
package com.evvidor.commonlib.meeting.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MeetingV2Api {
    public static final String CREATE = "create";
    public static final String ADD_USER = "adduser";
    public static final String DEL_USER = "deluser";

    String GET_USER = "getuser";


    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_NORMAL = 0;

    @GET("http://203.0.113.10:8284/meetv2")
    public Observable<CreateMeetingV2ResponseBean> createMeeting(@Query("act") String act, @Query("uid") int uid, @Query("role") int role);

    /**
     * Join also sends subid, and its reply adds push, pull and node ids plus the sksconf settings.
     */
    @GET("http://203.0.113.10:8284/meetv2")
    public Observable<AddMeetingV2ResponseBean> addMeeting(@Query("act") String act, @Query("subid") int subid, @Query("uid") int uid, @Query("role") int role, @Query("meetid") int meetid);

    /**
     * exitMeeting reuses ExitMeetingBean from the first version.
     */
    @GET("http://203.0.113.10:8284/meetv2")
    public Observable<ExitMeetingBean> exitMeeting(@Query("act") String act, @Query("uid") int uid, @Query("meetid") int meetid);

    /**
     * The list entries are UserSSRCV2Bean, which add role, node, push and pull ids to the SSRC
     * values.
     */
    @GET("http://203.0.113.10:8284/meetv2")
    public Observable<MeetingResponseBean<UserSSRCV2Bean>> getMeetingUserInfoSSRC(@Query("act") String act, @Query("uid") int uid, @Query("meetid") int meetid);

    @POST("http://203.0.113.10:8284/sdpinfov2")
    public Observable<MeetingResponseBean> uploadSDP(@Query("uid") int uid, @Query("meetid") int meetid, @Body RequestBody sdp);

    @GET("http://203.0.113.10:8284/sdpinfov2")
    public Observable<ResponseBody> downloadSDP(@Query("uid") int uid, @Query("meetid") int meetid);

    /**
     * The upload sends corpid, which the download call does not. The stream info goes as the body.
     */
    @POST("http://203.0.113.10:8284/streaminfo")
    public Observable<MeetingResponseBean> uploadStreaminfo(@Query("corpid") int corpid, @Query("uid") int uid, @Query("meetid") int meetid, @Body RequestBody streaminfo);

    /**
     * Unlike downloadSDP, this is parsed into a StreamInfo rather than returned raw.
     */
    @GET("http://203.0.113.10:8284/streaminfo")
    public Observable<StreamInfo> downloadStreaminfo(@Query("uid") int uid, @Query("meetid") int meetid);

    /**
     * This call takes no meeting id. The reply is built from uid, type and appid alone.
     */
    @GET("http://203.0.113.10:8284/p2plive")
    public Observable<P2PLiveResponseBean> p2pliveParam(@Query("uid") int uid, @Query("type") int type, @Query("appid") int appid);


}
