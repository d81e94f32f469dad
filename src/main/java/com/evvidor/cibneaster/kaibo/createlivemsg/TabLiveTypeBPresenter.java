/*
 * Creates or edits a live item and registers picked images and videos with the server. Each action
 * turns its request bean into a JSON body with Gson and sends it through the KaiBoAPI Retrofit
 * service on the IO scheduler. The response is delivered on the Android main thread. Every
 * subscription is tied to the view's lifecycle through view.bindAutoDispose(), so the view must be
 * able to supply that binding whenever a method is called. A response reaches the view only when
 * errcode is 0, and transport errors go to ErrorAction.print. The only state is the view passed to
 * the constructor.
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

public class TabLiveTypeBPresenter  implements ITabLiveTypeBContract.Presenter  {
    /**
     * Receives the results and also supplies the lifecycle binding for every request; it is set
     * once, in the constructor.
     */
    private ITabLiveTypeBContract.View view;
    public TabLiveTypeBPresenter(ITabLiveTypeBContract.View view){
        this.view = view;
    }

    /**
     * This method and doShowNetError have empty bodies, so calling either has no effect.
     */
    @Override
    public void doRefresh() {

    }

    @Override
    public void doShowNetError() {

    }

    @Override
    public void liveCreateStart(RequestLiveStartPatchStopBean bean) {
        // The body carries the bean's fields under their Gson names and declares UTF-8; a new Gson
        // is built on each call because none is kept.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(bean));
        // Network work runs on Schedulers.io() and the callbacks run on the main thread, so view
        // methods are always called on the UI thread. Once the view's lifecycle disposes the call,
        // neither consumer fires.
        RetrofitFactory.getRetrofit().
                create(KaiBoAPI.class).
                createLiveStart(body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                as(view.bindAutoDispose()).
                subscribe(new Consumer<CorpBaseResponseBean<ResponseLiveStartBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseLiveStartBean> bean) throws Exception {
                        // errcode 0 is the only success case; any other value neither calls the
                        // view nor logs anything.
                        if (bean.getErrcode()==0){
                            System.out.print("liveCreateStart  "+bean.toString());
                            view.reservetSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures end here and the view gets no callback, so
                        // it can't react to a failed create.
                        ErrorAction.print(throwable);
                    }
                });
    }


    @Override
    public void updateCreateStart(RequestLiveStartPatchStopBean bean) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(bean));
        // Follows the same request path as liveCreateStart, but the response is read as a raw
        // CorpBaseResponseBean because only errcode is used.
        RetrofitFactory.getRetrofit().
                create(KaiBoAPI.class).
                updateLiveStart(body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                as(view.bindAutoDispose()).
                subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean bean) throws Exception {
                        if (bean.getErrcode()==0){
                            System.out.print("liveCreateStart  "+bean.toString());
                            // Success is reported through updateOver rather than reservetSuccess,
                            // so the view can tell a completed edit from a new create.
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
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(bean));
        RetrofitFactory.getRetrofit().
                create(KaiBoAPI.class).
                createImage(body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                as(view.bindAutoDispose()).
                subscribe(new Consumer<CorpBaseResponseBean<List<ResponseImgBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<ResponseImgBean>> bean) throws Exception {
                        if (bean.getErrcode()==0){
                            System.out.print("liveEnd  "+bean.toString());
                            // Only element 0 of the returned list is used, so a successful
                            // response must hold at least one item; for data [{viewurl, imgid}],
                            // that viewurl and imgid go to showImg.
                            ResponseImgBean imgBean = bean.getData().get(0);
                            view.showImg(imgBean.getViewurl(),imgBean.getImgid());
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
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(bean));
        RetrofitFactory.getRetrofit().
                create(KaiBoAPI.class).
                createVideo(body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                as(view.bindAutoDispose()).
                subscribe(new Consumer<CorpBaseResponseBean<List<ResponseVideoBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<ResponseVideoBean>> bean) throws Exception {
                        if (bean.getErrcode()==0){
                            System.out.print("liveEnd  "+bean.toString());
                            // As with images, only the first returned video is read, and its name
                            // and videoid go to showVideo.
                            ResponseVideoBean videoBean = bean.getData().get(0);
                            view.showVideo(videoBean.getName(),videoBean.getVideoid());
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
