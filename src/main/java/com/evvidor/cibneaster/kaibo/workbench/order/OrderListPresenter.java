/*
 * Loads orders page by page from the server and keeps every page received since the last reset in
 * one list that it passes to the view. doLoadData stores the query parameters, requests the page
 * on an IO thread and delivers the result on the main thread. doLoadMoreData repeats the stored
 * parameters with the next page number, while doRefresh and doSortChangeRefresh clear the list and
 * start again from the first page. After each successful response the view is told whether more
 * pages remain, and that flag gates its scroll-triggered load-more.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.Code200ResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.OrderBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.OrderPageData;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter implements IOrderListContract.Presenter {

    private IOrderListContract.View view = null;
    /**
     * This list is owned here but shared with the view through onSetAdapter, and each successful
     * response adds one page to it.
     */
    private List<OrderBean> orderBeanList = new ArrayList<>();
    // Advanced whenever the list is cleared; responses from requests started earlier are dropped.
    private int listGeneration = 0;

    public OrderListPresenter(IOrderListContract.View view) {
        this.view = view;
    }

    /**
     * These hold the last requested page and query parameters. doLoadMoreData and doRefresh reuse
     * them, so they must match the latest doLoadData call.
     */
    int currentPage = OrderListFragment.FIRST_PAGE;


    int currentQueryType = 0;

    String currentOrderState = "";
    String currentKeywords = "";

    String currentSort = "ctime,desc";

    @Override
    public void doLoadData(final int currentPage, int currentPageSize, int currentQueryType, String currentOrderState, String currentSort, String currentKeywods) {

        this.currentPage = currentPage;
        this.currentQueryType = currentQueryType;
        this.currentOrderState = currentOrderState;
        this.currentSort = currentSort;
        this.currentKeywords = currentKeywods;
        // Say request A starts at generation 0, then doRefresh raises it to 1 and starts B. When A
        // answers, 0 != 1, so it returns without touching the freshly cleared list or the view.
        final int generation = listGeneration;


        RetrofitFactory.getRetrofit()
                .create(KaiBoAPI.class)
                .getOrderListManager(SPUtil.getInstance().getCorpid()
                        , OrderListPresenter.this.currentPage
                        ,currentPageSize, currentQueryType
                        ,currentOrderState, currentSort, this.currentKeywords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<Code200ResponseBean<OrderPageData>>() {
                    @Override
                    public void accept(Code200ResponseBean<OrderPageData> listResponseBeanResponse) throws Exception {
                        if (generation != listGeneration) {
                            return;
                        }
                        if (listResponseBeanResponse.getCode() == 200) {

                            final OrderPageData goodsdata = listResponseBeanResponse.getData();

                            List<OrderBean> orderBeanList = goodsdata.getList();

                            doSetAdapter(orderBeanList);

                            // For example, page 2 of 3 turns load-more back on, while page 3 of 3
                            // turns it off.
                            if (goodsdata.getPageNum() < goodsdata.getTotalPageNum()) {
                                // There's more data to load, set canLoadMore = true
                                view.canLoadMore(true);
                            } else {
                                // Cancel load more
                                view.canLoadMore(false);
                            }

                        } else {
                            // A non-200 code adds nothing but still updates the view, so an empty
                            // list shows its placeholder. The load-more flag is left alone, which
                            // after a load-more attempt means it stays false.
                            doSetAdapter(new ArrayList<>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (generation != listGeneration) {
                            return;
                        }
                        // On failure the accumulated list stays as it is and only the error view
                        // is shown.
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }


    /**
     * 下拉到最下面时，触发
     */
    @Override
    public void doLoadMoreData() {
        // The pre-increment moves the stored page forward before the request, so after page 1 this
        // asks for page 2.
        doLoadData(++currentPage,OrderListFragment.PAGE_SIZE, currentQueryType, currentOrderState,currentSort, currentKeywords);
    }

    /**
     * 显示没有数据后，刷新，底部显示，“没有更多”的布局。
     */
    @Override
    public void doShowNoMore() {
        view.onHideLoading();
        view.onShowNoMore();
    }

    @Override
    public void doSetAdapter(List<OrderBean> orderBeanList) {
        // New rows are appended, not swapped in; only doRefresh and doSortChangeRefresh reset the
        // list.
        this.orderBeanList.addAll(orderBeanList);
        view.onSetAdapter(this.orderBeanList);
        view.onHideLoading();
    }

    @Override
    public void doRefresh() {
        // The generation is raised before clearing so any response still in flight for the old
        // query is dropped instead of appended.
        listGeneration++;
        if (orderBeanList.size() != 0) {
            orderBeanList.clear();
        }
        doLoadData(OrderListFragment.FIRST_PAGE, OrderListFragment.PAGE_SIZE, currentQueryType, currentOrderState,currentSort,currentKeywords);
    }

    @Override
    public void doSortChangeRefresh(int currentQueryType, String orderState) {
        listGeneration++;
        if (orderBeanList.size() != 0) {
            orderBeanList.clear();
        }
        // The stored sort and keywords are kept, but the new query type and order state are used,
        // and doLoadData stores them for later pages.
        doLoadData(OrderListFragment.FIRST_PAGE, OrderListFragment.PAGE_SIZE, currentQueryType, orderState, currentSort, currentKeywords);
    }

    @Override
    public void doShowNetError() {
        view.onHideLoading();
        view.onShowNetError();
    }

    @Override
    public void removeItem(int position) {
    }

}
