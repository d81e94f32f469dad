/*
 * Sends this screen's live-creation, live-update, image and video requests to the server and
 * reports the results to its view. Each of the four request methods serializes its request bean
 * with Gson into a UTF-8 JSON body and posts it through the KaiBoAPI service built by
 * RetrofitFactory. The call runs on the io scheduler, and the reply is handled on the Android main
 * thread. A reply with errcode 0 triggers one view callback, and any thrown error goes to
 * ErrorAction.print. The view passed to the constructor is the only state, used both for callbacks
 * and to bind each subscription's lifetime.
 */
package com.evvidor.cibneaster.kaibo.createlivemsg;

import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestLiveStartPatchStopBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestMediaBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseImgBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseLiveStartBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseVideoBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TabLiveTypeCPresenter implements ITabLiveTypeCContract.Presenter {

    /**
     * Receives every success callback and supplies the bindAutoDispose converter; it is assigned
     * only in the constructor.
     */
    private ITabLiveTypeCContract.View view;

    public TabLiveTypeCPresenter(ITabLiveTypeCContract.View view) {
        this.view = view;
    }

    @Override
    public void doRefresh() {

    }

    @Override
    public void doShowNetError() {

    }

    @Override
    public void liveCreateStart(RequestLiveStartPatchStopBean bean) {
        final Gson mGson = new Gson();
        // Because the media type declares the charset, RequestBody.create encodes the JSON string
        // as UTF-8, and this value is sent as the Content-Type header.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String gson = mGson.toJson(bean);
        final RequestBody body = RequestBody.create(mediaType, gson);
        // Subscribing on Schedulers.io keeps the network call off the main thread, and
        // observeOn(mainThread) is needed because the consumers touch the view.
        // as(view.bindAutoDispose()) ties the subscription's lifetime to whatever scope the view
        // supplies.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).createLiveStart(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseLiveStartBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseLiveStartBean> bean) throws Exception {
                        // Only errcode 0 counts as success; any other code ends here with no view
                        // callback and no log.
                        if (bean.getErrcode() == 0) {
                            System.out.print("liveCreateStart  "+bean.toString());
                            view.videoSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and response-conversion failures end here: they are printed
                        // through ErrorAction and the view is not notified.
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void updateCreateStart(RequestLiveStartPatchStopBean bean) {
        final Gson mGson = new Gson();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String gson = mGson.toJson(bean);
        final RequestBody body = RequestBody.create(mediaType, gson);
        // Builds the body in the same steps as liveCreateStart but sends it to the update
        // endpoint. That reply is read only for its errcode, so the raw CorpBaseResponseBean type
        // is enough.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).updateLiveStart(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            System.out.print("liveCreateStart  "+bean.toString());
                            view.updateOver();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void exeCreateImg(RequestMediaBean bean) {
        final Gson mGson = new Gson();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String gson = mGson.toJson(bean);
        final RequestBody body = RequestBody.create(mediaType, gson);
        // Posts the media request to the image endpoint, whose reply carries a list of image
        // records.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).createImage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<List<ResponseImgBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<ResponseImgBean>> bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            System.out.print("liveEnd  "+bean.toString());
                            // Only the first record is read, so a success reply must hold at least
                            // one entry; further entries are ignored.
                            ResponseImgBean responseImg = bean.getData().get(0);
                            // The view receives the record's viewurl and imgid values, in that
                            // order.
                            view.showImg(responseImg.getViewurl(),responseImg.getImgid());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void exeCreateVideo(RequestMediaBean bean) {
        final Gson mGson = new Gson();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String gson = mGson.toJson(bean);
        final RequestBody body = RequestBody.create(mediaType, gson);
        // Mirrors exeCreateImg, but for the video endpoint.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).createVideo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<List<ResponseVideoBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<ResponseVideoBean>> bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            System.out.print("liveEnd  "+bean.toString());
                            // As with images, only the first video record is used and the list
                            // must not be empty; the view receives its name and video id.
                            ResponseVideoBean responseVideo = bean.getData().get(0);
                            view.showVideo(responseVideo.getName(),responseVideo.getVideoid());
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
