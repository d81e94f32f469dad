/*
 * Loads one order's detail and its record history for the detail view over the KaiBo API. Both
 * requests run on the io scheduler, deliver on the main thread and are bound to the view's
 * lifecycle through bindAutoDispose. Each one passes data to the view only on its own success
 * code; any other response, and any thrown error, leaves the view unchanged, and errors are
 * printed. The refresh, network-error and refund methods have empty bodies.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import com.evvidor.commonlib.base.api.KaiBoAPI;
import com.evvidor.commonlib.base.bean.Code200ResponseBean;
import com.evvidor.commonlib.base.bean.CorpBaseResponseBean;
import com.evvidor.commonlib.base.bean.kaibobean.OrderDetailBean;
import com.evvidor.commonlib.base.bean.kaibobean.OrderRecordArrBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OrderDedatilPresenter implements IOrderDetailContract.Presenter {

    private IOrderDetailContract.View view;

    /**
     * The view is the target of both result callbacks and supplies their AutoDispose binding.
     */
    public OrderDedatilPresenter(IOrderDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void doRefresh() {

    }

    @Override
    public void doShowNetError() {

    }


    /**
     * Sends the stored corp id together with the order number. This endpoint signals success with
     * code 200, and the view receives the detail only in that case.
     */
    @Override
    public void orderFind(String orderNo) {

        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .getOrderFindDetail(SPUtil.getInstance().getCorpid(), orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<Code200ResponseBean<OrderDetailBean>>() {
                    @Override
                    public void accept(Code200ResponseBean<OrderDetailBean> detailsBeanCode200ResponseBean) throws Exception {

                        if (detailsBeanCode200ResponseBean.getCode() == 200) {
                            view.showOrderDetail(detailsBeanCode200ResponseBean.getData());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });

    }

    /**
     * Success here is errcode 0 instead of code 200, and unlike orderFind no corp id is sent, only
     * the order number.
     */
    @Override
    public void orderRecordList(String orderNo) {
        RetrofitFactory.getRetrofit().create(KaiBoAPI.class)
                .orderRecordList(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CorpBaseResponseBean<List<OrderRecordArrBean>>>() {
                    @Override
                    public void accept(CorpBaseResponseBean<List<OrderRecordArrBean>> listCorpBaseResponseBean) throws Exception {
                        // Any errcode other than 0 is dropped without a message, so the record
                        // list keeps its earlier contents.
                        if (listCorpBaseResponseBean.getErrcode() == 0) {
                            view.showRecordList(listCorpBaseResponseBean.getData());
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
    public void orderRefund(int type) {

    }
}
