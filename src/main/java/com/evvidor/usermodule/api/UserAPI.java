/*
 * Declares the Retrofit endpoints for accounts and company membership: terminal and account
 * registration, verification codes, login and token refresh, password changes, profile reads and
 * updates, company creation and info, search, applications, invitations, exit and disband. Each
 * call returns an RxJava Observable of CorpBaseResponseBean, typed where a payload is read and raw
 * where only the status is. The token reaches the server in several ways: as a token query
 * parameter, as accesstoken, inside a caller-built RequestBody, or within a caller-supplied URL.
 * Multipart calls send one file part plus a map of named parts.
 */
package com.evvidor.usermodule.api;

import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.bean.CompanyApplyBean;
import com.evvidor.commonlib.bean.CompanySearchDataBean;
import com.evvidor.usermodule.bean.ResponseCodeIdBean;
import com.evvidor.usermodule.bean.ResponseCorpBean;
import com.evvidor.usermodule.bean.ResponseOldUserInfoBean;
import com.evvidor.usermodule.bean.ResponseTidBean;
import com.evvidor.usermodule.bean.ResponseTokenBean;
import com.evvidor.usermodule.bean.ResponseUidBean;
import com.evvidor.usermodule.bean.ResponseUserCorpInfoBean;
import com.evvidor.usermodule.bean.ResponseUserInfoBean;
import com.evvidor.usermodule.bean.ResponseUserInfoConfigBean;
import com.evvidor.usermodule.bean.SearchPeopleDataBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface UserAPI {

    /**
     * *************注册接口API*********************
     **/
    @POST("http://api.example/api/v1/terminal/register")
    Observable<CorpBaseResponseBean<ResponseTidBean>> registerTid(@Body RequestBody requestBody);

    //用户名是否存在
    @POST("http://api.example/api/v1/user/account/verify")
    Observable<CorpBaseResponseBean<ResponseUidBean>> verifyAccount(@Body RequestBody requestBody);

    @POST("http://api.example/api/v1/tool/email/verificationcode")
    Observable<CorpBaseResponseBean<ResponseCodeIdBean>> emailVerificationcode(@Body RequestBody requestBody);

    /**
     * Same request and response shape as the email variant; both yield a ResponseCodeIdBean.
     */
    @POST("http://api.example/api/v1/tool/mobile/verificationcode")
    Observable<CorpBaseResponseBean<ResponseCodeIdBean>> mobileVerificationcode(@Body RequestBody requestBody);

    @POST("http://api.example/api/v1/user/register")
    Observable<CorpBaseResponseBean<ResponseUidBean>> registerAccount(@Body RequestBody requestBody);

    @POST("http://api.example/api/v1/corp/sub/register")
    Observable<CorpBaseResponseBean<ResponseCorpBean>> registerCompanyOrPersonal(@Body RequestBody requestBody);


    @GET
    Observable<CorpBaseResponseBean<ResponseUserInfoConfigBean>> getUserInfoConfig(@Url String url, @Query("accesstoken") String token);

    @POST("http://api.example/api/v1/user/login")
    Observable<CorpBaseResponseBean<ResponseTokenBean>> loginGetToken(@Body RequestBody requestBody);

    /**
     * Token refresh returns the same ResponseTokenBean type as login, so both responses parse into
     * one shape.
     */
    @POST("http://api.example/api/v1/user/token/refresh")
    Observable<CorpBaseResponseBean<ResponseTokenBean>> loginGetRefresh(@Body RequestBody requestBody);

    @POST("http://api.example/api/v1/user/account/newpasswd")
    Observable<CorpBaseResponseBean> newPasswd(@Body RequestBody requestBody);


    /**
     * Here the token is sent in the query string under the key token, not accesstoken.
     */
    @GET("http://api.example/api/v1/user/info")
    Observable<CorpBaseResponseBean<ResponseUserInfoBean>> getUserInfo(@Query("token") String token);

    /**
     * The file goes as one multipart part and each map entry becomes a part named by its key. The
     * token stays in the query string rather than in a part.
     */
    @Multipart
    @POST("http://api.example/api/v1/user/profile")
    Observable<CorpBaseResponseBean> updateUserInfo(@Query("token") String token, @Part MultipartBody.Part file
            , @PartMap Map<String, RequestBody> params);

    /**
     * PATCH to a caller-supplied URL; unlike updateUserInfo there is no token parameter, so the
     * url argument alone determines the target.
     */
    @Multipart
    @PATCH
    Observable<CorpBaseResponseBean> updateUserInfoNew(@Url String url
            , @Part MultipartBody.Part file
            , @PartMap Map<String, RequestBody> params);

    /**
     * Combines a query token with a caller-built body.
     */
    @POST("http://api.example/api/v1/user/account/repasswd")
    Observable<CorpBaseResponseBean> updatePassword(@Query("token") String token, @Body RequestBody requestBody);


    /**
     * Multipart variant of registerCompanyOrPersonal that adds a query token and a file part. Both
     * return ResponseCorpBean with corpid and subid.
     */
    @Multipart
    @POST("http://api.example/api/v1/corp/sub/create")
    Observable<CorpBaseResponseBean<ResponseCorpBean>> registerCompanyOrPersonalNew(@Query("token") String token, @Part MultipartBody.Part file
            , @PartMap Map<String, RequestBody> params);

    /**
     * applystate is a boxed Integer, so passing null leaves it out of the query. corpid and subid
     * are Strings here, although getSubInfos takes them as ints.
     */
    @GET("http://api.example/api/v1/corp/apply/user/list")
    Observable<CorpBaseResponseBean<CompanySearchDataBean>> getCompanyAddInfos(@Query("corpid") String corpid,
                                                                               @Query("subid") String subid,
                                                                               @Query("applystate") Integer applystate,
                                                                               @Query("token") String token);

    /**
     * Same nullable applystate filter as getCompanyAddInfos, but scoped by the token alone.
     */
    @GET("http://api.example/api/v1/user/apply/corp/list")
    Observable<CorpBaseResponseBean<CompanySearchDataBean>> getCompanyMyList(@Query("applystate") Integer applystate, @Query("token") String token);

    @GET("http://api.example/api/v1/user/search/corp/list")
    Observable<CorpBaseResponseBean<CompanySearchDataBean>> getCompanySearchInfos(@Query("keyword") String keyword, @Query("token") String token);

    /**
     * corpid and subid are primitive ints, so they are always sent, as 0 when the caller has no
     * value.
     */
    @GET("http://api.example/api/v1/corp/sub/info")
    Observable<CorpBaseResponseBean<ResponseUserCorpInfoBean>> getSubInfos(@Query("token") String token
    ,@Query("corpid") int corpid,@Query("subid") int subid);

    @POST("http://api.example/api/v1/corp/invite/user/submit")
    Observable<CorpBaseResponseBean<CompanyApplyBean>> registerSearchPeopleApply(@Body RequestBody requestBody);

    @GET("http://api.example/api/v1/corp/search/user/list")
    Observable<CorpBaseResponseBean<SearchPeopleDataBean>> getSearchPeopleInfos(@Query("keyword") String keyword,
                                                                                @Query("corpid") int corpid,
                                                                                @Query("token") String token);

    @GET("http://api.example/api/v1/corp/info")
    Observable<CorpBaseResponseBean<ResponseOldUserInfoBean>> getNewUserInfo(@Query("corpid") int corpid, @Query("token") String token);

    /**
     * Returns a CompanyApplyBean, the same payload type as registerSearchPeopleApply.
     */
    @POST("http://api.example/api/v1/user/apply/corp/submit")
    Observable<CorpBaseResponseBean<CompanyApplyBean>> registerCompanyApply(@Body RequestBody requestBody);


    @POST("http://api.example/api/v1/corp/apply/user/list/clear")
    Observable<CorpBaseResponseBean> applyCompanyClear(@Body RequestBody requestBody);


    @POST("http://api.example/api/v1/corp/apply/user/manage")
    Observable<CorpBaseResponseBean> applyTargetManage(@Body RequestBody requestBody);

    /**
     * These user-side clear calls return a typed CompanyApplyBean, while applyCompanyClear returns
     * only the status wrapper.
     */
    @POST("http://api.example/api/v1/user/apply/corp/list/clear")
    Observable<CorpBaseResponseBean<CompanyApplyBean>> requestApplyClear(@Body RequestBody requestBody);

    @POST("http://api.example/api/v1/user/invite/corp/list/clear")
    Observable<CorpBaseResponseBean<CompanyApplyBean>> requestCompanyClear(@Body RequestBody requestBody);

    @POST("http://api.example/api/v1/user/invite/corp/manage")
    Observable<CorpBaseResponseBean<CompanyApplyBean>> registerTargetManage(@Body RequestBody requestBody);

    @POST("http://api.example/api/v1/corp/sub/exit")
    Observable<CorpBaseResponseBean> exitCompany(@Body RequestBody requestBody);

    /**
     * Exit and disband carry everything in the body and return only the status wrapper.
     */
    @POST("http://api.example/api/v1/corp/disband")
    Observable<CorpBaseResponseBean> disbandCompany(@Body RequestBody requestBody);
}
