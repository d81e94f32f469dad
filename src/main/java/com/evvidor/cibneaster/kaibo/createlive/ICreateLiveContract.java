/*
 * Declares the contract between the create-live-room screen and its presenter: the presenter sends
 * create, update and image requests, and the view gets back a success flag with a media id, or an
 * image URL and id.
 */
package com.evvidor.cibneaster.kaibo.createlive;

import com.evvidor.commonlib.base.bean.kaibobean.request.RequestCreateLiveBean;
import com.evvidor.commonlib.base.bean.kaibobean.request.RequestMediaBean;
import com.evvidor.commonlib.base.module.IBasePresenter;
import com.evvidor.commonlib.base.module.IBaseView;

public interface ICreateLiveContract {
    interface View extends IBaseView<Presenter> {
        void createLiveRoom(boolean isSuccess,int mediaid);

        void showImg(String url,int id);
    }

    interface Presenter extends IBasePresenter {
        void createLiveRoom(RequestCreateLiveBean bean);

        void updateLiveRoom(RequestCreateLiveBean bean);

        void exeCreateImg(RequestMediaBean bean);
    }
}
