/*
 * Declares the presenter and view pair for the paged order list. The presenter loads pages using
 * paging, time and sort arguments and edits the shown list, while the view handles row actions,
 * paging and reload requests.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import com.evvidor.commonlib.base.bean.kaibobean.OrderBean;
import com.evvidor.commonlib.base.module.IBaseListView;
import com.evvidor.commonlib.base.module.IBasePresenter;

import java.util.List;

public interface IOrderListContract {

    interface Presenter extends IBasePresenter {

        /**
         * doLoadData
         *
         * @param page
         * @param pagesize
         * @param maxtime
         * @param sorttype
         * @param sortorder
         * @param order_source
         */
        void doLoadData(int page, int pagesize,
                        int maxtime, String sorttype, String sortorder,String order_source);

        /**
         * doLoadMoreData
         */
        void doLoadMoreData();

        /**
         * 显示没有更多数据了
         */
        void doShowNoMore();

        /**
         * doSetAdapter
         */
        void doSetAdapter(List<OrderBean> list);

        /**
         * doSortChangeRefresh
         */
        void doSortChangeRefresh(int maxtime, String sorttype);

        /**
         * removeItem
         */
        void removeItem(int position);


    }

    interface View extends IBaseListView<Presenter> {

        /**
         * canLoadMore
         *
         * @param can
         */
        void canLoadMore(boolean can);

        void onItemClick(int position);

        void onItemStop(int position);

        void onItemUpdate(int position, int level);

        void onLoadData(int i, String sortType, String sortOrder);

        /**
         * Called by AddExpressDialog and ConfirRefundmDialog after a successful server change so
         * that the list shows the new order state.
         */
        void updateList();
    }

}
