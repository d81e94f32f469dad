/*
 * Declares the contract for the first live tab: the presenter starts a live session (optionally
 * with detail content), updates one, or requests an image, and the view learns whether the start
 * succeeded with a message, that an update finished, or which image to show.
 */
package com.evvidor.cibneaster.kaibo.createlivemsg;

import com.evvidor.commonlib.base.bean.kaibobean.request.RequestLiveStartPatchStopBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestMediaBean;
import com.evvidor.commonlib.base.module.IBasePresenter;
import com.evvidor.commonlib.base.module.IBaseView;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;

public interface ITabLiveTypeAContract {
    interface View extends IBaseView<Presenter> {
        void createLiveStart(boolean isSuccess,String msg);

        void updateOver();

        void showImg(String url, int id);


    }

    interface Presenter extends IBasePresenter {
        void liveCreatePatch(RequestLiveStartPatchStopBean bean);

        void liveCreateStart(RequestLiveStartPatchStopBean requestBean, DetailContentBean detailContentBean);

        void updateCreateStart(RequestLiveStartPatchStopBean bean);

        void exeCreateImg(RequestMediaBean bean);
    }
}
