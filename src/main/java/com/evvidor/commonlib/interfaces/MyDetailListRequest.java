/*
 * Detail list view and presenter pair. Its View adds a long click that takes only a position, plus
 * a current-position getter.
 */
package com.evvidor.commonlib.interfaces;

import com.evvidor.commonlib.base.module.IBaseDetailPresenter;
import com.evvidor.commonlib.base.module.IBaseViewDetail;

public interface MyDetailListRequest {
    interface View extends IBaseViewDetail<Presenter> {
        void onItemLongClick(int position);
        int getPosition();
    }
    interface Presenter extends IBaseDetailPresenter {}
}
