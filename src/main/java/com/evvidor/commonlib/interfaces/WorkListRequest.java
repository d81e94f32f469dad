/*
 * Work list view and presenter pair. The View adds a player click that carries an index, a
 * position and the clicked series item.
 */
package com.evvidor.commonlib.interfaces;

import com.evvidor.commonlib.base.module.IBaseDetailPresenter;
import com.evvidor.commonlib.base.module.IBaseViewDetail;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;

public interface WorkListRequest {
    interface View extends IBaseViewDetail<Presenter> {
        void onPlayerClick(int index, int position, DetailSeriesItem detailSeriesItem);
    }
    interface Presenter extends IBaseDetailPresenter {}
}
