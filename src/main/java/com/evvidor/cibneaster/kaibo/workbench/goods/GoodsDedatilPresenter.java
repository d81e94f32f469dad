/*
 * Connects the goods-detail view to the backend. goodsInfo fetches one goods record and hands it
 * to the view, and updateGoodsInfo posts edited fields as a JSON body. Both requests are tied to
 * the view's lifecycle through bindAutoDispose and report any failure through showMsg. The id
 * passed to goodsInfo is kept, so that a successful update can reload the same record.
 */
package com.evvidor.cibneaster.kaibo.workbench.goods;

import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodUpdateInfoBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsInfoDetailBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GoodsDedatilPresenter implements IGoodsDetailContract.Presenter{

    private IGoodsDetailContract.View view;

    /**
     * Id of the last record requested. It starts empty and is the id a successful update reloads.
     */
    private String currentGoodsId = "";

    public GoodsDedatilPresenter(IGoodsDetailContract.View _view) {
        this.view = _view;
    }

    @Override
    public void doRefresh() {
    }

    @Override
    public void doShowNetError() {
    }

    @Override
    public void goodsInfo(String goodsId) {
        // Stored before the request so that updateGoodsInfo can fetch this id again after saving.
        currentGoodsId = goodsId;
        // The request runs on the io scheduler and delivers on the main thread, so showGoodsDetail
        // may touch views directly. A response with a non-zero errcode is reported to the view
        // as a message.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).getGoodsInfo(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<GoodsInfoDetailBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<GoodsInfoDetailBean> bean) throws Exception {
                        // An errcode of 0 is the only success value, and its data is handed to the
                        // view as is.
                        if(bean.getErrcode()==0){
                            view.showGoodsDetail(bean.getData());
                        }else{
                            view.showMsg("商品信息加载失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network and parse errors are logged and reported to the view.
                        ErrorAction.print(e);
                        view.showMsg("商品信息加载失败");
                    }
                });
    }

    @Override
    public void updateGoodsInfo(GoodUpdateInfoBean bean) {
        // Gson turns the bean's fields into JSON keys, and the result is sent as a UTF-8 JSON
        // request body.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new Gson();
        String json = gson.toJson(bean);

        RequestBody body = RequestBody.create(JSON, json);
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).updateGoodsInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<GoodsInfoDetailBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<GoodsInfoDetailBean> bean) throws Exception {
                        if(bean.getErrcode()==0){
                            view.showMsg("商品修改成功");
                            // Reloads the record so the view shows the saved values. If goodsInfo
                            // has not been called yet, this requests the empty id.
                            goodsInfo(currentGoodsId);
                        }else{
                            view.showMsg("商品修改失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Same handling as the goodsInfo error path: the error is logged and a
                        // failure message is shown.
                        ErrorAction.print(e);
                        view.showMsg("商品修改失败");
                    }
                });
    }
}
