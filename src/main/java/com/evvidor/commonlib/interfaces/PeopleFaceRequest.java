/*
 * View and presenter pair for anchor and certification info. The View supplies a Context and
 * anchor request data, and receives anchor info, certify info or a certify error. The Presenter is
 * also a lifecycle presenter; its refresh may throw, and it can show a network error.
 */
package com.evvidor.commonlib.interfaces;

import android.content.Context;

import com.evvidor.commonlib.base.module.IBaseView;
import com.evvidor.commonlib.base.module.ILifecyclePresenter;
import com.evvidor.commonlib.bean.AnchorInfoBase;
import com.evvidor.commonlib.bean.AnchorPeopleRequest;
import com.evvidor.commonlib.bean.CertifyInfoBase;

public interface PeopleFaceRequest {
    interface View extends IBaseView<Presenter> {

        Context getContext();

        AnchorPeopleRequest getAnchorInfo();
        void requestAnchorInfo(AnchorInfoBase infoBase);
        void requestCertifyInfo(CertifyInfoBase certifyInfoBase);

        void requestCertifyError(CertifyInfoBase infoBase);

    }
    interface Presenter extends ILifecyclePresenter {

        void doRefresh()throws Exception;

        void doShowNetError();

    }
}
