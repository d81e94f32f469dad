/*
 * Pairs a list view with its presenter: the view triggers loading, and the presenter fetches
 * search pages, pushes the collected file list back, and signals when no more pages remain.
 */
package com.evvidor.materialmodule.activity.search;

import com.evvidor.commonlib.base.module.IBaseListView;
import com.evvidor.commonlib.base.module.IBasePresenter;
import com.evvidor.materialmodule.bean.SearchCloudFileBean;

import java.util.List;

public interface ISearchContract {
    interface View extends IBaseListView<Presenter> {
        void onLoadData();
    }
    interface Presenter extends IBasePresenter {
        void doLoadData(String... param);
        void doLoadMoreData();
        void doSetAdapter(List<SearchCloudFileBean> filelist);
        void doShowNoMore();
    }
}
