/*
 * Presenter for the goods-selection view. doRefresh only asks the view to reload its data.
 * updatePage and doShowNetError do nothing, and isRequest always returns false. goodsSendmsg
 * builds a JSON body from the stored token, the media id, the goods id and number, a fixed type
 * string and the given time. It posts the body through LiveListApi on an IO thread and handles the
 * reply on the main thread.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.util.Log;

import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.interfaces.LiveShowGoodsCall;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;
import com.evvidor.rtmp.ui.live.list.LiveListApi;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class LiveShowGoodsPresenter implements LiveShowGoodsCall.Presenter{

    private LiveShowGoodsCall.View view;

    public LiveShowGoodsPresenter(LiveShowGoodsCall.View view) {
        this.view = view;

    }

    @Override
    public void doRefresh() {
        view.updataData();
    }

    @Override
    public void updatePage() {

    }

    @Override
    public void doShowNetError() {

    }

    @Override
    public boolean isRequest() {
        return false;
    }

    /**
     * data must be non-null, since its goods id and number are read while the body is built.
     */
    public void goodsSendmsg(String stringTime, String mediaid, DetailGoodsListItem data) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accesstoken", SPUtil.getInstance().getToken());
        jsonObject.addProperty("mediaid", mediaid);
        jsonObject.addProperty("goodsid", data.getGoods_id());
        jsonObject.addProperty("type", "54007");
        jsonObject.addProperty("msgtime", stringTime);
        jsonObject.addProperty("goodsno", data.getGoodsno());
        String strJson = jsonObject.toString();
        // The JSON text is sent as the raw request body with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strJson);
        RetrofitFactory.getRetrofit().create(LiveListApi.class)
                .getGoodsSendmsg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) {
                        // A successful reply is only logged; nothing is passed back to the view.
                        if (body != null){
                            Log.d("54007", "--getGoodsSendmsg--------->>"+Utils.getResponseBody(body));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // doShowNetError is empty in this class, so a failure is only printed.
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }




}
