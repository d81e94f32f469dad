/*
 * Sends paytype changes for a set of series ids to the server and lets the fragment rebuild its
 * list locally on refresh. The view is used for lifecycle binding and for updataData.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestPaytypeLiveBean;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.interfaces.PayVideoSetttingCall;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.Utils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class PayVideoItemPresenter implements PayVideoSetttingCall.Presenter {
    private PayVideoSetttingCall.View view;

    public PayVideoItemPresenter(PayVideoSetttingCall.View view) {
        this.view = view;
    }

    /**
     * Serialises mediaid, paytype and the id list to JSON with Gson. The call runs on the io
     * scheduler and the result arrives on the main thread. The subscription is tied to the view
     * through bindAutoDispose.
     */
    public void paytypeLive(String mediaid, int paytype, List<String> list) {
        RequestPaytypeLiveBean requestPaytypeLiveBean = new RequestPaytypeLiveBean(mediaid, paytype, list);
        Gson gson = new Gson();
        String json = gson.toJson(requestPaytypeLiveBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .paytypeLive(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(responseBody -> {
                    // Only a non-null response is passed to Utils.getResponseBody and followed by
                    // a LiveRefreshEvent(2) on the default EventBus. Failures are only printed,
                    // with no retry and no message to the user.
                    if (responseBody != null) {
                        Utils.getResponseBody(responseBody);
                        EventBus.getDefault().post(new LiveRefreshEvent(2));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void doRefresh() {
        // Rebuilds the list from the view model's data without making a network request.
        view.updataData();
    }

    @Override
    public void updatePage() {

    }

    @Override
    public boolean isRequest() {
        return false;
    }

    @Override
    public void doShowNetError() {

    }
}
