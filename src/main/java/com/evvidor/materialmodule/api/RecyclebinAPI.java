/*
 * Retrofit declarations for the recycle bin on /v1/oss/recycle, where the action query parameter,
 * taken from the constants, selects listing, recovery, single deletion or emptying. Every call
 * returns an RxJava Observable that issues a GET when subscribed. Only the listing call parses a
 * typed body, a list of RecyclebinBean.
 */
package com.evvidor.materialmodule.api;

import com.evvidor.commonlib.base.bean.BaseResponseBean;
import com.evvidor.materialmodule.bean.RecyclebinBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecyclebinAPI {
    String DELETE = "delete";
    String DELETEALL = "deleteall";
    String GETLIST = "getlist";
    String RECOVER = "recover";

    //获取回收站数据
    @GET("/v1/oss/recycle")
    Observable<BaseResponseBean<List<RecyclebinBean>>> getRecyclebinList(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid);

    //恢复回收站
    @GET("/v1/oss/recycle")
    Observable<BaseResponseBean> recoverRecyclebin(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid , @Query("name") String name , @Query("vpath") String vpath , @Query("recoverto") String recoverto);
    //删除回收站
    @GET("/v1/oss/recycle")
    Observable<BaseResponseBean> deleteRecyclebin(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid , @Query("name") String name , @Query("fid") String fid , @Query("type") String type , @Query("nodeid") String nodeid);
    //清空回收站
    @GET("/v1/oss/recycle")
    Observable<BaseResponseBean> deleteAllRecyclebin(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid);

}
