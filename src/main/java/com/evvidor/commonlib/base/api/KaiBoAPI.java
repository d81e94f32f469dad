/*
 * Declares the client-side HTTP contract for the media, order and mall services as a Retrofit
 * interface; Retrofit generates the implementation and turns each method's arguments into query
 * parameters or sends a caller-built RequestBody. Every method returns an RxJava Observable, so no
 * request goes out until something subscribes. Every annotated path except one is an absolute URL,
 * which Retrofit uses in place of the base URL configured on the client; getImTokenForTV instead
 * takes its whole URL from the caller. Typed methods are decoded into one of two response wrapper
 * beans by the converter the Retrofit instance was built with, while methods returning
 * ResponseBody leave parsing, and closing the body, to the caller.
 */
package com.evvidor.commonlib.base.api;

import com.evvidor.commonlib.base.bean.Code200ResponseBean;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.CategoryBean;
import com.evvidor.commonlib.base.bean.kaibobean.ExpressBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsInfoDetailBean;
import com.evvidor.commonlib.base.bean.kaibobean.OrderDetailBean;
import com.evvidor.commonlib.base.bean.kaibobean.OrderRecordArrBean;
import com.evvidor.commonlib.base.bean.kaibobean.PackageBean;
import com.evvidor.commonlib.base.bean.kaibobean.PricesArraysBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.GoodsPageData;
import com.evvidor.commonlib.base.bean.kaibobean.response.OrderCount;
import com.evvidor.commonlib.base.bean.kaibobean.response.OrderPageData;
import com.evvidor.commonlib.base.bean.kaibobean.response.PriceIDBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseImBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseImgBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseLiveStartBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseLiveStartPatchBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseMediaBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponsePageBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponsePageListsBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseVideoBean;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Methods are grouped by service: media categories, packages and prices first, then orders, then
 * mall goods and express, then live rooms with their series and goods; the media and mall groups
 * share the corp wrapper, the order group uses the Code200 wrapper.
 */
public interface KaiBoAPI {

    /**
     * Fetches the category list for a media type; both int ids are always sent, while Retrofit
     * drops a null String argument from the query instead of sending it empty.
     */
    @GET("http://media.api.example/api/term/mediatype/constant/categorys")
    Observable<CorpBaseResponseBean<List<CategoryBean>>> getCategoryList(@Query("accesstoken") String accesstoke,
                                                                         @Query("corpid") int corpid,
                                                                         @Query("mediatype") String mediatype,
                                                                         @Query("subid") int subid,
                                                                         @Query("tid") String tid,
                                                                         @Query("uid") String uid
                                                                         );

    /**
     * Takes the same six query parameters as the category request and returns the package list for
     * the media type.
     */
    @GET("http://media.api.example/api/term/packages")
    Observable<CorpBaseResponseBean<List<PackageBean>>> getPackageList( @Query("accesstoken") String accesstoke,
                                                                        @Query("corpid") int corpid,
                                                                        @Query("mediatype") String mediatype,
                                                                        @Query("subid") int subid,
                                                                        @Query("tid") String tid,
                                                                        @Query("uid") String uid
    );

    /**
     * Lists all prices of one media identified by mediaid; unlike the list calls above, no tid or
     * mediatype is sent.
     */
    @GET("http://media.api.example/api/term/media/prices")
    Observable<CorpBaseResponseBean<PricesArraysBean>> getPricesList(@Query("accesstoken") String accesstoke,
                                                                     @Query("corpid") int corpid,
                                                                     @Query("mediaid") int mediaid,
                                                                     @Query("subid") int subid,
                                                                     @Query("uid") String uid
    );

    /**
     * Reads a single price, keyed by priceid on top of the same identity parameters as the price
     * list.
     */
    @GET("http://media.api.example/api/term/media/price")
    Observable<CorpBaseResponseBean<PricesArraysBean.Prices>> pricesInfo(@Query("accesstoken") String accesstoke,
                                                                         @Query("corpid") int corpid,
                                                                         @Query("mediaid") int mediaid,
                                                                         @Query("subid") int subid,
                                                                         @Query("uid") String uid,
                                                                         @Query("priceid") String priceid
    );

    /**
     * Pages through a media's series with page and pagesize sent as strings; the Java parameter
     * names differ from the query keys, so shopvid is sent as corpid, shopsid as mediaid, deviceID
     * as tid and id as uid.
     */
    @GET("http://media.api.example/api/term/media/seriess")
    Observable<CorpBaseResponseBean<ResponsePageListsBean<DetailSeriesItem>>> getMediaSeriess(@Query("accesstoken") String accesstoke,
                                                                @Query("corpid") int shopvid,
                                                                @Query("subid") int subid,
                                                                @Query("tid") String deviceID,
                                                                @Query("uid") String id,
                                                                @Query("mediaid") int shopsid,
                                                                @Query("keyword") String keyword,
                                                                @Query("page") String page,
                                                                @Query("pagesize") String pageSize);



    /**
     * Changes the pay type of series through a PATCH whose whole content is in the caller-built
     * body; the raw response is returned unparsed.
     */
    @PATCH("http://media.api.example/api/term/media/seriess/paytype")
    Observable<ResponseBody> paytypeLive(@Body RequestBody body);


    /**
     * Price writes share one path and differ only by HTTP verb: PUT updates, DELETE removes and
     * POST creates, and each answers with the affected price id.
     */
    @PUT("http://media.api.example/api/term/media/price")
    Observable<CorpBaseResponseBean<PriceIDBean>> priceUpdate(@Body RequestBody body);

    /**
     * A DELETE that carries a body must be declared through the generic HTTP annotation with
     * hasBody set, because Retrofit's plain DELETE annotation does not allow a body.
     */
    @HTTP(method = "DELETE", path = "http://media.api.example/api/term/media/price", hasBody = true)
    Observable<CorpBaseResponseBean<PriceIDBean>> priceDelete(@Body RequestBody body);

    /**
     * Creates a price; no query parameters are added, so the body must carry everything the server
     * needs.
     */
    @POST("http://media.api.example/api/term/media/price")
    Observable<CorpBaseResponseBean<PriceIDBean>> priceCreate(@Body RequestBody body);


    //订单接口
    @GET("http://order.api.example/api/order/stat")
    Observable<Code200ResponseBean<OrderCount>> getOrderCount(
            @Query("corpId") int corpId);

    /**
     * Queries one page of orders from the order service. queryType is always sent as an int, while
     * a null orderState, sort or orderNo is left out of the query.
     */
    @GET("http://order.api.example/api/order/query")
    Observable<Code200ResponseBean<OrderPageData>> getOrderListManager(@Query("corpId") int corpId,//商户id
                                                                       @Query("pageNum") int pageNum,//页码
                                                                       @Query("pageSize") int pageSize,//数量
                                                                       @Query("queryType") int queryType,
                                                                       @Query("orderState") String orderState,
                                                                       @Query("sort") String sort,
                                                                       @Query("orderNo") String orderNo//订单编号
    );

    /**
     * Loads one order's detail by corporation id and order number; the parameter named shopvid is
     * sent as corpId.
     */
    @GET("http://order.api.example/api/order/find")
    Observable<Code200ResponseBean<OrderDetailBean>> getOrderFindDetail(@Query("corpId") int shopvid,
                                                                         @Query("orderNo") String orderNo);

    /**
     * Changes an order's state from a caller-built body; the reply is typed as an order page.
     */
    @POST("http://order.api.example/api/order/state/edit")
    Observable<Code200ResponseBean<OrderPageData>> orderStateEdit(@Body RequestBody body);



    //店铺接口
    @GET("http://api.example/api/mall/goods/list")
    Observable<CorpBaseResponseBean<GoodsPageData>> getGoodsList(@Query("corpid") int corpid
                                                                    );
    /**
     * Hits the same goods list endpoint as the corpid-only call above, adding paging, keyword
     * search and sort options; the search key here is keywords, not keyword as in the media calls.
     */
    @GET("http://api.example/api/mall/goods/list")
    Observable<CorpBaseResponseBean<GoodsPageData>> getGoodsListManager(@Query("corpid") int corpid,//商户id
                                                                        @Query("page") int page,//页码
                                                                        @Query("pagesize") int pagesize,//数量
                                                                        @Query("keywords") String keywords,//关键词
                                                                        @Query("sort") String sort,
                                                                        @Query("sorttype") String sorttype
    );

    /**
     * Removes the goods described by the body; the reply uses the goods page wrapper.
     */
    @POST("http://api.example/api/mall/goods/remove")
    Observable<CorpBaseResponseBean<GoodsPageData>> removeGoodsManager(@Body RequestBody pageBody);

    /**
     * Fetches one goods item's detail by goods_id.
     */
    @GET("http://api.example/api/mall/goods/info")
    Observable<CorpBaseResponseBean<GoodsInfoDetailBean>> getGoodsInfo(@Query("goods_id") String goodIde);

    /**
     * Saves edited goods data from the body and returns the resulting detail bean.
     */
    @POST("http://api.example/api/mall/goods/update")
    Observable<CorpBaseResponseBean<GoodsInfoDetailBean>> updateGoodsInfo(@Body RequestBody body);

    /**
     * Lists express companies; it takes no arguments, so the request has no query string.
     */
    @GET("http://api.example/api/mall/express/corp/list")
    Observable<CorpBaseResponseBean<List<ExpressBean>>> getExpressCorpList();


    /**
     * Creates an express record from the body.
     */
    @POST("http://api.example/api/mall/express/create")
    Observable<CorpBaseResponseBean<ExpressBean>> createExpress(@Body RequestBody body);

    /**
     * Pushes the express identified by ex_no and returns its bean.
     */
    @GET("http://api.example/api/mall/express/api/push")
    Observable<CorpBaseResponseBean<ExpressBean>> pushExpress(@Query("ex_no") String exNo);


    /**
     * Lists one order's record entries by order_no; the mall endpoints use snake_case keys, while
     * the order service uses camelCase.
     */
    @GET("http://api.example/api/mall/order/record/list")
    Observable<CorpBaseResponseBean<List<OrderRecordArrBean>>> orderRecordList(@Query("order_no") String orderNo);


    /**
     * Takes its full address from the url argument, so the host can be chosen at run time; every
     * identifier here, including corpid and subid, is a String.
     */
    @GET
    Observable<CorpBaseResponseBean<ResponseImBean>> getImTokenForTV(@Url String url, @Query("accesstoken") String accesstoken,
                                                                     @Query("corpid") String corpid,
                                                                     @Query("subid") String subid,
                                                                     @Query("uid") String uid,
                                                                     @Query("projid") String projid
    );



    /**
     * Reads a live room's details as a raw body that the caller must parse and close; all ids are
     * Strings here, unlike the typed media calls that send corpid and subid as ints.
     */
    @GET("http://media.api.example/api/term/media")
    Observable<ResponseBody> getLiveDetail(@Query("accesstoken") String accesstoken,
                                           @Query("corpid") String corpid,
                                           @Query("subid") String subid,
                                           @Query("uid") String uid,
                                           @Query("tid") String tid,
                                           @Query("mediaid") String mediaid);

    /**
     * Creating and updating a live room share one path: POST creates and returns the new media
     * bean, PUT updates.
     */
    @POST("http://media.api.example/api/term/media")
    Observable<CorpBaseResponseBean<ResponseMediaBean>> createLiveRoom(@Body RequestBody body);
    /**
     * Declared with the wrapper's raw type, so the converter is given no payload bean type.
     */
    @PUT("http://media.api.example/api/term/media")
    Observable<CorpBaseResponseBean> updateLiveRoom(@Body RequestBody body);


    /**
     * Pages through the goods linked to a live room with int page and pagesize, unlike the string
     * paging of getMediaSeriess, and returns the raw body.
     */
    @GET("http://media.api.example/api/term/media/rel/goodss")
    Observable<ResponseBody> getLiveGoodss(@Query("accesstoken") String accesstoken,
                                           @Query("corpid") String corpid,
                                           @Query("subid") String subid,
                                           @Query("uid") String uid,
                                           @Query("tid") String tid,
                                           @Query("mediaid") String mediaid,
                                           @Query("page") int page,
                                           @Query("pagesize") int pagesize);

    /**
     * Edits the goods linked to a live room through PUT; unlinking goes through the
     * DELETE-with-body call further down.
     */
    @PUT("http://media.api.example/api/term/media/rel/goodss")
    Observable<CorpBaseResponseBean> putLiveGoodss(@Body RequestBody body);
    /**
     * Uses the same series path as getMediaSeriess; this variant adds a keyword and returns the
     * raw body instead of a typed page.
     */
    @GET("http://media.api.example/api/term/media/seriess")
    Observable<ResponseBody> getLiveSeriessSearch(@Query("accesstoken") String accesstoken,
                                                  @Query("corpid") String corpid,
                                                  @Query("subid") String subid,
                                                  @Query("uid") String uid,
                                                  @Query("tid") String tid,
                                                  @Query("mediaid") String mediaid,
                                                  @Query("page") int page,
                                                  @Query("pagesize") int pagesize,
                                                  @Query("keyword") String keyword);

    /**
     * Sends the same request as the search call but without the keyword parameter.
     */
    @GET("http://media.api.example/api/term/media/seriess")
    Observable<ResponseBody> getLiveSeriess(@Query("accesstoken") String accesstoken,
                                           @Query("corpid") String corpid,
                                           @Query("subid") String subid,
                                           @Query("uid") String uid,
                                           @Query("tid") String tid,
                                           @Query("mediaid") String mediaid,
                                           @Query("page") int page,
                                           @Query("pagesize") int pagesize);
    /**
     * Unlinks goods from a live room; the body identifies them, so the DELETE is declared with a
     * body.
     */
    @HTTP(method = "DELETE", path = "http://media.api.example/api/term/media/rel/goodss", hasBody = true)
    Observable<ResponseBody> deleteLiveGoodss(@Body RequestBody body);

    /**
     * Registers the images described by the body and returns one result bean per image in a list.
     */
    @POST("http://media.api.example/api/term/images")
    Observable<CorpBaseResponseBean<List<ResponseImgBean>>> createImage(@Body RequestBody body);

    /**
     * Registers videos the same way as images, with one result bean per video.
     */
    @POST("http://media.api.example/api/term/videos")
    Observable<CorpBaseResponseBean<List<ResponseVideoBean>>> createVideo(@Body RequestBody body);

    /**
     * The series of a live room share one path: POST starts a series and returns the start bean,
     * PUT updates it, and PATCH is declared twice below with the same verb and path, so only the
     * body tells the server what to do.
     */
    @POST("http://media.api.example/api/term/media/series")
    Observable<CorpBaseResponseBean<ResponseLiveStartBean>> createLiveStart(@Body RequestBody body);

    /**
     * Updates a series; like the room update, it declares no payload type.
     */
    @PUT("http://media.api.example/api/term/media/series")
    Observable<CorpBaseResponseBean> updateLiveStart(@Body RequestBody body);

    /**
     * Sends a PATCH whose reply is decoded as the patch result bean; the body decides the
     * operation.
     */
    @PATCH("http://media.api.example/api/term/media/series")
    Observable<CorpBaseResponseBean<ResponseLiveStartPatchBean>> createLivePatch(@Body RequestBody body);

    /**
     * Sends the same PATCH request as createLivePatch but decodes the reply as the start bean, so
     * the two differ only in the body sent and the type read back.
     */
    @PATCH("http://media.api.example/api/term/media/series")
    Observable<CorpBaseResponseBean<ResponseLiveStartBean>> stopLive(@Body RequestBody body);

    /**
     * Pages through the corporation's medias filtered by media type and keyword, with page values
     * sent as strings.
     */
    @GET("http://media.api.example/api/term/corp/medias")
    Observable<CorpBaseResponseBean<ResponsePageBean<DetailContentBean>>> getCorpMediasLiveRomms(@Query("accesstoken") String accesstoken,
                                                                                                 @Query("corpid") int corpid,
                                                                                                 @Query("subid") int subid,
                                                                                                 @Query("tid") String tid,
                                                                                                 @Query("uid") String uid,
                                                                                                 @Query("mediatype") String mediatype,
                                                                                                 @Query("keyword") String keyword,
                                                                                                 @Query("page") String page,
                                                                                                 @Query("pagesize") String pageSize
    );


    /**
     * Deletes series named in the body, using the same DELETE-with-body form as the other
     * removals.
     */
    @HTTP(method = "DELETE", path = "http://media.api.example/api/term/media/series", hasBody = true)
    Observable<ResponseBody> deleteLiveSeriess(@Body RequestBody body);

    /**
     * Posts a message that moves goods to the top; the raw reply is left to the caller.
     */
    @POST("http://media.api.example/api/term/message/goodstotop")
    Observable<ResponseBody> getGoodsUpmsg(@Body RequestBody body);

    /**
     * Posts the matching top message for a series.
     */
    @POST("http://media.api.example/api/term/message/seriestotop")
    Observable<ResponseBody> getSeriesUpmsg(@Body RequestBody body);



    /**
     * Fetches details of several goods in one call, with the selection sent in the POST body
     * rather than the query.
     */
    @POST("http://api.example/api/mall/goods/batchinfo")
    Observable<ResponseBody> getGoodsBatchinfo(@Body RequestBody body);
}
