/*
 * Retrofit declarations for file operations on the cloud storage service. Nearly all methods hit
 * the same /v1/oss/file path, and the action query parameter picks the operation. The string
 * constants are those action values, so a caller pairs a method with its constant, for example
 * DELETE with deleteFile. Each method returns an RxJava Observable that sends the request when
 * subscribed. Responses are converted into the bean named in the return type, or left as raw
 * ResponseBody where noted. Methods taking @Url ignore any fixed path and request the full address
 * the caller passes in.
 */
package com.evvidor.materialmodule.api;

import com.evvidor.commonlib.base.bean.BaseResponseBean;
import com.evvidor.materialmodule.bean.SearchCloudFileBean;
import com.evvidor.materialmodule.bean.UrlBean;
import com.evvidor.materialmodule.bean.meta.MusicDetailsBean;
import com.evvidor.materialmodule.bean.meta.VideoDetailsBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FileAPI {
    /**
     * Action values for the shared file endpoint; the caller must send the one that matches the
     * method being called.
     */
    String COPY = "copy";
    String DELETE = "delete";
    String GETMETAINFO = "getmetainfo";
    /**
     * The type-list query is sent with the action value search, so gettypelist and a search
     * request share the same server action.
     */
    String GETTYPELIST = "search";
    String MOVE = "move";
    String RENAME = "rename";

    /**
     * Pages through files of one filetype using startnum and pagenum, which are passed as strings.
     * Retrofit leaves out any query parameter whose value is null, so optional filters can be
     * passed as null.
     */
    @GET("/v1/oss/file")
    Observable<BaseResponseBean<List<SearchCloudFileBean>>> gettypelist(@Query("action") String action, @Query("corpid") String corpid, @Query("subid") String subid, @Query("uid") String uid, @Query("filetype") String filetype, @Query("admin") String admin, @Query("groupids")String groupids, @Query("sort") String sort, @Query("orderby") String orderby, @Query("startnum") String startnum, @Query("pagenum") String pagenum);


    //删除文件
    @GET("/v1/oss/file")
    Observable<BaseResponseBean> deleteFile(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid , @Query("path") String path , @Query("name") String name , @Query("fid") String fid , @Query("pid") String pid , @Query("nodeid") String nodeid);

    //重命名文件
    @GET("/v1/oss/file")
    Observable<BaseResponseBean> renameFile(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid ,
                                            @Query("oldname") String oldname , @Query("newname") String newname , @Query("fid") String fid , @Query("path") String path);
    //复制文件
    @GET("/v1/oss/file")
    Observable<BaseResponseBean> fileCopy(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid ,
                                          @Query("newpath") String newpath , @Query("oldpath") String oldpath , @Query("name") String name);
    //移动文件
    @GET("/v1/oss/file")
    Observable<BaseResponseBean> fileMove(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid ,
                                          @Query("newpath") String newpath , @Query("oldpath") String oldpath , @Query("name") String name , @Query("fid") String fid);
    //上传mada
    @GET
    Observable<BaseResponseBean<UrlBean>> uploadmada302(@Url String url);
    @GET
    Observable<ResponseBody> uploadmada302new(@Url String url);
    /**
     * The final modifiers on size and groupid have no effect on the request; all nine values are
     * sent as query parameters on the shared file path.
     */
    @GET("/v1/oss/file")
    Observable<ResponseBody> uploadmadaNew(@Query("action") String action,@Query("corpid") String corpid,@Query("subid") String subid, @Query("uid") String uid, @Query("fid") String fid,@Query("path") String path, @Query("name") String name, @Query("size") final String size, @Query("groupid") final String groupid);

    //下载
    @GET
    Observable<BaseResponseBean<UrlBean>> download(@Url String url);

    //下载Mada
    @GET("/v1/oss/file")
    Observable<BaseResponseBean<UrlBean>> downloadMada(@Query("action") String action , @Query("uid") String uid, @Query("path") String path, @Query("name") String name, @Query("cursize") String cursize);

    //获取媒资详情
    @GET("/v1/oss/file")
    Observable<MusicDetailsBean> getMetaInfoMusic(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid ,
                                                  @Query("fid") String fid);
    /**
     * Takes the same query as getMetaInfoMusic but parses the reply into VideoDetailsBean, so the
     * caller chooses the method by media type and sends GETMETAINFO with both.
     */
    @GET("/v1/oss/file")
    Observable<VideoDetailsBean> getMetaInfoVideo(@Query("action") String action , @Query("corpid") String corpid , @Query("subid") String subid , @Query("uid") String uid ,
                                                  @Query("fid") String fid);

    /**
     * The only POST here: a multipart request to a full URL carrying three parts, whose reply is
     * left untyped as Object.
     */
    @Multipart
    @POST
    Observable<Object> uploadFile(@Url String url, @Part MultipartBody.Part mediaFile,
                                  @Part MultipartBody.Part mediaSource, @Part MultipartBody.Part mediaList);
}
