/*
 * Shows a paged, keyword-filtered list of goods and turns row actions into navigation, dialogs or
 * presenter calls. The presenter loads pages and hands back its accumulated list through
 * onSetAdapter. This fragment keeps a reference to that same list and rebuilds the adapter rows
 * from it plus one footer item, so a row position indexes both lists. Scrolling to the bottom asks
 * for the next page only while the canLoadMore flag, which the presenter sets, allows it. Actions
 * chosen on another screen come back as GoodsMoreEvent over EventBus, registered in initView and
 * unregistered in onDestroy.
 */
package com.evvidor.cibneaster.kaibo.workbench.goods;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.LoadingEmptyKaiBoBean;
import com.evvidor.commonlib.base.bean.LoadingEndBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsBean;
import com.evvidor.commonlib.base.module.BaseListFragment;
import com.evvidor.commonlib.binder.LoadingEmptyDynamicViewBinder;
import com.evvidor.commonlib.binder.LoadingEndViewBinder;
import com.evvidor.commonlib.temp_ts.GoodsMoreEvent;
import com.evvidor.commonlib.util.OnLoadMoreListener;
import com.evvidor.commonlib.util.ToastUtils;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsListFragment extends BaseListFragment<IGoodsListContract.Presenter>
        implements IGoodsListContract.View, View.OnClickListener {
    private static final String TAG = "GoodsListFragment";
    GoodsListViewBinder goodsListViewBinder;
    private List<GoodsBean> goodsBeanList = null;
    private String currentKeywords = "";

    /**
     * The keywords travel in the arguments under KEYWORDS. initView reads them back without
     * checking getArguments for null, so the fragment has to be created through this factory.
     */
    public static GoodsListFragment newInstance(String keywords) {
        GoodsListFragment goodsListFragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEYWORDS", keywords);
        goodsListFragment.setArguments(bundle);
        return goodsListFragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        currentKeywords = getArguments().getString("KEYWORDS");

        // This registration pairs with the unregister in onDestroy, and it must happen before any
        // GoodsMoreEvent can reach itemMore.
        EventBus.getDefault().register(this);
        // The adapter wraps oldItems, the same list that onSetAdapter clears and refills. Rows are
        // therefore replaced in place rather than by swapping lists.
        adapter = new MultiTypeAdapter(oldItems);
        goodsListViewBinder = new GoodsListViewBinder(this);
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        // There are three row types: a goods row, an end-of-list footer, and an empty placeholder
        // with a fixed title and hint.
        adapter.register(LoadingEmptyKaiBoBean.class, new LoadingEmptyDynamicViewBinder("暂无商品", "赶快添加商品吧~"));
        adapter.register(GoodsBean.class, goodsListViewBinder);
        recyclerView.setAdapter(adapter);

        //监听RecyclerView滚动到底部接口
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Clearing the flag before the request stops repeated bottom-of-list callbacks
                // from sending duplicate page requests. The flag stays cleared until the presenter
                // reports hasnextpage through canLoadMore.
                if (canLoadMore) {
                    canLoadMore = false;
                    presenter.doLoadMoreData();
                }
            }
        });


    }

    @Override
    protected void initData() throws NullPointerException {
        // The first page load is started from here.
        onLoadData();
    }

    @Override
    public void onSetAdapter(List<?> list) {
        Items items = new Items(list);
        // The list is the presenter's own accumulated list, so a removal the presenter makes is
        // also seen through goodsBeanList without another call.
        goodsBeanList = (List<GoodsBean>) list;

        // Exactly one footer is appended. For example, 0 goods gives one empty-placeholder row,
        // while 20 goods give 21 rows with LoadingEndBean last.
        if (list.size() == 0) {
            items.add(new LoadingEmptyKaiBoBean());
        } else {
            items.add(new LoadingEndBean());
        }

        // clear and addAll keep the same list object the adapter was built with, and
        // notifyDataSetChanged then redraws every row.
        oldItems.clear();
        oldItems.addAll(items);
        adapter.setItems(oldItems);
        adapter.notifyDataSetChanged();
        // stopScroll halts any fling still running over the rows that were just replaced.
        recyclerView.stopScroll();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPresenter(IGoodsListContract.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new GoodsListPresenter(this);
        }
    }

    @Override
    public void onLoadData() {
        // This always asks for page 1 with 20 items per page, using the keywords from the
        // arguments.
        presenter.doLoadData(1, 20, currentKeywords);
    }

    @Override
    public void updateList() {
        // The presenter calls this after a successful state change. doRefresh clears the loaded
        // goods and reloads page 1.
        presenter.doRefresh();
    }

    @Override
    public void canLoadMore(boolean flag) {
        canLoadMore = flag;
    }

    /**
     * 点击商品
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        GoodsBean goodsBean = goodsBeanList.get(position);
        // This is the same route as onItemUpdate but with change_flag false. goods_id is sent as a
        // string built from the bean's value.
        ARouter.getInstance().build("/MainModule/GoodsDetailActivity").withString("goods_id", goodsBean.getGoods_id() + "").withBoolean("change_flag", false).navigation();
    }

    /**
     * 商品更多
     *
     * @param position
     */
    @Override
    public void onItemMore(int position) {
        // Only the row position is passed on, so whatever comes back for this row must be matched
        // by that position.
        ARouter.getInstance().build("/MainModule/GoodsItemMoreActivity").withInt("position", position).navigation();
    }

    @Override
    public void onItemPrice(int position) {
        // When the price dialog closes, notifyDataSetChanged rebinds all rows so they show
        // whatever the bean now holds.
        GoodsPriceDialog goodsPriceDialog = new GoodsPriceDialog(getContext(), this, goodsBeanList.get(position).getGoods_id());
        goodsPriceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                adapter.notifyDataSetChanged();
            }
        });
        goodsPriceDialog.show();
    }

    @Override
    public void onItemState(int position) {
        final int state;
        String style;
        // An item in state 0 is offered state 1; any other state is offered 0. The chosen word
        // goes into the confirmation message and matches the toggle label the view binder shows.
        if (goodsBeanList.get(position).getState() == 0) {
            state = 1;
            style = "上架";
        } else {
            state = 0;
            style = "下架";
        }

        new AlertDialog.Builder(getContext(), R.style.DialogStyle)
                .setCancelable(true)
                .setMessage("请确认，是否" + style + "此商品")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the update. On success the presenter
                        // refreshes the whole list.
                        presenter.updateState(position, state);
                        dialog.cancel();
                    }
                }).create().show();
    }

    @Override
    public void onItemUpdate(int position) {
        GoodsBean goodsBean = goodsBeanList.get(position);
        ARouter.getInstance().build("/MainModule/GoodsDetailActivity").withString("goods_id", goodsBean.getGoods_id() + "").withBoolean("change_flag", true).navigation();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void itemMore(GoodsMoreEvent goodsMoreEvent) {
        // The event's position is used directly as an index into goodsBeanList, the same index the
        // goods rows use.
        String moreType = goodsMoreEvent.getMoreType();
        int position = goodsMoreEvent.getPosition();
        if ("more_type_modi_no".equals(moreType)) {
            GoodsNoDialog goodsNoDialog = new GoodsNoDialog(getContext(), this, goodsBeanList.get(position).getGoods_id());
            goodsNoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    adapter.notifyDataSetChanged();
                }
            });
            goodsNoDialog.show();
        } else if ("more_type_modi_name".equals(moreType)) {
            GoodsNameDialog goodsNameDialog = new GoodsNameDialog(getContext(), this, goodsBeanList.get(position).getGoods_id());
            goodsNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    adapter.notifyDataSetChanged();
                }
            });
            goodsNameDialog.show();
        } else if ("more_type_delete_goods".equals(moreType)) {
            new AlertDialog.Builder(getContext(), R.style.DialogStyle)
                    .setCancelable(true)
                    .setTitle("是否删除已选商品")
                    .setMessage("删除后商品将流失，请谨慎操作")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The presenter first removes the item from the shared list and sends
                            // the delete. Removing the same index from oldItems is valid because
                            // goods rows come before the footer. If the delete fails, the
                            // presenter reinserts the item and calls onSetAdapter, which rebuilds
                            // the rows.
                            presenter.removeItem(position);
                            oldItems.remove(position);
                            adapter.notifyDataSetChanged();
                            dialog.cancel();
                        }
                    }).create().show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int attachLayoutId() {
        // This layout must contain the recyclerView that initView configures.
        return R.layout.gooods_list_layout;
    }
}
