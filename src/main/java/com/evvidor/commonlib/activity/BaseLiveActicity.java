/*
 * Base screen for live video. It reads a VideoBean from the launching intent and, when one is
 * present, fires two requests on the IO scheduler: one for the stream's detail JSON and one for
 * its playback addresses. Results and errors are passed to the subclass's abstract hooks on the UI
 * thread. All pending subscriptions are disposed together when the activity is destroyed.
 */
package com.evvidor.commonlib.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.base.bean.ListRoomVideoResult;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.Utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseLiveActicity extends BaseActivity {

    /**
     * Filled once from the intent in onCreate; subclasses read it directly or through
     * getVideoBean.
     */
    protected VideoBean videoBean = null;

    /**
     * Collects both request subscriptions so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class already sees this value during its own
        // onCreate.
        rightBack = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the intent has no parcel under this key, videoBean stays null, no request is made,
        // and none of the hooks is ever called.
        videoBean = intent.getParcelableExtra("live_video_data");
        if (videoBean != null) {
            // The two requests run independently, so their results may arrive in either order.
            initDtailData();
            getPlayerUrl();
        }
    }

    /*
    请求直播详情
     */
    private void initDtailData() {
        // A null media id skips the detail request entirely, without any error toast.
        if (videoBean.getMediaid() != null) {
            // No observeOn is applied, so the subscribe callbacks run on an IO thread; that is why
            // UI work is wrapped in runOnUiThread.
            disposables.add(RetrofitFactory.getRetrofit().create(CommonApi.class)
                    .getPushMedia(videoBean.getMediaid(), 1)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            body -> {
                                if (body != null) {
                                    String bodyStr = Utils.getResponseBody(body);
                                    if (bodyStr != null) {
                                        try {
                                            JSONObject jsonObject = JSONObject.parseObject(bodyStr);
                                            // Only a present, non-null data field is forwarded, as
                                            // its JSON text via toString; a response without it is
                                            // dropped silently.
                                            if (jsonObject.containsKey("data") && jsonObject.get("data") != null) {
                                                runOnUiThread(
                                                        () -> {
                                                            updataDetailData(jsonObject.get("data").toString());
                                                        }
                                                );
                                            }
                                        } catch (Exception e) {
                                            // malformed response is ignored
                                        }
                                    }
                                }
                            },
                            e -> throwableMsg("getPushMedia", "直播详情获取失败")
                    ));
        }
    }

    private void getPlayerUrl() {
        disposables.add(RetrofitFactory.getRetrofit().create(CommonApi.class)
                .getPushVideo(String.valueOf(SPUtil.getInstance().getCorpid()), videoBean.getMediaid(), 1)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        result -> {
                            // A missing or empty data list counts as a failure and shows the same
                            // message as a network error.
                            if (result != null && result.getData() != null && result.getData().size() > 0) {
                                runOnUiThread(
                                        () -> {
                                            updataPlayerUrl(result);
                                        }
                                );
                            } else {
                                throwableMsg("getPushVideo", "播放地址获取失败");
                            }
                        },
                        e -> throwableMsg("getPushVideo", "播放地址获取失败")
                ));
    }

    private void throwableMsg(String funName, String msg) {
        // Both success and error callbacks arrive on an IO thread, so the toast hook is posted to
        // the UI thread.
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        toastUI(funName, msg);
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // clear disposes every request still in flight, so none of them delivers results after
        // destruction; the container itself stays reusable.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Returns null when the intent carried no video data.
     */
    public VideoBean getVideoBean() {
        return videoBean;
    }


    /**
     * 返回详情数据
     * @param data
     */
    public abstract void updataDetailData(String data);

    /**
     * 返回直播地址
     * @param result
     */
    public abstract void updataPlayerUrl(ListRoomVideoResult result);

    /**
     * 请求接口异常时统一提示改
     * @param funName   请求接口名
     * @param msg       提示内容
     */
    public abstract void toastUI(String funName, String msg);
}
