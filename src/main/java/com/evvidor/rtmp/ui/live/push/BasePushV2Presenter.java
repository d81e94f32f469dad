/*
 * Base presenter for a second push flow that creates a live session as JSON, optionally after
 * uploading a poster image. It also drives the KaiBoAPI start and stop calls and a native private
 * push. imageCreateV2 uploads the poster, stores the returned image id as the thumb, then calls
 * createLivePushV2. Both publish a LiveV2Bean, or null, into a LiveData whose observer either
 * starts the stream or reports createLiveFail. privatePushlive fetches push settings for
 * nativeExecute, which configures the native push and records its id in static PenetrateUtil
 * state; updateLiveV2 later deletes that push and resets the state.
 */
package com.evvidor.rtmp.ui.live.push;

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
import com.evvidor.commonlib.meeting.api.AddMeetingV2ResponseBean;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.LogUtils;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.rtmp.entity.GeocoderResult;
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

public abstract class BasePushV2Presenter<T extends BasePushView> extends BasePresenter<T> {

    /**
     * Same log tag as the first presenter, so logs from both classes appear under one tag.
     */
    private static final String TAG = "BasePushPresenter";

    /**
     * Result of the last create; null stands for any failure. In this class only the constructor's
     * observer reads it.
     */
    private MutableLiveData<LiveV2Bean> liveLiveData = new MutableLiveData<>();
    /**
     * Singleton handle to the native push functions. The pushid and canPush values it works with
     * are static fields on PenetrateUtil.
     */
    private PenetrateUtil penetrateUtil = PenetrateUtil.getInstance();

    public BasePushV2Presenter(T mView) {
        super(mView);
        //主要监听地址有效性
        liveLiveData.observe(mView.getLifecycleOwner(), new Observer<LiveV2Bean>() {
            @Override
            public void onChanged(LiveV2Bean liveBean) {
                if (liveBean == null || TextUtils.isEmpty(liveBean.getExtendsX().getPushurl())) {
                    LogUtils.eTag(TAG, "liveBean is null or pushUrl is empty !");
                    mView.createLiveFail();
                    return;
                }
                mView.startLive(liveBean.getExtendsX().getPushurl(), liveBean.getMediaid() + "", "");

            }
        });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        liveLiveData.removeObservers(mView.getLifecycleOwner());
        super.onDestroy(owner);
    }

    /**
     * Same ON_DESTROY binding as in the first presenter: disposal stops callbacks once the view's
     * owner is destroyed.
     */
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                mView.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY));
    }

    public void imageCreateV2(PushParams pushParams, PushParamsV2 pushParamsV2) {

        // A null pushParams ends the call with no create and no view callback. pushParamsV2 is
        // used on every other path.
        if (pushParams == null) {
            return;
        }
        // With no poster path, the upload is skipped and the live is created directly, so the
        // thumb stays unset.
        if (pushParams.posterimg == null || pushParams.posterimg.equals("")) {
            createLivePushV2(pushParamsV2);
            return;
        }
        // The poster is sent as a file part named upfile, not the posterimg part used by the first
        // presenter.
        MultipartBody.Part filePart = null;
        if (!TextUtils.isEmpty(pushParams.posterimg)) {
            File file = new File(pushParams.posterimg);
            // 创建 RequestBody，用于封装构建RequestBody
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), file);
            // MultipartBody.Part  和后端约定好Key，这里的partName是用upfile
            filePart = MultipartBody.Part.createFormData("upfile",
                    file.getName(), requestFile);
        }

        // These form fields identify the corp, the sub account and the user. The image type and
        // the self flag are fixed values.
        Map<String, RequestBody> paramsMap = new HashMap<>();
        paramsMap.put("corpid", RequestBody.create(MediaType.parse("text/plain"), pushParamsV2.getCorpid()));
        paramsMap.put("subid", RequestBody.create(MediaType.parse("text/plain"), pushParamsV2.getSubid()));
        paramsMap.put("type", RequestBody.create(MediaType.parse("text/plain"), "horizontal"));
        paramsMap.put("isself", RequestBody.create(MediaType.parse("text/plain"), "1"));
        paramsMap.put("uid", RequestBody.create(MediaType.parse("text/plain"), SPUtil.getInstance().getUid()));


        RetrofitFactory.getRetrofit().create(CommonApi.class).imageCreateV2(filePart, paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<LiveV2ImageBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<LiveV2ImageBean> corpBaseResponseBean) throws Exception {
                        // errcode 0 turns the returned image id into a one-element thumb list on
                        // pushParamsV2 before the create, so the create request carries it. A
                        // non-zero code or an error publishes null, and no live is created.
                        if (corpBaseResponseBean.getErrcode() == 0) {
                            List<Integer> thumb = new ArrayList<>();
                            thumb.add(corpBaseResponseBean.getData().getImgid());
                            pushParamsV2.setThumb(thumb);
                            createLivePushV2(pushParamsV2); //调用开始直播
                        } else {
                            liveLiveData.postValue(null); //code不为0(断流）
                        }
                    }
                }, throwable -> {
                    ErrorAction.print(throwable);
                    liveLiveData.postValue(null); //网络异常(断流）
                });
    }

    public void createLivePushV2(PushParamsV2 pushParamsV2) {

        // Gson serializes the whole PushParamsV2 object, including any thumb set by imageCreateV2,
        // as the JSON body. With Gson's default settings, null fields are left out.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(pushParamsV2));

        RetrofitFactory.getRetrofit().create(CommonApi.class).createLiveV2(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<LiveV2Bean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<LiveV2Bean> corpBaseResponseBean) throws Exception {
                        // Publishing the bean lets the constructor's observer start the stream.
                        // Null, on a non-zero code or an error, makes it report createLiveFail.
                        if (corpBaseResponseBean.getErrcode() == 0) {
                            liveLiveData.postValue(corpBaseResponseBean.getData()); //调用开始直播
                        } else {
                            liveLiveData.postValue(null); //code不为0(断流）
                        }
                    }
                }, throwable -> {
                    ErrorAction.print(throwable);
                    liveLiveData.postValue(null); //网络异常(断流）
                });
    }

    /**
     * 开播定制卡波开始直播
     */
    public void kaiboCreatePush(RequestLiveStartPatchStopBean requestLiveStartPatchStopBean) {
        // The state is set on the caller's request object itself before serialization, so that
        // object carries live afterwards.
        requestLiveStartPatchStopBean.getData().getExt().setLivestate("live");

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestLiveStartPatchStopBean));
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).createLivePatch(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseLiveStartPatchBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseLiveStartPatchBean> responseLiveStartBeanCorpBaseResponseBean) throws Exception {
                        // Only errcode 0 starts the stream. Non-zero codes and errors report
                        // createLiveFail to the view. mediaid
                        // comes from the request and starttime from the response.
                        if (responseLiveStartBeanCorpBaseResponseBean.getErrcode() == 0) {
                            mView.startLive(responseLiveStartBeanCorpBaseResponseBean.getData().getPushurl(), requestLiveStartPatchStopBean.getMediaid() + "", responseLiveStartBeanCorpBaseResponseBean.getData().getStarttime());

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
     * 关播定制卡波结束直播
     */
    public void kaiboEndPush(RequestLiveStartPatchStopBean requestLiveStartStopBean) {
        // Sets end on the caller's object and then posts it. The view is not told the outcome: on
        // success the response is only printed to standard output, and errors are only logged.
        requestLiveStartStopBean.getData().getExt().setLivestate("end");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestLiveStartStopBean));
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).stopLive(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<ResponseLiveStartBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<ResponseLiveStartBean> requestLiveStartPatchStopBeanCorpBaseResponseBean) throws Exception {
                        if (requestLiveStartPatchStopBeanCorpBaseResponseBean.getErrcode() == 0) {
                            System.out.print("liveEnd  " + requestLiveStartPatchStopBeanCorpBaseResponseBean.toString());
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
     * 结束直播：通知界面下播完成，并删除私有推流
     */
    public void updateLiveV2(String pushUr, PushParamsV2 pushParams) {

        // The view gets stopLiveComplete first, with no server call. After that, the native push
        // under the current static id is deleted.
        mView.stopLiveComplete();
        LogUtils.eTag(TAG, "PenetrateUtil.pushid PenetrateUtil.pushid PenetrateUtil.pushid = " + PenetrateUtil.pushid);
        LogUtils.eTag(TAG, "PenetrateUtil.pushid PenetrateUtil.pushid PenetrateUtil.canPush = " + PenetrateUtil.canPush);
        // The delete must run before the reset below. The reset sets pushid to -1 and clears
        // canPush, so the static state no longer names the deleted push.
        penetrateUtil.nativeSksMeetingDeletePush(PenetrateUtil.pushid, 0);
        PenetrateUtil.pushid = -1;
        PenetrateUtil.canPush = false;
        LogUtils.eTag(TAG, "PenetrateUtil.pushid PenetrateUtil.pushid PenetrateUtil.pushid = " + PenetrateUtil.pushid);
        LogUtils.eTag(TAG, "PenetrateUtil.pushid PenetrateUtil.pushid PenetrateUtil.canPush = " + PenetrateUtil.canPush);
    }

    public void geocoder(Location mLocation) {
        if (mLocation == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        // Same lookup as in the first presenter: the city on success, and an empty string when
        // there is no address component or the request fails.
        RetrofitFactory.getRetrofit().create(LocationApi.class).geocoder("json", mLocation.getLatitude() + "," + mLocation.getLongitude(), "YOUR_MAP_API_AK", "YOUR_MAP_API_MCODE")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<GeocoderResult>() {
                    @Override
                    public void accept(GeocoderResult geocoderResult) throws Exception {
                        if (geocoderResult.getResult().getAddressComponent() != null) {
                            String city = geocoderResult.getResult().getAddressComponent().getCity();
                            mView.showLocation(city);
                        } else {
                            mView.showLocation("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLocation("");
                    }
                });
    }


    public void privatePushlive(String livePushUrl) {
        // The stored uid is text parsed here, so a non-numeric uid throws NumberFormatException
        // before any request is sent. Request errors are only logged, and the view gets no
        // callback.
        RetrofitFactory.getRetrofit().create(CommonApi.class).privatePushliveKaiBo(SPUtil.getInstance().getCorpid(), SPUtil.getInstance().getSubid(), Integer.parseInt(SPUtil.getInstance().getUid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(new Consumer<AddMeetingV2ResponseBean>() {
                    @Override
                    public void accept(AddMeetingV2ResponseBean addMeetingV2ResponseBean) throws Exception {
                        // The response and the push URL are handed to nativeExecute on the main
                        // thread.
                        nativeExecute(addMeetingV2ResponseBean, livePushUrl);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    /**
     * 本地执行
     */
    private void nativeExecute(AddMeetingV2ResponseBean addMeetingResponseBean, String livePushUrl) {

        // Each sksconf value arrives as a string and is parsed to an int, and the two fec values
        // are narrowed to char. A non-numeric value throws here.
        AddMeetingV2ResponseBean.SksconfBean sksconfBean = addMeetingResponseBean.getSksconf();
        LogUtils.eTag(TAG, "nativeExecute penetrateUtil.nativeSksPushParaLevelV2 = " + penetrateUtil.nativeSksPushParaLevelV2
                (Integer.parseInt(sksconfBean.getPushsendwin()), Integer.parseInt(sksconfBean.getPushrecvwin()), (char) Integer.parseInt(sksconfBean.getPush_fec()), (char) Integer.parseInt(sksconfBean.getPush_fecfs()), Integer.parseInt(sksconfBean.getPush_nodelay()), Integer.parseInt(sksconfBean.getPush_flush()), Integer.parseInt(sksconfBean.getPush_resend()), Integer.parseInt(sksconfBean.getPush_nocwnd())));
        // The push id is stored in the static field before the push is created, so that
        // updateLiveV2 can delete this push later.
        PenetrateUtil.pushid = addMeetingResponseBean.getPushid();
        // Creates the native push to the returned server IP and port, using the given URL and its
        // length. The remaining arguments are fixed values.
        penetrateUtil.nativeSksMeetingCreatePush(addMeetingResponseBean.getServerip(), addMeetingResponseBean.getServerport(), addMeetingResponseBean.getPushid(), 1,
                livePushUrl, livePushUrl.length(), 25, 44100, 0);
        LogUtils.eTag(TAG, "nativeExecute penetrateUtil.nativeSksMeetingCreatePush = " + addMeetingResponseBean.getServerip(), addMeetingResponseBean.getServerport(), addMeetingResponseBean.getPushid(), 1,
                livePushUrl, livePushUrl.length(), 25, 44100);
        // The view is told to start its private stream right after the native create call, with no
        // check on that call's result.
        mView.startPrivateLive();

    }
}
