/*
 * View and presenter pair on DetailListCallView, with the same shape as LiveShowGoodsCall.
 */
package com.evvidor.commonlib.interfaces;

import com.evvidor.commonlib.base.module.IBaseDetailPresenter;

public interface PayVideoSetttingCall {
    interface View extends DetailListCallView<Presenter>{}
    interface Presenter extends IBaseDetailPresenter {}
}
