/*
 * Drives the first live tab: it starts a live session on the KaiBo API and opens the streaming
 * screen, updates a session, and requests images. Each request serializes its bean to JSON with
 * Gson, runs on the IO scheduler and reports on the Android main thread. A successful start copies
 * fields from the request, the server reply and the optional detail content into a
 * StartLiveParamBean. It then routes with ARouter to the RTMP entrance or to the screen-recorder
 * entrance, and only after that tells the view the start succeeded.
 */
package com.evvidor.cibneaster.kaibo.createlivemsg;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestLiveStartPatchStopBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestMediaBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseImgBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseLiveStartBean;
import com.evvidor.commonlib.base.bean.live.StartLiveParamBean;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TabLiveTypeAPresenter implements ITabLiveTypeAContract.Presenter {
    private ITabLiveTypeAContract.View view;
    private RequestLiveStartPatchStopBean requestLiveStopBean;

    public TabLiveTypeAPresenter(ITabLiveTypeAContract.View view) {
        this.view = view;
    }

    @Override
    public void liveCreatePatch(RequestLiveStartPatchStopBean bean) {
    }

    @Override
    public void liveCreateStart(RequestLiveStartPatchStopBean requestBean, DetailContentBean contentBean) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        // The stream passes through view.bindAutoDispose() before subscribing, as in the other
        // requests of this presenter.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .createLiveStart(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseLiveStartBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseLiveStartBean> data) throws Exception {
                        if (data.getErrcode() == 0) {
                            System.out.print("liveCreateStart  " + data.toString());
                            StartLiveParamBean startLiveParamBean = new StartLiveParamBean();
                            // Media id and template id come from the request, while the series id
                            // is known only from the server reply.
                            startLiveParamBean.setMediaid(requestBean.getMediaid());
                            startLiveParamBean.setSeriesid(data.getData().getSeriesid());
                            startLiveParamBean.setTplid(requestBean.getTplid());
                            // With no detail content, the live room on the parameter bean stays
                            // unset.
                            if (contentBean != null) {
                                startLiveParamBean.setLiveroom(contentBean.getLiveroomNew());
                            }
                            // Requires requestBean.getData() and its getExt() to be non-null,
                            // because the name, definition, push type, video layout and live type
                            // are all read from them.
                            startLiveParamBean.setLiveName(requestBean.getData().getName());
                            startLiveParamBean.setDefinition(requestBean.getData().getExt().getDefinition());
                            startLiveParamBean.setPushtype(requestBean.getData().getExt().getPushtype());
                            startLiveParamBean.setVideolayout(requestBean.getData().getExt().getVideolayout());

                            // live_type 0 pushes over RTMP, anything else records the screen
                            if (requestBean.getData().getExt().getLive_type() == 0) {
                                // Both routes carry the same bean under the extra key
                                // start_live_param_bean.
                                ARouter.getInstance().build("/RtmpModule/RtmpEntranceActivity")
                                        .withParcelable("start_live_param_bean", startLiveParamBean)
                                        .navigation();
                            } else {
                                ARouter.getInstance().build("/ScreenRecorderModule/ScreenRecorderEntranceActivity")
                                        .withParcelable("start_live_param_bean", startLiveParamBean)
                                        .navigation();
                            }
                            // The view hears of success only after navigation has been requested,
                            // and with an empty message.
                            view.createLiveStart(true,"");
                        } else {
                            // A non-zero errcode passes the server's msg text on to the view.
                            view.createLiveStart(false,data.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged here, and the view is told that the start failed.
                        ErrorAction.print(throwable);
                        // Throwable.getMessage() can return null, so the view may receive a null
                        // message.
                        view.createLiveStart(false, throwable.getMessage());
                    }
                });
    }

    @Override
    public void updateCreateStart(RequestLiveStartPatchStopBean bean) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .updateLiveStart(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean>() {
                    @Override
                    public void accept(CorpBaseResponseBean data) throws Exception {
                        // Only errcode 0 calls updateOver. Other codes and network errors make no
                        // view call, and errors are only logged.
                        if (data.getErrcode() == 0) {
                            System.out.print("liveCreateStart  " + data.toString());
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
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(bean));
        RetrofitFactory.getRetrofit()
                .create(KaiBoAPI.class).createImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<List<ResponseImgBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<ResponseImgBean>> data) throws Exception {
                        // Only the first entry of the returned list supplies the image shown.
                        // Non-zero codes are ignored and errors are only logged.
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

    @Override
    public void doShowNetError() {

    }

    @Override
    public void doRefresh() {

    }
}
