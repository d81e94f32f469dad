/*
 * Talks to the authentication server for an anchor's real-name check, through the view. doRefresh
 * reads a request object from the view and posts it as a JSON body. certify posts the certificate
 * number together with a line describing the device. Each call runs the network work on the io
 * scheduler and delivers to the view on the main thread. The subscription is tied to the view
 * through its bindAutoDispose converter. Every network error is printed and then reported through
 * doShowNetError. The lifecycle callbacks do nothing.
 */
package com.evvidor.commonlib.kaibo;

import androidx.lifecycle.LifecycleOwner;

import com.evvidor.commonlib.base.api.CommonApi;
import com.evvidor.commonlib.bean.AnchorInfoBase;
import com.evvidor.commonlib.bean.AnchorPeopleRequest;
import com.evvidor.commonlib.bean.AuchorPeopleCertify;
import com.evvidor.commonlib.bean.CertifyInfoBase;
import com.evvidor.commonlib.interfaces.PeopleFaceRequest;
import com.evvidor.commonlib.util.DeviceUtils;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The real-name check of an anchor: doRefresh asks the authentication server for the anchor that
 * the view names; certify submits the check of a pending request (its certificateNo).
 */
public class PeopleFacePresenter implements PeopleFaceRequest.Presenter {

    /**
     * Content type of every request body this presenter sends; both calls serialise their bean
     * with Gson under it.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The only state; all input is read from it and all results, errors included, go back to it.
     */
    private final PeopleFaceRequest.View view;

    public PeopleFacePresenter(PeopleFaceRequest.View view) {
        this.view = view;
    }

    /** Asks for the anchor info of the name and credential number in the view. */
    @Override
    public void doRefresh() {
        // The request is read at call time, so it carries whatever the view holds when doRefresh
        // is called.
        AnchorPeopleRequest request = view.getAnchorInfo();
        RetrofitFactory.getRetrofit().create(CommonApi.class)
                .getAnchorInfo(RequestBody.create(JSON, new Gson().toJson(request)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(view::requestAnchorInfo, throwable -> {
                    // Failures never reach requestAnchorInfo; the view only learns of them through
                    // onShowNetError.
                    ErrorAction.print(throwable);
                    doShowNetError();
                });
    }

    /** Submits the check of the pending request certificateNo, with the device as meta info. */
    public void certify(String certificateNo) {
        // The meta line joins manufacturer, model and SDK release with spaces, e.g. maker "Acme",
        // model "X1" and release "13" give "Acme X1 Android 13".
        AuchorPeopleCertify certify = new AuchorPeopleCertify(certificateNo,
                DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel() + " Android " + DeviceUtils.getSDKVersionName());
        RetrofitFactory.getRetrofit().create(CommonApi.class)
                .anchorCertify(RequestBody.create(JSON, new Gson().toJson(certify)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(bean -> {
                    // Only a non-null answer with code 200 counts as success; any other code, or a
                    // null bean, goes to requestCertifyError.
                    if (bean != null && bean.getCode() == 200) {
                        view.requestCertifyInfo(bean);
                    } else {
                        // bean may be null here, so requestCertifyError must accept null.
                        view.requestCertifyError(bean);
                    }
                }, throwable -> {
                    // A transport failure takes the network-error path, not requestCertifyError,
                    // so the view tells the two failures apart.
                    ErrorAction.print(throwable);
                    doShowNetError();
                });
    }

    @Override
    public void doShowNetError() {
        view.onShowNetError();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onStop(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
    }
}
