/*
 * Shows one paged list of orders for a query type and turns taps on its rows into navigation or
 * dialogs. newInstance puts the query type and keywords into the arguments. initView reads them
 * back and wires up the adapter, the load-more scroll listener and the EventBus subscription, and
 * initData asks the presenter for the first page. The presenter calls onSetAdapter with its whole
 * accumulated list, which is kept as orderBeanList so that row positions reported by
 * OrderListViewBinder index straight into it. An OrderStateSortEvent for the same query type
 * reloads the list filtered by order state.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.LoadingEmptyKaiBoBean;
import com.evvidor.commonlib.base.bean.LoadingEndBean;
import com.evvidor.commonlib.base.bean.kaibobean.OrderBean;
import com.evvidor.commonlib.base.module.BaseListFragment;
import com.evvidor.commonlib.binder.LoadingEmptyDynamicViewBinder;
import com.evvidor.commonlib.binder.LoadingEndViewBinder;
import com.evvidor.commonlib.temp_ts.OrderStateSortEvent;
import com.evvidor.commonlib.util.OnLoadMoreListener;
import com.evvidor.commonlib.util.ToastUtils;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseListFragment<IOrderListContract.Presenter> implements IOrderListContract.View, View.OnClickListener {
    private static final String TAG = "GoodsListFragment";//日志打印

    /**
     * Every fresh load and refresh asks for this page with PAGE_SIZE rows; load-more counts up
     * from it.
     */
    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 20;

    /**
     * This is the same list object the presenter accumulates into and passes to onSetAdapter, and
     * the presenter clears it on refresh, so a position lookup reads whatever the list holds at
     * that moment.
     */
    private List<OrderBean> orderBeanList = null;

    /**
     * Query types 0, 1 and 2 are the ones onOrderStateEvent reloads; initData treats 3 as a
     * keyword search.
     */
    private int currentQueryType = 0;

    private String currentKeywords = "";
    public static OrderListFragment newInstance(int queryType, String keywords) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("query_type", queryType);
        bundle.putString("KEYWORDS", keywords);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        //2-注册事件
        EventBus.getDefault().register(this);

        // Arguments must come from newInstance; without them getArguments() returns null and this
        // line throws.
        currentQueryType = getArguments().getInt("query_type", 0);

        currentKeywords = getArguments().getString("KEYWORDS");

        // Both footer types are registered next to OrderBean because onSetAdapter appends one of
        // them after the orders.
        adapter = new MultiTypeAdapter(oldItems);
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        adapter.register(LoadingEmptyKaiBoBean.class, new LoadingEmptyDynamicViewBinder("暂无订单", ""));
        adapter.register(OrderBean.class, new OrderListViewBinder(this));

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is cleared before the request so more scroll callbacks can't start a
                // second load of the same page; the presenter sets it again once the response
                // shows whether more pages exist.
                if (canLoadMore) {
                    canLoadMore = false;
                    presenter.doLoadMoreData();
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //2-取消注册事件
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected int attachLayoutId() {
        return R.layout.gooods_list_layout;
    }

    //----------------作为主页面独立存在-----
    @Override
    protected void initData() throws NullPointerException {
        // Query type 3 goes to the server as type 0 along with the stored keywords; any other type
        // is sent as is with empty keywords. Both paths pass an empty order state.
        if (currentQueryType == 3) {
            onLoadData(0, "", currentKeywords);
        } else
            onLoadData(currentQueryType, "", "");
    }

    /**
     * 视图层 主动执行代码 只能等外界地主动来推动。
     */
    @Override
    public void onSetAdapter(List<?> goodsBeanList) {
        Items items = new Items(goodsBeanList);
        // Orders fill the first adapter slots and the footer comes after them, so positions 0 to
        // size-1 line up with this list.
        this.orderBeanList = (List<OrderBean>) goodsBeanList;

        // An empty result shows the placeholder with 暂无订单; otherwise an end marker closes the
        // list, so 20 orders make 21 adapter items.
        if (goodsBeanList.size() == 0) {
            items.add(new LoadingEmptyKaiBoBean());
        } else {
            items.add(new LoadingEndBean());
        }

        // oldItems is cleared and refilled instead of replaced, so the adapter keeps the same list
        // instance.
        oldItems.clear();
        oldItems.addAll(items);
        adapter.setItems(oldItems);
        //这个很重要，没这个，单个方法执行刷新就没有用，不会刷新页面，必须所有方法都执行，才会刷新页面。
        adapter.notifyDataSetChanged();
        recyclerView.stopScroll();


    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPresenter(IOrderListContract.Presenter presenter) {
        // A presenter is built around this fragment only when null is passed; a non-null argument
        // is not stored.
        if (presenter == null) {
            this.presenter = new OrderListPresenter(this);
        }
    }


    //-------------------------------------------------------------------M V P-----------------------------------
    /**
     * 触发presenter,执行加载数据的指令。
     */
    @Override
    public void onLoadData(int queryType, String currentOrderState, String keywords) {
        // Each call starts at FIRST_PAGE with PAGE_SIZE rows sorted by ctime descending; the
        // presenter stores these values for later load-more and refresh calls.
        presenter.doLoadData(FIRST_PAGE, PAGE_SIZE,queryType, currentOrderState,"ctime,desc", keywords);
    }
    /**
     * 滚动 滑到底部的时候，回调了canLoadMore(true)--> 读取下一页数据
     */
    @Override
    public void canLoadMore(boolean flag) {
        this.canLoadMore = flag;
    }

    @Override
    public void updateList() {
        presenter.doRefresh();
    }

    /**
     * 点击父布局的回调
     */
    @Override
    public void onItemClick(int position) {
        // The layout position equals the index in orderBeanList because the orders come before the
        // footer.
        OrderBean bean = orderBeanList.get(position);

        ARouter.getInstance().build("/MainModule/OrderDetailActivity")
                .withString("order_no", bean.getOrderNo())
                .navigation();
    }

    @Override
    public void onItemStop(int position) {
        String orderNo = orderBeanList.get(position).getOrderNo();
        StopOrderDialog dialog = new StopOrderDialog(getContext(), this, orderNo);
        // All rows are redrawn when the dialog closes, whatever the dialog did.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();

    }

    @Override
    public void onItemUpdate(int position, int OrderState) {

        // The action depends on the state the row was bound with. State 3 opens the shipping
        // dialog, 6 and 7 open the refund confirmation, the other listed states open the detail
        // page, and any unlisted value does nothing. The button labels set in OrderListViewBinder
        // follow the same split.
        switch (OrderState) {
            case 0://0（已过期），1（待支付）2（已支付）
            case 1://3（待发货），4（待收货）5（确认收货）
            case 2://6（申请退款），7（申请退货）
            case 4://8（已退款），9（已完成）
            case 5:
            case 8:
            case 9:
                OrderBean bean = orderBeanList.get(position);

                ARouter.getInstance().build("/MainModule/OrderDetailActivity")
                        .withString("order_no", bean.getOrderNo())
                        .navigation();
                break;
            case 3:
                /**
                 * 发货
                 */
                AddExpressDialog dialog = new AddExpressDialog(getContext(), this, orderBeanList.get(position).getOrderNo());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
                dialog.show();

                break;
            case 6:
            case 7:
                //申请退款  申请退货  都是一个时间
                ConfirRefundmDialog dialog1 = new ConfirRefundmDialog(getContext(), this, orderBeanList.get(position).getOrderNo());
                dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
                dialog1.show();
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateSortEvent event) {

        int queryType = event.getQueryType();
        // Events for another query type are ignored, so each list instance on the bus reacts only
        // to its own type.
        if (currentQueryType != queryType) {
            return;
        }

        // Only query types 0, 1 and 2 reload, so a matching event of any other type is dropped. A
        // reload keeps the presenter's stored sort and keywords and uses the event's order state.
        if (event.getQueryType() == 0) {
            /**
             * 自主的 订单页面
             */
            presenter.doSortChangeRefresh(0, event.getOrderState());
        } else if (event.getQueryType() == 1) {
            /**
             * 管理的 订单页面
             */
            presenter.doSortChangeRefresh(1, event.getOrderState());
        } else if (event.getQueryType() == 2) {
            /**
             * 直销
             */
            presenter.doSortChangeRefresh(2, event.getOrderState());
        }


    }
}
