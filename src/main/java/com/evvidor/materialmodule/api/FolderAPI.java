/*
 * Retrofit declarations for folder operations, all on the /v1/oss/folder path, with the action
 * query parameter choosing the operation. The constants hold those action values. Every method
 * returns an RxJava Observable that issues a GET when subscribed. Listing the root returns a
 * BaseResponseBean of RootCloudFileBean entries. Paged folder listing is parsed into
 * BaseResponseMaterialBean instead. The create, delete, rename, copy and move calls return only
 * the plain BaseResponseBean status wrapper.
 */
package com.evvidor.materialmodule.api;

import com.evvidor.commonlib.base.bean.BaseResponseBean;
import com.evvidor.commonlib.base.bean.BaseResponseMaterialBean;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.evvidor.materialmodule.bean.RootCloudFileBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FolderAPI {
    /**
     * Action values for the folder endpoint; each request must carry the one that matches its
     * operation.
     */
    String COPY = "copy";
    String CREATE = "create";
    String DELETE = "delete";
    String GETLIST = "getlist";
    String MOVE = "move";
    String RENAME = "rename";
    String SUBIDDIR = "subiddir";

    //获取顶层列表信息
    @GET("/v1/oss/folder")
    Observable<BaseResponseBean<List<RootCloudFileBean>>> getRootList(@Query("action") String action, @Query("corpid") String corpid, @Query("subid") String subid, @Query("uid") String uid, @Query("admin") String admin, @Query("groupid") String groupid);

    //获取文件夹列表
    @GET("/v1/oss/folder")
    Observable<BaseResponseMaterialBean<List<CloudFileBean>>> getlistPaging(@Query("action") String action, @Query("corpid") String corpid, @Query("subid") String subid, @Query("uid") String uid, @Query("path") String path, @Query("type") String type, @Query("order") String order, @Query("startnum") String startnum, @Query("pagenum") String pagenum);

    //创建文件夹
    @GET("/v1/oss/folder")
    Observable<BaseResponseBean> createFolder(@Query("action") String action,@Query("corpid") String corpid, @Query("sudid") String subid, @Query("uid") String uid, @Query("name") String name, @Query("path") String path);

    //删除文件夹
    @GET("/v1/oss/folder")
    Observable<BaseResponseBean> deleteFolder(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid , @Query("path") String path , @Query("name") String name , @Query("pid") String pid , @Query("nodeid") String nodeid);

    //重命名文件夹
    @GET("/v1/oss/folder")
    Observable<BaseResponseBean> renameFolder(@Query("action") String action , @Query("corpid") String corpid , @Query("sudid") String sudid , @Query("uid") String uid , @Query("path") String path , @Query("oldname") String oldname , @Query("newname") String newname);
    //文件夹复制
    @GET("/v1/oss/folder")
    Observable<BaseResponseBean> folderCopy(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid ,
                                            @Query("newpath") String newpath , @Query("oldpath") String oldpath , @Query("name") String name);
    //文件夹移动
    @GET("/v1/oss/folder")
    Observable<BaseResponseBean> folderMove(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid ,
                                            @Query("newpath") String newpath , @Query("oldpath") String oldpath , @Query("name") String name);

}
