/*
 * View and presenter pair that reuses DetailListCallView, typed by this Presenter.
 */
package com.evvidor.commonlib.interfaces;

import com.evvidor.commonlib.base.module.IBaseDetailPresenter;

public interface LiveShowGoodsCall {
    interface View extends DetailListCallView<Presenter>{}
    interface Presenter extends IBaseDetailPresenter {}
}
