/*
 * Declares the first version of the meeting HTTP calls as a Retrofit interface. Each call returns
 * an RxJava Observable, so no request is sent until a caller subscribes. Four calls share the meet
 * path and are told apart only by the act value, which callers pass from the constants below. SDP
 * text is uploaded as a request body and downloaded as a raw body.
 */
package com.evvidor.commonlib.meeting.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MeetingApi {
    /**
     * These are values for the act parameter. Since four methods share one path, act is what tells
     * their requests apart.
     */
    public static final String CREATE = "create";
    public static final String ADD_USER = "adduser";
    public static final String DEL_USER = "deluser";

    String GET_USER = "getuser";


    /**
     * These are values for the role parameter of createMeeting and addMeeting.
     */
    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_NORMAL = 0;

    /**
     * A full URL in the annotation replaces any Retrofit base URL for that call.
     */
    @GET("http://203.0.113.10:8284/meet")
    public Observable<CreateMeetingResponseBean> createMeeting(@Query("act") String act, @Query("uid") int uid, @Query("role") int role);

    @GET("http://203.0.113.10:8284/meet")
    public Observable<AddMeetingResponseBean> addMeeting(@Query("act") String act, @Query("uid") int uid, @Query("role") int role, @Query("meetid") int meetid);

    @GET("http://203.0.113.10:8284/meet")
    public Observable<ExitMeetingBean> exitMeeting(@Query("act") String act, @Query("uid") int uid, @Query("meetid") int meetid);

    @GET("http://203.0.113.10:8284/meet")
    public Observable<MeetingResponseBean<UserSSRCBean>> getMeetingUserInfoSSRC(@Query("act") String act, @Query("uid") int uid, @Query("meetid") int meetid);

    /**
     * The SDP goes in the request body, while uid and meetid still travel as query parameters.
     */
    @POST("http://203.0.113.10:8284/sdpinfo")
    public Observable<MeetingResponseBean> uploadSDP(@Query("uid") int uid, @Query("meetid") int meetid, @Body RequestBody sdp);

    /**
     * This returns the raw ResponseBody instead of a parsed bean, so the caller must read it and
     * close it.
     */
    @GET("http://203.0.113.10:8284/sdpinfo")
    public Observable<ResponseBody> downloadSDP(@Query("uid") int uid, @Query("meetid") int meetid);

}
