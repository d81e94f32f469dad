/*
 * Pairs a view that displays one goods item's details with a presenter that loads them by id and
 * sends changes as a GoodUpdateInfoBean.
 */
package com.evvidor.cibneaster.kaibo.workbench.goods;

import com.evvidor.commonlib.base.bean.kaibobean.GoodUpdateInfoBean;
import com.evvidor.commonlib.base.bean.kaibobean.GoodsInfoDetailBean;
import com.evvidor.commonlib.base.module.IBasePresenter;
import com.evvidor.commonlib.base.module.IBaseView;

public interface IGoodsDetailContract {
    interface View extends IBaseView<Presenter> {

        void showGoodsDetail(GoodsInfoDetailBean goodsInfo);

    }

    interface Presenter extends IBasePresenter {

        void goodsInfo(String id);

        void updateGoodsInfo(GoodUpdateInfoBean goodUpdateInfoBean);

    }
}
