/*
 * Contract between the goods list view and its presenter. The presenter loads pages by page
 * number, page size and keyword, supplies the adapter data and changes or removes rows by
 * position. The view reports taps on a row, update, price, state and more by position. updateList
 * is the reload hook the edit dialogs call after a successful save.
 */
package com.evvidor.cibneaster.kaibo.workbench.goods;

import com.evvidor.commonlib.base.bean.kaibobean.GoodsBean;
import com.evvidor.commonlib.base.module.IBaseListView;
import com.evvidor.commonlib.base.module.IBasePresenter;

import java.util.List;

public interface IGoodsListContract {

    interface Presenter extends IBasePresenter {
        void doSetAdapter(List<GoodsBean> userBeanList);

        void doShowNoMore();

        void doLoadData(int page, int pageSize, String keyword);

        void doLoadMoreData();

        void updateState(int position, int state);

        void removeItem(int position);
    }

    interface View extends IBaseListView<Presenter> {
        void onLoadData();

        void canLoadMore(boolean load);

        void onItemClick(int position);

        void onItemUpdate(int position);

        void onItemPrice(int position);

        void onItemState(int position);

        void onItemMore(int position);

        void updateList();

    }
}
