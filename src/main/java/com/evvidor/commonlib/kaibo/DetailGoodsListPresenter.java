/*
 * Drives a paged list for a media detail screen that shows either series items (view position 0)
 * or goods items (position 1). It loads pages over Retrofit, appends them to the inherited
 * listsData and pushes the whole list to the view after each page. doRefresh must run first,
 * because it builds requestParam, which updatePage, removeData and addGoodsNumber all read. Goods
 * pages take two calls: the first returns goods ids with order and top fields, and the second
 * fetches goods details in one batch, which addGoodsNumber then merges. The listsData in-flight
 * flag is set before each page request and cleared by doShowNetError, and it keeps page loads from
 * overlapping. Delete and pin actions change the local list at once and then notify the server.
 */
package com.evvidor.commonlib.kaibo;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvidor.commonlib.base.api.KBaseListPresenter;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListData;
import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.bean.homelive.DetailGoodsSonData;
import com.evvidor.commonlib.bean.homelive.DetailGoodsSonItem;
import com.evvidor.commonlib.bean.homelive.DetailSeriesData;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.bean.homelive.HomeDetailRequestParam;
import com.evvidor.commonlib.interfaces.DetailListRequest;
import com.evvidor.commonlib.interfaces.HomeListRequest;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 商品列表
 */

public class DetailGoodsListPresenter extends KBaseListPresenter implements DetailListRequest.Presenter {
    /**
     * The screen this presenter feeds. It also supplies the mediaid and position, and every
     * request is bound to its lifetime through bindAutoDispose.
     */
    private DetailListRequest.View view;
    /**
     * Null until the first doRefresh. updatePage does nothing while it is null, and removeData and
     * addGoodsNumber read their account and media fields from it.
     */
    private HomeDetailRequestParam requestParam;
    /**
     * When non-null, position-0 page loads use the search endpoint with this keyword instead of
     * the plain series listing.
     */
    private String keyword;
    /**
     * The first non-null detail bean passed to updateDetailContent. Its liveroom value is copied
     * onto every loaded series item.
     */
    private DetailContentBean detailContent;

    public DetailGoodsListPresenter(DetailListRequest.View view) {
        this.view = view;
    }

    /**
     * Loads the next page only when isRequest allows it, meaning more data remains and nothing is
     * in flight. The flag is set before the call so a second scroll event cannot start a duplicate
     * load. The page number comes from listsData and is applied to the stored param through
     * updatePage.
     */
    @Override
    public void updatePage() {
        if (isRequest()) {
            if (requestParam == null) {
                return;
            }
            listsData.setRequest(true);
            requestData(requestParam.updatePage(listsData.getPageNums()));
        }
    }

    /**
     * Starts over from an empty list but is skipped while any request is in flight, so a refresh
     * during a page load is dropped, not queued. A new param is built each time from the view's
     * current mediaid and position plus the elapsed-realtime clock, so a change of tab or media
     * takes effect here.
     */
    @Override
    public void doRefresh() {
        if (!listsData.isRequest()) {
            listsData.clear();
            listsData.setRequest(true);
            requestParam = new HomeDetailRequestParam(view.getMediaid(), view.getPosition(), SystemClock.elapsedRealtime()
            );
            requestData(requestParam);
        }
    }


    /**
     * Chooses the endpoint by param.position: 0 loads series (the search variant when keyword is
     * set), and 1 loads goods ids and then chains into reQuestGoodss. Results are handled on the
     * main thread and are disposed together with the view.
     */
    private void requestData(HomeDetailRequestParam param) {
        if (param == null) {
            return;
        }
        param.isEmpty();
        if (param.position == 0) {
            if (keyword == null) {
                RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                        .getLiveSeriess(param.accesstoken, param.corpId, param.subId, param.uid, param.tid, param.mediaid, param.page, param.pagesize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(view.bindAutoDispose())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody response) {
                                DetailSeriesData seriesData = null;
                                String body;
                                if (response != null) {
                                    body = Utils.getResponseBody(response);
                                    if (body != null) {
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(body);
                                            // Series responses carry the list under a data key. A
                                            // body without that key leaves seriesData null, and
                                            // addData receives it like an empty page.
                                            if (jsonObject.containsKey("data")) {
                                                seriesData = JSON.parseObject(jsonObject.getString("data"), DetailSeriesData.class);
                                            }

                                        } catch (Exception e) {
                                            doShowNetError();
                                            ErrorAction.print(e);
                                            return;
                                        }
                                    }
                                }
                                // A missing body still reaches addData with null. A parse
                                // failure takes the error path.
                                addData(seriesData, param.page, param.pagesize);
                                // Runs with the stored bean, so the items of each new page also
                                // get the liveroom value once a bean has been set.
                                updateDetailContent(detailContent);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                doShowNetError();
                                ErrorAction.print(throwable);
                            }
                        });
            } else {
                // The search variant passes keyword as an extra argument. Unlike the plain
                // listing, it does not reapply the liveroom value afterwards.
                RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                        .getLiveSeriessSearch(param.accesstoken, param.corpId, param.subId, param.uid, param.tid, param.mediaid, param.page, param.pagesize, keyword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(view.bindAutoDispose())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody response) {
                                DetailSeriesData seriesData = null;
                                String body;
                                if (response != null) {
                                    body = Utils.getResponseBody(response);
                                    if (body != null) {
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(body);
                                            if (jsonObject.containsKey("data")) {
                                                seriesData = JSON.parseObject(jsonObject.getString("data"), DetailSeriesData.class);
                                            }

                                        } catch (Exception e) {
                                            doShowNetError();
                                            ErrorAction.print(e);
                                            return;
                                        }
                                    }
                                }
                                addData(seriesData, param.page, param.pagesize);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                doShowNetError();
                                ErrorAction.print(throwable);
                            }
                        });
            }
        } else if (param.position == 1) {
            // The goods list loads in two steps: this call returns the ids with their goodsno and
            // topno fields, and reQuestGoodss fetches the details for them.
            RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                    .getLiveGoodss(param.accesstoken, param.corpId, param.subId, param.uid, param.tid, param.mediaid, param.page, param.pagesize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody response) {
                            DetailGoodsSonData goodsData = null;
                            String body;
                            if (response != null) {
                                body = Utils.getResponseBody(response);
                                if (body != null) {
                                    Log.d("54007", "requestData--goods_id=====" + body);
                                    // A parse failure is ignored here. goodsData stays null, and
                                    // reQuestGoodss then reports it as a network error.
                                    try {
                                        goodsData = JSON.parseObject(body, DetailGoodsSonData.class);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            reQuestGoodss(goodsData, param.page, param.pagesize);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            doShowNetError();
                            ErrorAction.print(throwable);
                        }
                    });
        }
    }

    /**
     * 获取商品lists
     */
    private void reQuestGoodss(DetailGoodsSonData goodsSonData, final int pageIndex, final int pagesize) {
        // Joins the ids with commas in list order, so entries with ids 11, 12 and 13 produce the
        // body {"goods_id":"11,12,13"}. The batch reply holds detail records, which are matched
        // back to these entries by goods id.
        if (goodsSonData != null && goodsSonData.getData() != null && goodsSonData.getData().size() != 0) {
            List<DetailGoodsSonItem> datas = goodsSonData.getData();
            StringBuffer goodsId = new StringBuffer();
            goodsId.append(datas.get(0).getGoodsid());
            for (int i = 1; i < datas.size(); i++) {
                goodsId.append(",").append(datas.get(i).getGoodsid());
            }
            JSONObject json = new JSONObject();
            json.put("goods_id", goodsId.toString());
            String jsonString = json.toString();
            Log.d("54007", "reQuestGoodss--goods_id=====" + jsonString);
            okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonString);
            RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                    .getGoodsBatchinfo(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody response) {
                            DetailGoodsListData goodsData = null;
                            String body;
                            if (response != null) {
                                body = Utils.getResponseBody(response);
                                if (body != null) {
                                    try {
                                        goodsData = JSON.parseObject(body, DetailGoodsListData.class);
                                    } catch (Exception e) {
                                        doShowNetError();
                                        ErrorAction.print(e);
                                        return;
                                    }
                                }
                            }
                            // The id list is attached before merging because addGoodsNumber reads
                            // it from goodsData. A null goodsData skips the merge but still
                            // reaches addData.
                            if (goodsData != null) {
                                goodsData.setGoodsfLists(goodsSonData.getData());
                                addGoodsNumber(goodsData);
                            }
                            // pageIndex and pagesize are those of the first call, carried through
                            // so that listsData records the right page.
                            addData(goodsData, pageIndex, pagesize);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            doShowNetError();
                            ErrorAction.print(throwable);
                        }
                    });
        } else if (goodsSonData != null && goodsSonData.getData() != null) {
            // An empty page means every item has been loaded, so it goes through addData.
            addData(null, pageIndex, pagesize);
        } else {
            // An unparsable first response is handled as a network error. That also
            // clears the in-flight flag, so a later updatePage can try again.
            doShowNetError();
        }


    }


    /**
     * Clearing the in-flight flag here is what lets updatePage or doRefresh try again after a
     * failure.
     */
    @Override
    public void doShowNetError() {
        view.onShowNetError();
        listsData.setRequest(false);
    }

    /**
     * True only when listsData has more to load and no request is in flight.
     */
    @Override
    public boolean isRequest() {
        return !listsData.isAllData() && !listsData.isRequest();
    }

    /**
     * Appends through listsData, then hands the whole accumulated list, not just the new page, to
     * the view.
     */
    @Override
    protected void addData(HomeListRequest data, int pageIndex, int pagesize) {
        listsData.addData(data, pageIndex, pagesize);
        view.requestDataList(listsData);
    }


    /**
     * 合成商品数据
     *
     * @param goodsData
     */
    private void addGoodsNumber(DetailGoodsListData goodsData) {
        // Rebuilds the detail list in the order of the id list. For each id entry it takes the
        // first detail item with an equal goods_id, copies goodsno and topno onto it and keeps it.
        // Details that match no id entry are dropped. Example: ids [B, A] and details [A, B, C]
        // give [B, A].
        if (goodsData != null && goodsData.getData() != null && goodsData.getData().size() > 0) {
            List<DetailGoodsListItem> goodsItems = goodsData.getData();
            List<DetailGoodsSonItem> goodsfLists = goodsData.getGoodsfLists();
            boolean isGoodsfLists = false;
            if (goodsfLists != null && goodsfLists.size() > 0) {
                isGoodsfLists = true;
            }
            // Without an id list, the details are kept exactly as returned.
            if (isGoodsfLists) {
                List<DetailGoodsListItem> list = new ArrayList<>();
                for (int j = 0; j < goodsfLists.size(); j++) {
                    DetailGoodsSonItem goodsSon = goodsfLists.get(j);
                    for (int i = 0; i < goodsItems.size(); i++) {
                        DetailGoodsListItem goodsfListItem = goodsItems.get(i);
                        // Mediaid is set on every detail item scanned up to the match. It comes
                        // from requestParam, so doRefresh must have run before this.
                        goodsfListItem.setMediaid(requestParam.mediaid);
                        if (goodsSon.getGoodsid() != null && goodsfListItem.getGoods_id().equals(goodsSon.getGoodsid())) {
                            goodsfListItem.setGoodsno(goodsSon.getGoodsno());
                            goodsfListItem.setTopno(goodsSon.getTopno());
                            list.add(goodsfListItem);
                            break;
                        }
                    }
                }
                goodsData.setData(list);
            }
        }
    }

    /**
     * Removes the row locally and sends the delete without waiting for a reply. The reply is only
     * logged, so the row stays removed whatever the server answers. Returns false only when
     * position is at or past the end. The element type is chosen by the view's current position,
     * which must match what the list holds for the cast to succeed.
     */
    public boolean removeData(int position) {
        if (position < listsData.getDataList().size()) {
            if (view.getPosition() == 0) {
                DetailSeriesItem seriesItem = (DetailSeriesItem) listsData.getDataList().get(position);
                JSONObject json = new JSONObject();
                // The account fields come from requestParam, so a refresh must have run first.
                json.put("accesstoken", requestParam.accesstoken);
                json.put("corpid", requestParam.corpId);
                json.put("subid", requestParam.subId);
                json.put("uid", requestParam.uid);
                json.put("tid", requestParam.tid);
                json.put("mediatype", requestParam.mediatype);
                json.put("tplid", seriesItem.getTplid());
                json.put("mediaid", seriesItem.getMediaid());
                json.put("seriesid", seriesItem.getSeriesid());
                // data is sent as the two-character string {}, not as a nested object.
                json.put("data", "{}");
                String jsonString = json.toString();
                Log.d("54007", "--removeData=====" + jsonString);
                okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonString);
                RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                        .deleteLiveSeriess(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(view.bindAutoDispose())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody response) {
                                if (response != null) {
                                    Log.d("54007", "--removeData=====" + Utils.getResponseBody(response));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ErrorAction.print(throwable);
                            }
                        });
            } else if (view.getPosition() == 1) {
                DetailGoodsListItem goodsItem = (DetailGoodsListItem) listsData.getDataList().get(position);
                JSONObject json = new JSONObject();
                json.put("accesstoken", requestParam.accesstoken);
                json.put("corpid", requestParam.corpId);
                json.put("subid", requestParam.subId);
                json.put("uid", requestParam.uid);
                json.put("tid", requestParam.tid);
                json.put("mediaid", view.getMediaid());
                // The id is wrapped as a string, and the quotes around the brackets are stripped
                // afterwards to turn it into a JSON array. For goods id 42, "datas":"[42]" becomes
                // "datas":[42].
                json.put("datas", "[" + goodsItem.getGoods_id() + "]");
                String jsonString = json.toString().replace("\"[", "[").replace("]\"", "]");
                Log.d("54007", "--removeData=====" + jsonString);
                okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonString);
                RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                        .deleteLiveGoodss(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(view.bindAutoDispose())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody response) {
                                if (response != null) {
                                    Log.d("54007", "--removeData=====" + Utils.getResponseBody(response));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ErrorAction.print(throwable);
                            }
                        });
            }
            listsData.getDataList().remove(position);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dispatches by type. Any other type leaves the list untouched and returns false.
     */
    public boolean onItemUpTopClick(int position, String type) {//video:视频置顶，goods:商品置顶
        boolean hasUpTop = false;
        if (type.equals("video")) {
            //视频置顶

            hasUpTop = videoUpTopClick(position);

        } else if (type.equals("goods")) {
            hasUpTop = goodsUpTopClick(position);
        }
        return hasUpTop;
    }

    /**
     * Takes the item out of its slot. When getTopnoNew is true, the item goes back in at index 0
     * with topno 0 and the result is true. Otherwise it gets topno 1 and stays out of the list
     * until the refresh in seriesUpTopClick reloads it. Example: the item at 3 in [a, b, c, d]
     * gives [d, a, b, c].
     */
    public boolean videoUpTopClick(int position) {
        boolean hasUpTop = false;             //是否有置顶数据
        List<DetailSeriesItem> data = getDataListSeries();
        if (position < data.size()) {
            int upTopPosition = 0;                  //置顶位置
            DetailSeriesItem item = data.get(position);
            data.remove(position);
            if (item.getTopnoNew()) {
                item.setTopno(0);
                data.add(upTopPosition, item);
                hasUpTop = true;
            } else {
                item.setTopno(1);
            }
            seriesUpTopClick(item, hasUpTop);
        }

        return hasUpTop;
    }

    /**
     * Performs the same move as videoUpTopClick on the goods list, with goodsUpmsg notifying the
     * server. An out-of-range position changes nothing and sends nothing.
     */
    public boolean goodsUpTopClick(int position) {
        boolean hasUpTop = false;             //是否有置顶数据
        List<DetailGoodsListItem> data = getDataListGoods();
        if (position < data.size()) {
            int upTopPosition = 0;                  //置顶位置
            DetailGoodsListItem item = data.get(position);
            data.remove(position);
            if (item.getTopnoNew()) {
                item.setTopno(0);
                data.add(upTopPosition, item);
                hasUpTop = true;
            } else {
                item.setTopno(1);
            }
            goodsUpmsg(item, hasUpTop);
        }
        return hasUpTop;
    }


    /**
     * Sends the pin state as iftop 1 or 0, using the token held by SPUtil. When flag is false, the
     * item was taken out of the local list, so a refresh runs after either a reply or a failure to
     * reload it in server order. When flag is true, the local reorder stands without a reload.
     */
    public void goodsUpmsg(DetailGoodsListItem item, final boolean flag) {
        JsonObject json = new JsonObject();
        json.addProperty("accesstoken", SPUtil.getInstance().getToken());
        json.addProperty("mediaid", item.getMediaid());
        json.addProperty("goodsid", item.getGoods_id());
        json.addProperty("type", "54007");
        json.addProperty("msgtime", "100");
        json.addProperty("iftop", flag ? 1 : 0);
        String jsonString = json.toString();
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonString);
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .getGoodsUpmsg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) {
                        if (response != null) {
                            Log.d("54007", "--getGoodsUpmsg--------->>" + Utils.getResponseBody(response));
                            if (!flag) {
                                doRefresh();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        if (!flag) {
                            doRefresh();
                        }
                    }
                });
    }

    /**
     * The series counterpart of goodsUpmsg. It sends seriesid in place of goodsid, leaves out the
     * type and msgtime fields, and follows the same refresh rule.
     */
    public void seriesUpTopClick(DetailSeriesItem item, final boolean flag) {
        JsonObject json = new JsonObject();
        json.addProperty("accesstoken", SPUtil.getInstance().getToken());
        json.addProperty("mediaid", item.getMediaid());
        json.addProperty("seriesid", item.getSeriesid());
        json.addProperty("iftop", flag ? 1 : 0);
        String jsonString = json.toString();
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonString);
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .getSeriesUpmsg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) {
                        if (response != null) {
                            Log.d("54007", "--getGoodsUpmsg--------->>" + Utils.getResponseBody(response));
                            if (!flag) {
                                doRefresh();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        if (!flag) {
                            doRefresh();
                        }
                    }
                });
    }


    /**
     * Both getters return the same backing list from listsData under different element types. The
     * cast is unchecked, so the caller must pick the one that matches the view's position, and
     * changes to the returned list change the displayed data directly.
     */
    public List<DetailSeriesItem> getDataListSeries() {
        return listsData.getDataList();
    }

    public List<DetailGoodsListItem> getDataListGoods() {
        return listsData.getDataList();
    }

    /**
     * Takes effect on the next position-0 request. Setting null switches back to the plain series
     * listing.
     */
    public void addKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Keeps the first non-null bean and ignores later ones while one is stored. It then stamps
     * that bean's liveroom value on every loaded series item. It is also called after each plain
     * series page with the stored bean, so newly loaded items get the value too.
     */
    public void updateDetailContent(DetailContentBean detailContent) {
        if (this.detailContent == null) {
            this.detailContent = detailContent;
        }
        if (this.detailContent != null) {
            List<DetailSeriesItem> data = getDataListSeries();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setLiveroom(this.detailContent.getLiveroomNew());
                }
            }
        }

    }
}
