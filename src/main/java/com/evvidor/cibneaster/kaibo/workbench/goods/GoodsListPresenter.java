/*
 * Loads goods pages from the KaiBo API and keeps every loaded page in one list, which it hands to
 * the view after each change. Each request runs on an IO thread, delivers its result on the main
 * thread and is bound through the view's bindAutoDispose. currentPage and currentKeywords remember
 * the last request, so doLoadMoreData can ask for the next page and doRefresh can reload page 1
 * with the same filter. Deleting is optimistic: the item leaves the list before the server answers
 * and is put back if the call fails.
 */
package com.evvidor.cibneaster.kaibo.workbench.goods;

import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodUpdateInfoBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsInfoDetailBean;
import com.evvidor.commonlib.base.bean.kaibobean.RemoveGoodsBean;
import com.evvidor.commonlib.base.bean.kaibobean.response.GoodsPageData;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.Gson;
import com.xuexiang.xutil.tip.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GoodsListPresenter implements IGoodsListContract.Presenter {
    /**
     * This same list object is passed to view.onSetAdapter, so the view reads it directly.
     */
    private List<GoodsBean> goodsBeanList = new ArrayList<>();
    private IGoodsListContract.View view;
    private int currentPage;
    private String currentKeywords = "";

    public GoodsListPresenter(IGoodsListContract.View view) {
        this.view = view;
    }

    @Override
    public void doLoadData(int page, int page_size, String keywords) {
        this.currentPage = page;
        this.currentKeywords = keywords;
        // The corp id comes from SPUtil, and the last two arguments are fixed for every request.
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).getGoodsListManager(SPUtil.getInstance().getCorpid(), currentPage, page_size, keywords, "cts", "desc")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<GoodsPageData>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<GoodsPageData> goodsPageDataCorpBaseResponseBean) throws Exception {
                        // On errcode 0 the page is appended and canLoadMore follows hasnextpage ==
                        // 1. Any other errcode appends nothing and republishes the current list,
                        // which shows the empty placeholder if nothing was loaded yet; canLoadMore
                        // is left as it was.
                        if (goodsPageDataCorpBaseResponseBean.getErrcode() == 0) {
                            GoodsPageData goodsPageData = goodsPageDataCorpBaseResponseBean.getData();
                            List<GoodsBean> list = goodsPageData.getList();
                            doSetAdapter(list);
                            if (goodsPageData.getHasnextpage() == 1) {
                                view.canLoadMore(true);
                            } else {
                                view.canLoadMore(false);
                            }
                        } else {
                            doSetAdapter(new ArrayList<>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Loading is hidden and the view is told to show its network-error state.
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void doLoadMoreData() {
        // For example, after page 1 this moves to page 2 and requests the next 20 items with the
        // same keywords.
        currentPage++;
        doLoadData(currentPage, 20, currentKeywords);
    }

    @Override
    public void doShowNoMore() {
        view.onHideLoading();
        view.onShowNoMore();
    }

    @Override
    public void doSetAdapter(List<GoodsBean> list) {
        // Each page is appended rather than replacing the list, so pages add up: page 1 with 20
        // items plus page 2 with 20 items gives 40. A caller that wants a fresh list must clear it
        // first, as doRefresh does.
        goodsBeanList.addAll(list);
        view.onSetAdapter(goodsBeanList);
        view.onHideLoading();
    }

    @Override
    public void removeItem(int position) {
        // The item is removed before the request goes out, so the view drops the row at once.
        GoodsBean removedGoods = goodsBeanList.remove(position);

        RemoveGoodsBean removeGoodsBean = new RemoveGoodsBean();
        removeGoodsBean.setCorpid(SPUtil.getInstance().getCorpid() + "");
        removeGoodsBean.setGoods_id(removedGoods.getGoods_id());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(removeGoodsBean));
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).removeGoodsManager(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<GoodsPageData>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<GoodsPageData> goodsPageDataCorpBaseResponseBean) throws Exception {
                        if (goodsPageDataCorpBaseResponseBean.getErrcode() != 0) {
                            // Math.min keeps the insert index in range. With 3 items, removing
                            // index 2 leaves 2, and reinserting at min(2, 2) = 2 restores the end.
                            // If the list had shrunk to 1 item in the meantime, the item goes in
                            // at 1 instead of throwing.
                            goodsBeanList.add(Math.min(position, goodsBeanList.size()), removedGoods);
                            view.onSetAdapter(goodsBeanList);
                            ToastUtils.toast("删除失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        goodsBeanList.add(Math.min(position, goodsBeanList.size()), removedGoods);
                        view.onSetAdapter(goodsBeanList);
                        doShowNetError();
                        ErrorAction.print(throwable);
                    }
                });
    }

    @Override
    public void updateState(int position, int state) {
        GoodUpdateInfoBean goodUpdateInfoBean = new GoodUpdateInfoBean();
        // The goods id is read at this position before the request, so the position must still
        // point at the same item.
        goodUpdateInfoBean.setGoods_id(goodsBeanList.get(position).getGoods_id() + "");
        goodUpdateInfoBean.setCorpid(SPUtil.getInstance().getCorpid());
        goodUpdateInfoBean.setState(state);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(goodUpdateInfoBean));
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class).updateGoodsInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<GoodsInfoDetailBean>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<GoodsInfoDetailBean> goodsInfoDetailBeanCorpBaseResponseBean) throws Exception {
                        // Only errcode 0 leads to the toast and to view.updateList, which reloads
                        // from page 1.
                        if (goodsInfoDetailBeanCorpBaseResponseBean.getErrcode() == 0) {
                            ToastUtils.toast("更新成功");
                            view.updateList();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }


    @Override
    public void doRefresh() {
        // Clearing is needed because doSetAdapter appends. Without it, page 1 would be added after
        // the rows already loaded.
        if (goodsBeanList.size() != 0) {
            goodsBeanList.clear();
        }
        doLoadData(1, 20, currentKeywords);
    }

    @Override
    public void doShowNetError() {
        view.onHideLoading();
        view.onShowNetError();
    }
}
