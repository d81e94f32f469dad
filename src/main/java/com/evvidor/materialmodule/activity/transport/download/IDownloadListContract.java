/*
 * Pairs the download list presenter and view: the view starts loading with onLoadData and hears it
 * has ended through loadFinish.
 */
package com.evvidor.materialmodule.activity.transport.download;

import com.evvidor.commonlib.base.module.IBaseListView;
import com.evvidor.commonlib.base.module.IBasePresenter;

public interface IDownloadListContract {

    interface Presenter extends IBasePresenter {
        void doLoadData(String... params);
    }

    interface View extends IBaseListView<Presenter> {
        void onLoadData();

        void loadFinish();
    }

}
