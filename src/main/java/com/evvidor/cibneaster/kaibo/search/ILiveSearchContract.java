/*
 * Pairs the view and presenter callbacks for live search: the view starts loading and handles
 * clicks on series items, and the presenter fetches keyword results and pushes lists and the
 * no-more state back to the view.
 */
package com.evvidor.cibneaster.kaibo.search;

import com.evvidor.commonlib.base.module.IBaseListView;
import com.evvidor.commonlib.base.module.IBasePresenter;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;

import java.util.List;

/**
 * 直播搜索
 */
public interface ILiveSearchContract {

    interface View extends IBaseListView<Presenter> {
        void onLoadData();
        void onPlayerClick(int item, int position, DetailSeriesItem data);
    }

    interface Presenter extends IBasePresenter {
        void doLoadData(String... params);

        void doLoadMoreData();

        void doSetAdapter(List<DetailContentBean> list);

        void doShowNoMore();
    }
}
