/*
 * Sends a create-live-room form, a live-room update and an image-creation request to the KaiBo
 * API, and reports each outcome to the view given to the constructor. Each method serializes its
 * request bean to a JSON body with Gson. It runs the Retrofit call on the RxJava IO scheduler and
 * delivers the reply on the Android main thread, so every view callback runs on the UI thread.
 * Create and update share one view callback, createLiveRoom, which takes a success flag and a
 * media id. Image creation reports through showImg.
 */
package com.evvidor.cibneaster.kaibo.createlive;

import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestCreateLiveBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestMediaBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseImgBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseMediaBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreateLivePresenter implements ICreateLiveContract.Presenter {

    /**
     * Receives every result, and also supplies bindAutoDispose, which each request stream passes
     * through before it subscribes.
     */
    private ICreateLiveContract.View view;

    public CreateLivePresenter(ICreateLiveContract.View view) {
        this.view = view;
    }

    @Override
    public void doShowNetError() {

    }

    @Override
    public void doRefresh() {

    }

    @Override
    public void createLiveRoom(RequestCreateLiveBean bean) {
        // The whole bean becomes the JSON body, sent as application/json in UTF-8, because
        // KaiBoAPI.createLiveRoom takes this raw body rather than the bean.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .createLiveRoom(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseMediaBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseMediaBean> data) throws Exception {
                        // An errcode of 0 counts as success and passes on the media id from the
                        // response data. Any other code reports false, with -1 as the media id.
                        if (data.getErrcode() == 0) {
                            view.createLiveRoom(true,data.getData().getMediaid());
                        } else {
                            view.createLiveRoom(false, -1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        // A transport or parsing error gives the same false and -1 as a rejected
                        // request, so the view cannot tell the two apart.
                        view.createLiveRoom(false, -1);
                    }
                });
    }

    @Override
    public void updateLiveRoom(RequestCreateLiveBean bean) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .updateLiveRoom(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean data) throws Exception {
                        if (data.getErrcode() == 0) {
                            // The update reply is read without a data type, so success reuses
                            // createLiveRoom with media id 0 instead of an id from the server.
                            view.createLiveRoom(true,0);
                        } else {
                            view.createLiveRoom(false, -1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        view.createLiveRoom(false, -1);
                    }
                });
    }

    @Override
    public void exeCreateImg(RequestMediaBean bean) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .createImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<List<ResponseImgBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<ResponseImgBean>> data) throws Exception {
                        // Only errcode 0 reaches the view, which then gets the view URL and image
                        // id of the first entry in the returned list. Other codes and errors make
                        // no view call at all.
                        if (data.getErrcode() == 0) {
                            System.out.print("liveEnd  " + data.toString());
                            ResponseImgBean responseImgBean = data.getData().get(0);
                            view.showImg(responseImgBean.getViewurl(), responseImgBean.getImgid());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

}
