package com.evvidor.chatmodule.kit.api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The chat server's address book calls.
 */
public interface ChatAPI {
    /** The contacts of a company ({"list": [contacts]}), changed since starttime (0: all). */
    @GET("http://uterm.example/api/v1/corp/sub/list")
    Observable<ResponseBody> getSubList(@Query("corpid") int corpid, @Query("subid") int subid,
                                        @Query("page") int page, @Query("pagesize") int pagesize,
                                        @Query("starttime") long starttime, @Query("token") String token);

    /** The members of a company branch. */
    @GET("http://uterm.example/api/v1/corp/group/sub/list")
    Observable<ResponseBody> getGroupSubList(@Query("corpid") String corpid, @Query("subid") String subid,
                                             @Query("groupid") String groupid, @Query("page") int page,
                                             @Query("pagesize") int pagesize, @Query("token") String token);
}
