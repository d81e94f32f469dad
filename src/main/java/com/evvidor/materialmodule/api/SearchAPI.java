/*
 * Retrofit declarations for keyword search over files and folders. Both calls send the single
 * SEARCH action value. The file search pages with startnum and pagenum, while the folder search is
 * limited by path, type and flag. Each returns a SearchBaseBean list inside an RxJava Observable.
 */
package com.evvidor.materialmodule.api;

import com.evvidor.commonlib.base.bean.SearchBaseBean;
import com.evvidor.materialmodule.bean.SearchCloudFileBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchAPI {
    /**
     * One action value serves both methods; the file or folder path is what tells the two searches
     * apart.
     */
    String SEARCH = "search";

    //file的搜索
    @GET("/v1/oss/file")
    Observable<SearchBaseBean<List<SearchCloudFileBean>>> search(@Query("action") String action, @Query("corpid") String corpid, @Query("subid") String subid, @Query("uid") String uid, @Query("key") String key, @Query("startnum") String startnum, @Query("pagenum") String pagenum, @Query("filetype") String filetype, @Query("admin") String admin, @Query("groupids") String groupids);
    //folder的搜索
    @GET("/v1/oss/folder")
    Observable<SearchBaseBean<List<SearchCloudFileBean>>> searchFolder(@Query("action") String action, @Query("corpid") String corpid, @Query("subid") String subid, @Query("uid") String uid, @Query("key") String key, @Query("path") String path, @Query("type") String type, @Query("flag") String flag);
}
