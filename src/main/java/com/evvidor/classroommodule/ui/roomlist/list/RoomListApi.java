/*
 * Retrofit endpoints that fetch a corp's media list as raw response bodies wrapped in RxJava
 * Observables; callers parse the body themselves and pick a variant by its filter style.
 */
package com.evvidor.classroommodule.ui.roomlist.list;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RoomListApi {
    @GET("https://media2.api.example/api/v2.0/corp/media/list")
    Observable<ResponseBody> getPushListNew(@Query("corpid") String corpid, @Query("haslivevideo") int haslivevideo, @Query("livestate") String livestate, @Query("pretty") int pretty, @Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * livestate[] is declared twice, so Retrofit sends the key twice and the server gets two
     * live-state values in one array.
     */
    @GET("https://media2.api.example/api/v2.0/corp/media/list")
    Observable<ResponseBody> getPushListEdu2(@Query("corpid") String corpid,
                                             @Query("mediatype[]") String mediatype,
                                             @Query("livestate[]") String livestate,
                                             @Query("livestate[]") String livestate2,
                                             @Query("pretty") int pretty,
                                             @Query("page") int page,
                                             @Query("pagesize") int pageSize);

    @GET("https://media2.api.example/api/v2.0/corp/media/list")
    Observable<ResponseBody> getPushListEdu(@Query("corpid") String corpid, @Query("mediatype[]") String mediatype, @Query("livestate") String livestate, @Query("pretty") int pretty, @Query("page") int page, @Query("pagesize") int pageSize);


}
