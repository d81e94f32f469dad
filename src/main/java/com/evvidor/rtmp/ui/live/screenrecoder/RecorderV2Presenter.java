/*
 * Drives the network calls that create, update, start and stop a live stream, and reports each
 * outcome to a ScreenRecordView. imageCreateV2 can first upload a poster image and store its
 * returned id as the thumbnail on PushParamsV2 before calling createLivePushV2. Both of those
 * methods post the created live, or null on any failure, into liveLiveData. The observer
 * registered in the constructor turns that value into startLive or createLiveFail. The KaiBo start
 * and stop calls, updateLiveV2 and geocoder call the view directly instead. Every request runs on
 * the io scheduler, delivers on the main thread and is disposed when the view's lifecycle reaches
 * ON_DESTROY.
 */
package com.evvidor.rtmp.ui.live.screenrecoder;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.LiveV2Bean;
import com.evvidor.commonlib.base.bean.LiveV2ImageBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestLiveStartPatchStopBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseLiveStartBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.ResponseLiveStartPatchBean;
import com.evvidor.commonlib.base.module.BasePresenter;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.LogUtils;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.rtmp.ui.live.push.LocationApi;
import com.evvidor.rtmp.ui.live.push.PushParams;
import com.evvidor.rtmp.ui.live.push.PushParamsV2;
import com.google.gson.Gson;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 推流
 */

public class RecorderV2Presenter extends BasePresenter<ScreenRecordView> {

    private static final String TAG = "BasePushPresenter";

    /**
     * Carries the result of a create request from the network callbacks to the observer set up in
     * the constructor, where null means failure. postValue is used, so the value reaches the
     * observer on the main thread. If several values are posted before delivery, only the latest
     * one arrives.
     */
    private MutableLiveData<LiveV2Bean> liveLiveData = new MutableLiveData();//直播创建的监听


    public RecorderV2Presenter(ScreenRecordView view) {
        super(view);
        // The observer is bound to the view's lifecycle owner, so LiveData holds a posted value
        // while the owner is not started and delivers it once the owner becomes active again.
        liveLiveData.observe(view.getLifecycleOwner(), new Observer<LiveV2Bean>() {
            @Override
            public void onChanged(LiveV2Bean bean) {
                // A live counts as created only when its push URL is non-empty. The media id is
                // turned into text by string concatenation, for example 42 becomes "42". The
                // create time is passed as an empty string, whereas kaiboCreatePush passes the
                // server's start time.
                if (bean != null && !TextUtils.isEmpty(bean.getExtendsX().getPushurl())) {
                    view.startLive(bean.getExtendsX().getPushurl(), bean.getMediaid()+"", "");
                } else {
                    LogUtils.eTag(TAG, "liveBean is null or pushUrl is empty !");
                    view.createLiveFail();
                }
            }
        });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Detaches the constructor's observer from the view's owner before the base class tears
        // down, so no further create results reach the view.
        liveLiveData.removeObservers(mView.getLifecycleOwner());
        super.onDestroy(owner);
    }

    @Override
    public void doRefresh() {

    }

    @Override
    public void doShowNetError() {

    }

    @Override
    public void setupUIFinish(Intent intent) {

    }

    /**
     * Builds a new scope from the view's current lifecycle owner on each call, so each
     * subscription below is disposed at ON_DESTROY and its callbacks never run against a destroyed
     * view.
     */
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                mView.getLifecycleOwner(),
                Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Returns without any callback when data is null, so in that case neither liveLiveData nor the
     * view hears back. A non-empty posterimg path is uploaded as the multipart field "upfile",
     * together with corpid, subid, the fixed type "horizontal" and isself "1". A null or empty
     * path skips the upload and creates the live with whatever thumb pushParamsV2 already holds.
     */
    public void imageCreateV2(PushParams data, PushParamsV2 pushParamsV2) {
        if (data == null) {
            return;
        }

        if (data.posterimg != null && !data.posterimg.equals("")) {
            MultipartBody.Part part = null;
            if (!TextUtils.isEmpty(data.posterimg)) {
                File file = new File(data.posterimg);
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                part = MultipartBody.Part.createFormData("upfile", file.getName(), requestFile);
            }
            Map<String, RequestBody> map = new HashMap<>();
            map.put("corpid", RequestBody.create(MediaType.parse("text/plain"), pushParamsV2.getCorpid()));
            map.put("subid", RequestBody.create(MediaType.parse("text/plain"), pushParamsV2.getSubid()));
            map.put("type", RequestBody.create(MediaType.parse("text/plain"), "horizontal"));
            map.put("isself", RequestBody.create(MediaType.parse("text/plain"), "1"));
            RetrofitFactory.getRetrofit().create(CommonApi.class).imageCreateV2(part, map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindAutoDispose())
                    .subscribe(new Consumer<CorpBaseResponseBean<LiveV2ImageBean>>() {
                        @Override
                        public void accept(CorpBaseResponseBean<LiveV2ImageBean> imageBeanCorpBaseResponseBean) throws Exception {
                            if (imageBeanCorpBaseResponseBean.getErrcode() == 0) {
                                List<Integer> list = new ArrayList<>();
                                // The returned image id goes through Integer.valueOf and into a
                                // one-item list, so imgid "123" gives thumb [123]. If this
                                // consumer throws, RxJava routes the exception to the error
                                // consumer below, which posts null.
                                list.add(Integer.valueOf(imageBeanCorpBaseResponseBean.getData().getImgid()));
                                pushParamsV2.setThumb(list);
                                // The create request is sent only after the upload succeeds, so
                                // the new thumbnail id is part of the serialized body.
                                createLivePushV2(pushParamsV2);
                            } else {
                                // Any nonzero errcode posts null, which the observer turns into
                                // createLiveFail.
                                liveLiveData.postValue(null);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ErrorAction.print(throwable);
                            liveLiveData.postValue(null);
                        }
                    });
        } else {
            createLivePushV2(pushParamsV2);
        }
    }

    public void createLivePushV2(PushParamsV2 pushParamsV2) {
        Gson gson = new Gson();
        // Gson serializes the whole PushParamsV2, so every field that is not static or transient
        // ends up in the JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(pushParamsV2));
        RetrofitFactory.getRetrofit().create(CommonApi.class).createLiveV2(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<LiveV2Bean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<LiveV2Bean> liveBeanCorpBaseResponseBean) throws Exception {
                        if (liveBeanCorpBaseResponseBean.getErrcode() == 0) {
                            // An errcode of 0 posts the returned live, but the observer still
                            // rejects it if the push URL is empty.
                            liveLiveData.postValue(liveBeanCorpBaseResponseBean.getData());
                        } else {
                            liveLiveData.postValue(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        liveLiveData.postValue(null);
                    }
                });
    }


    /**
     * Reports its outcome through stopLiveComplete or stopLiveFail rather than through
     * liveLiveData. A nonzero errcode and a network error both give stopLiveFail, and the error is
     * not printed.
     */
    public void updateLiveV2(String liveId, PushParamsV2 pushParamsV2) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(pushParamsV2));
        RetrofitFactory.getRetrofit().create(CommonApi.class).updateLiveV2(liveId, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(bean -> {
                    if (bean.getErrcode() == 0) {
                        mView.stopLiveComplete();
                    } else {
                        mView.stopLiveFail();
                    }
                }, throwable -> {
                    mView.stopLiveFail();
                });
    }

    /**
     * Sets livestate to "live" on the caller's request object before serializing, so the caller
     * sees the change. Errcode 0 starts the live; other codes and errors report createLiveFail
     * to the view.
     */
    public void kaiboCreatePush(RequestLiveStartPatchStopBean requestLiveStartPatchStopBean) {
        requestLiveStartPatchStopBean.getData().getExt().setLivestate("live");
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(requestLiveStartPatchStopBean));
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).createLivePatch(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseLiveStartPatchBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseLiveStartPatchBean> bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            // The push URL and start time come from the response, while the media
                            // id comes from the request bean that was sent.
                            mView.startLive(bean.getData().getPushurl(), requestLiveStartPatchStopBean.getMediaid()+"", bean.getData().getStarttime());
                        } else {
                            mView.createLiveFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        mView.createLiveFail();
                    }
                });
    }

    /**
     * Sets livestate to "end" on the caller's own request object before serializing it. The view
     * is never told the outcome: success only prints the response, and an error is only printed.
     */
    public void kaiboEndPush(RequestLiveStartPatchStopBean bean) {
        bean.getData().getExt().setLivestate("end");
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(bean));
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).stopLive(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseLiveStartBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseLiveStartBean> bean) throws Exception {
                        if (bean.getErrcode() == 0) {
                            System.out.print("liveEnd  " + bean.toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    /**
     * Returns silently when there is no location or no view. When the address component is
     * present, the view gets its city. When the component is missing, or the request fails or
     * throws, the view gets an empty string.
     */
    public void geocoder(Location location) {
        if (location == null||mView==null) {
            return;
        }
        // The location is sent as "latitude,longitude" with signs kept. For
        // example, 39.9 and -116.4 become "39.9,-116.4".
        RetrofitFactory.getRetrofit().create(LocationApi.class).geocoder("json",location.getLatitude()+","+location.getLongitude(),
                "YOUR_API_KEY",
                "YOUR_MCODE").subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(bindAutoDispose())
                .subscribe(result -> {
                    if (result.getResult().getAddressComponent() != null) {
                        String city = result.getResult().getAddressComponent().getCity();
                        mView.showLocation(city);
                    } else {
                        mView.showLocation("");
                    }
                }, err -> {
                    mView.showLocation("");
                });
    }
}
