/*
 * Declares the contract for the third live tab: the presenter starts or updates a live session and
 * requests a video or an image, and the view hears of video success, a finished update, or a video
 * or image to show by URL and id.
 */
package com.evvidor.cibneaster.kaibo.createlivemsg;

import com.evvidor.commonlib.base.bean.kaibobean.request.RequestLiveStartPatchStopBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestMediaBean;
import com.evvidor.commonlib.base.module.IBasePresenter;
import com.evvidor.commonlib.base.module.IBaseView;

public interface ITabLiveTypeCContract {
    interface View extends IBaseView<Presenter> {
        void videoSuccess();

        void updateOver();

        void showVideo(String url, int id);

        void showImg(String url, int id);
    }

    interface Presenter extends IBasePresenter {
        void liveCreateStart(RequestLiveStartPatchStopBean bean);

        void updateCreateStart(RequestLiveStartPatchStopBean bean);

        void exeCreateVideo(RequestMediaBean bean);

        void exeCreateImg(RequestMediaBean bean);
    }
}
