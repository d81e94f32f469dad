/*
 * Declares the presenter and view pair for the order detail screen. The presenter loads an order
 * and its record list by order number, and the view receives the detail and the records once they
 * have loaded.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import com.evvidor.commonlib.base.bean.kaibobean.OrderDetailBean;
import com.evvidor.commonlib.base.bean.kaibobean.OrderRecordArrBean;
import com.evvidor.commonlib.base.module.IBasePresenter;
import com.evvidor.commonlib.base.module.IBaseView;

import java.util.List;

public interface IOrderDetailContract {

    interface Presenter extends IBasePresenter {

        void orderFind(String orderNo);

        void orderRecordList(String orderNo);

        void orderRefund(int type);

    }

    interface View extends IBaseView<Presenter> {
        void showOrderDetail(OrderDetailBean data);

        void showRecordList(List<OrderRecordArrBean> data);
    }

}
