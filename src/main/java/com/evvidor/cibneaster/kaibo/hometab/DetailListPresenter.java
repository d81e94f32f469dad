/*
 * Loads paged lists for a media detail screen, a series list when the view's position is 0 and a
 * goods list when it is 1, and handles deleting and pinning their entries. doRefresh clears the
 * inherited listsData and builds a request parameter from the view's media id and position, and
 * updatePage reuses that parameter for later pages. requestData picks the endpoint by position and
 * keyword. Goods take two calls: the first returns goods ids with numbering, reQuestGoodss fetches
 * the full records by id, and addGoodsNumber merges the two. Every loaded page passes through
 * addData into listsData and on to the view. removeData and the pin toggles edit that same list by
 * index, so positions refer to what the view last received.
 */
package com.evvidor.cibneaster.kaibo.hometab;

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

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DetailListPresenter extends KBaseListPresenter implements DetailListRequest.Presenter {
    /**
     * Null until the first doRefresh. updatePage then returns early, while removeData and
     * addGoodsNumber read it without a check.
     */
    private HomeDetailRequestParam requestParam;
    private DetailListRequest.View view;
    /**
     * Null selects the plain series endpoint. Any non-null value, even an empty one, selects the
     * search endpoint. Goods loading ignores it.
     */
    private String keyword;
    /**
     * Keeps the first non-null value handed to updateDetailContent; later values are ignored.
     */
    private DetailContentBean detailContent;

    public DetailListPresenter(DetailListRequest.View view) {
        this.view = view;
    }


    /**
     * 第二页以及以后
     */
    @Override
    public void updatePage() {
        // Refused once listsData reports all pages loaded or while a request is still in flight.
        if (!isRequest()) {
            return;
        }
        if (requestParam == null) return;
        // Marked in flight before the call so repeated scroll triggers do not start duplicate page
        // loads. doShowNetError clears the mark on failure.
        listsData.setRequest(true);
        requestData(requestParam.updatePage(listsData.getPageNums()));
    }

    /**
     * 首次刷新
     */
    @Override
    public void doRefresh() {
        // A refresh is dropped, not queued, while another request is in flight; pin toggles that
        // ask for a refresh rely on this.
        if (!listsData.isRequest()) {
            listsData.clear();
            listsData.setRequest(true);
            long currentTimeMillis = SystemClock.elapsedRealtime();
            // Every refresh starts a fresh parameter, so pages requested afterwards belong to the
            // new media id and position.
            requestParam = new HomeDetailRequestParam(view.getMediaid(),view.getPosition(),currentTimeMillis);
            requestData(requestParam);
        }
    }

    private void requestData(HomeDetailRequestParam param) {
        if (param != null) {
            param.isEmpty();
            // Position 0 loads series and position 1 loads goods; any other position sends no
            // request and leaves the in-flight mark set.
            if(param.position == 0){//series == 0
                if(keyword == null) {
                    RetrofitFactory.getRetrofit()
                            .create(KaiBoAPI.class)
                            .getLiveSeriess(param.accesstoken,param.corpId,param.subId,param.uid,param.tid,
                                    param.mediaid,param.page,param.pagesize)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(view.bindAutoDispose())
                            .subscribe(response -> {
                                // A null response or a missing "data" key passes null to
                                // addData. A parse failure is shown as a network error.
                                DetailSeriesData dataList = null;
                                if (response != null) {
                                    String responseBody = Utils.getResponseBody(response);
                                    if (responseBody != null) {
                                        try {
                                            JSONObject json = JSON.parseObject(responseBody);
                                            if(json.containsKey("data")) {
                                                dataList = JSON.parseObject(json.getString("data"),
                                                        DetailSeriesData.class);
                                            }

                                        } catch (Exception e) {
                                            doShowNetError();
                                            ErrorAction.print(e);
                                            return;
                                        }
                                    }
                                }
                                addData(dataList, param.page, param.pagesize);
                                // Only the plain series path stamps the live-room id onto the
                                // loaded items; the search path below does not.
                                updateDetailContent(detailContent);

                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    doShowNetError();
                                    ErrorAction.print(throwable);
                                }
                            });
                }else{
                    RetrofitFactory.getRetrofit()
                            .create(KaiBoAPI.class)
                            .getLiveSeriessSearch(param.accesstoken,param.corpId,param.subId,param.uid,param.tid, //带查询
                                    param.mediaid,param.page,param.pagesize,keyword)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(view.bindAutoDispose())
                            .subscribe(response -> {
                                // Same parsing as the plain series path: a null response or a
                                // missing "data" key hands null to addData.
                                DetailSeriesData dataList = null;
                                if (response != null) {
                                    String responseBody = Utils.getResponseBody(response);
                                    if (responseBody != null) {
                                        try {
                                            JSONObject json = JSON.parseObject(responseBody);
                                            if(json.containsKey("data")) {
                                                dataList = JSON.parseObject(json.getString("data"),
                                                        DetailSeriesData.class);
                                            }

                                        } catch (Exception e) {
                                            doShowNetError();
                                            ErrorAction.print(e);
                                            return;
                                        }
                                    }
                                }
                                addData(dataList, param.page, param.pagesize);
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    doShowNetError();
                                    ErrorAction.print(throwable);
                                }
                            });
                }
            }else if(param.position == 1){//goods == 1
                RetrofitFactory.getRetrofit()
                        .create(KaiBoAPI.class)
                        .getLiveGoodss(param.accesstoken,param.corpId,param.subId,param.uid,param.tid,
                                param.mediaid,param.page,param.pagesize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(view.bindAutoDispose())
                        .subscribe(response -> {
                            // The first goods call parses the whole body, not a "data" field. A
                            // parse failure is swallowed and leaves null, which reQuestGoodss
                            // turns into a network error.
                            DetailGoodsSonData dataList = null;
                            if (response != null) {
                                String responseBody = Utils.getResponseBody(response);
                                if (responseBody != null) {
                                    Log.d("54007", "requestData--goods_id=====" + responseBody);
                                    try {
                                        dataList = JSON.parseObject(responseBody,
                                                DetailGoodsSonData.class);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            reQuestGoodss(dataList,param.page,param.pagesize);

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                doShowNetError();
                                ErrorAction.print(throwable);
                            }
                        });
            }
        }
    }

    /**
     * 第二次请求商品
     * @param sonData
     */
    private void reQuestGoodss(DetailGoodsSonData sonData,int page,int pagesize){
        // Needs at least one goods id; with none, nothing is added and the view gets a network
        // error.
        if (sonData != null && sonData.getData() != null && sonData.getData().size() != 0) {
            List<DetailGoodsSonItem> listSon = sonData.getData();
            // Joins the ids with commas and no spaces, for example ids 12, 15 and 20 give
            // "12,15,20".
            StringBuffer goodsIdStr = new StringBuffer();
            goodsIdStr.append(listSon.get(0).getGoodsid());
            for (int i = 1; i<listSon.size(); i++) {
                goodsIdStr.append(",");
                goodsIdStr.append(listSon.get(i).getGoodsid());
            }
            JSONObject query = new JSONObject();
            query.put("goods_id", goodsIdStr.toString());

            String json = query.toString();
            Log.d("54007", "reQuestGoodss--goods_id=====" + json);
            // The batch call gets a single field, for example {"goods_id":"12,15,20"}.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            RetrofitFactory.getRetrofit()
                    .create(KaiBoAPI.class)
                    .getGoodsBatchinfo(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindAutoDispose())
                    .subscribe(response -> {
                        DetailGoodsListData dataList = null;
                        if (response != null) {
                            String responseBody = Utils.getResponseBody(response);
                            if (responseBody != null) {
                                try {
                                    dataList = JSON.parseObject(responseBody,
                                            DetailGoodsListData.class);
                                } catch (Exception e) {
                                    doShowNetError();
                                    ErrorAction.print(e);
                                    return;
                                }
                            }
                        }
                        // The first-call items are attached so addGoodsNumber can copy their
                        // numbering. When parsing yields null, null still goes to addData.
                        if(dataList != null){
                            dataList.setGoodsfLists(sonData.getData());
                            addGoodsNumber(dataList);//商品编号
                        }
                        addData(dataList, page, pagesize);
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            doShowNetError();
                            ErrorAction.print(throwable);
                        }
                    });
        } else {
            doShowNetError();
        }
    }

    /**
     * Clearing the in-flight mark here is what lets updatePage or doRefresh send another request
     * after a failure.
     */
    @Override
    public void doShowNetError() {
        view.onShowNetError();
        listsData.setRequest(false);
    }

    /**
     * 是否可以进行一次请求
     *
     * @return
     */
    @Override
    public boolean isRequest() {
        //没有全部加载完成,同时不是在请求中
        if (!listsData.isAllData() && !listsData.isRequest()) {
            return true;
        }
        return false;
    }

    /**
     * Merges the page into listsData, then hands the whole list to the view.
     */
    @Override
    protected void addData(HomeListRequest request, int page, int pagesize) {
        listsData.addData(request, page, pagesize);
        view.requestDataList(listsData);
    }

    /**
     * Rebuilds the batch list in the order of the first call's items. For each numbered item it
     * takes the first batch record with the same goods_id, copies goodsno and topno onto it and
     * appends it. Records with no match are dropped. For example, first-call ids [20, 12] with
     * batch records [12, 15, 20] give [20, 12], and 15 is left out. Each batch record visited also
     * gets the current media id.
     */
    private void addGoodsNumber(DetailGoodsListData dataList){
        if (dataList != null && dataList.getData() != null && dataList.getData().size() > 0) {
            List<DetailGoodsListItem> list = dataList.getData();
            List<DetailGoodsSonItem> goodsfLists = dataList.getGoodsfLists();
            boolean hasNumLists = (goodsfLists != null && goodsfLists.size() > 0);
            if(hasNumLists){
                List<DetailGoodsListItem> numList = new ArrayList<>();
                for(int i = 0; i< goodsfLists.size(); i++){
                    DetailGoodsSonItem sonItem = goodsfLists.get(i);
                    for (int a = 0; a < list.size(); a++) {
                        DetailGoodsListItem item = list.get(a);
                        item.setMediaid(requestParam.mediaid);
                        // Numbered items with a null goods id never match and add nothing.
                        if(sonItem.getGoodsid() != null && item.getGoods_id().equals(sonItem.getGoodsid())){
                            item.setGoodsno(sonItem.getGoodsno());
                            item.setTopno(sonItem.getTopno());
                            numList.add(item);
                            break;
                        }
                    }
                }
                // The batch list is replaced only when the first call supplied items; otherwise it
                // is kept as returned.
                dataList.setData(numList);
            }
        }
    }

    /**
     * 删除视频、商品请求
     * @param position
     */
    public boolean removeData(int position){
        // Only an upper bound is checked. On success the item is removed locally at once, whatever
        // the server answers and even when the view's position is neither 0 nor 1.
        if(position < listsData.getDataList().size()){
            if(view.getPosition() == 0){
                DetailSeriesItem dataItem = (DetailSeriesItem)listsData.getDataList().get(position);
                JSONObject query = new JSONObject();
                query.put("accesstoken", requestParam.accesstoken);
                query.put("corpid", requestParam.corpId);
                query.put("subid", requestParam.subId);
                query.put("uid", requestParam.uid);
                query.put("tid", requestParam.tid);
                query.put("mediatype", requestParam.mediatype);
                query.put("tplid", dataItem.getTplid());
                query.put("mediaid", dataItem.getMediaid());
                query.put("seriesid", dataItem.getSeriesid());
                // "data" is sent as the string "{}", not as a nested object.
                query.put("data", "{}");
                String json = query.toString();
                Log.d("54007", "--removeData=====" + json);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                RetrofitFactory.getRetrofit()
                        .create(KaiBoAPI.class)
                        .deleteLiveSeriess(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(view.bindAutoDispose())
                        .subscribe(response -> {
                            if (response != null) {
                                Log.d("54007", "--removeData=====" + Utils.getResponseBody(response));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ErrorAction.print(throwable);
                            }
                        });
            }else if(view.getPosition() == 1){
                DetailGoodsListItem goodsItem = (DetailGoodsListItem)listsData.getDataList().get(position);
                JSONObject query = new JSONObject();
                query.put("accesstoken", requestParam.accesstoken);
                query.put("corpid", requestParam.corpId);
                query.put("subid", requestParam.subId);
                query.put("uid", requestParam.uid);
                query.put("tid", requestParam.tid);
                query.put("mediaid", view.getMediaid());
                // "datas" is built as a bracketed string, for example "[15]". The replace calls
                // then strip the quotes around it so it serializes as the array [15].
                query.put("datas", "[" + goodsItem.getGoods_id() + "]");
                String json = query.toString()
                        .replace("\"[","[").replace("]\"","]");
                Log.d("54007", "--removeData=====" + json);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                RetrofitFactory.getRetrofit()
                        .create(KaiBoAPI.class)
                        .deleteLiveGoodss(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(view.bindAutoDispose())
                        .subscribe(response -> {
                            if (response != null) {
                                Log.d("54007", "--removeData=====" + Utils.getResponseBody(response));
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
        }
        return false;
    }

    /**
     * "video" pins series and "goods" pins goods; any other value changes nothing and returns
     * false.
     */
    public boolean onItemUpTopClick(int position,String callWay){
       return callWay.equals("video") ? videoUpTopClick(position) :
               callWay.equals("goods") ? goodsUpTopClick(position):
               false;
    }

    /**
     *
     * @param position //第几项
     */
    public boolean goodsUpTopClick(int position){
        // The item is always taken out of the list. If getTopnoNew is true, topno becomes 0, the
        // item goes back at index 0 and the result is true. Otherwise topno becomes 1 and the item
        // is not re-added, so it is gone from the list until the refresh that goodsUpmsg triggers.
        // For example, position 3 with getTopnoNew true moves that item to index 0.
        boolean result = false;
        List<DetailGoodsListItem> list = getDataListGoods();
        int size = list.size();
        if(position < size){
            DetailGoodsListItem item = list.get(position);
            list.remove(position);
            if(item.getTopnoNew()){
                item.setTopno(0);
                list.add(0,item);
                result = true;
            }else{
                item.setTopno(1);
            }
            goodsUpmsg(item,result);
        }
        return result;
    }
    /**
     * Same move-or-remove rule as goodsUpTopClick, applied to the series list and reported through
     * seriesUpTopClick.
     */
    public boolean videoUpTopClick(int position){
        boolean result = false;
        List<DetailSeriesItem> list = getDataListSeries();
        int size = list.size();
        if(position < size){
            DetailSeriesItem item = list.get(position);
            list.remove(position); //数组删除对象
            if(item.getTopnoNew()){
                item.setTopno(0);
                list.add(0,item);   //添加对象到顶部
                result = true;
            }else{
                item.setTopno(1);
            }
            seriesUpTopClick(item,result);

        }
        return result;
    }

    /**
     * 置顶和取消置顶（商品)
     * @param item
     * @param result
     */
    public void goodsUpmsg(DetailGoodsListItem item,boolean result){
        // The token comes from SPUtil, not from requestParam, and iftop is 1 exactly when the item
        // was moved to the top.
        JsonObject query = new JsonObject();
        query.addProperty("accesstoken", SPUtil.getInstance().getToken());
        query.addProperty("mediaid", item.getMediaid());
        query.addProperty("goodsid", item.getGoods_id());
        query.addProperty("type", "54007");
        query.addProperty("msgtime", "100");
        query.addProperty("iftop",result? 1 : 0);
        String json = query.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getRetrofit()
                .create(KaiBoAPI.class)
                .getGoodsUpmsg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (response != null) {
                        Log.d("54007", "--getGoodsUpmsg--------->>" + Utils.getResponseBody(response));
                        // When the item was removed rather than moved, a refresh runs on both
                        // success and failure so the list gets it back from the server. It is
                        // skipped if a load is already in flight.
                        if(!result){
                            doRefresh();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        if(!result){
                            doRefresh();
                        }
                    }
                });
    }
    /**
     * 置顶和取消置顶(时间线)
     * @param item
     * @param result
     */
    public void seriesUpTopClick(DetailSeriesItem item,boolean result){
        // Series counterpart of goodsUpmsg, keyed by seriesid instead of goodsid and with the same
        // refresh rule when result is false.
        JsonObject query = new JsonObject();
        query.addProperty("accesstoken", SPUtil.getInstance().getToken());
        query.addProperty("mediaid", item.getMediaid());
        query.addProperty("seriesid", item.getSeriesid());
        query.addProperty("iftop",result? 1 : 0);
        String json = query.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getRetrofit()
                .create(KaiBoAPI.class)
                .getSeriesUpmsg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (response != null) {
                        Log.d("54007", "--getGoodsUpmsg--------->>" + Utils.getResponseBody(response));
                        if(!result){
                            doRefresh();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        if(!result){
                            doRefresh();
                        }
                    }
                });
    }
    /**
     * Both getters return the same listsData list through an unchecked conversion, so callers must
     * pick the one that matches the view's position or a cast fails when an element is read.
     */
    public List<DetailSeriesItem> getDataListSeries(){
        return listsData.getDataList();
    }
    public List<DetailGoodsListItem> getDataListGoods(){
        return listsData.getDataList();
    }

    /**
     * Takes effect on the next series request; pages already loaded are kept.
     */
    public void addKeyword(String keyword){
        this.keyword = keyword;
    }

    /**
     *  加入顶部信息，往列表里面添加liveroom
     */
    public void updateDetailContent(DetailContentBean detailContent){
        // The first non-null content wins. Its live-room id is then written onto every series item
        // loaded so far, earlier pages included.
        if(this.detailContent == null){
            this.detailContent = detailContent;
        }
        if(this.detailContent !=null){
            List<DetailSeriesItem> list = getDataListSeries();
            if(list != null){
                for(int i =0;i<list.size();i++){
                    list.get(i).setLiveroom(this.detailContent.getLiveroomNew());
                }
            }
        }
    }

}
