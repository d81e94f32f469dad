/*
 * View and presenter pair for a detail list. The View adds long clicks, an up-top click with a
 * type string, player clicks with two positions and a series item, and the current media id and
 * position.
 */
package com.evvidor.commonlib.interfaces;

import com.evvidor.commonlib.base.module.IBaseDetailPresenter;
import com.evvidor.commonlib.base.module.IBaseViewDetail;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;

public interface DetailListRequest {
    interface View extends IBaseViewDetail<Presenter> {
        void onItemLongClick(int position,boolean isClick);
        String goods="goods";
        String video="video";
        void onItemUpTopClick(int position,String type);
        void onPlayerClick(int position, int postion2, DetailSeriesItem detailGoodsListItem);
        String getMediaid();
        int getPosition();
    }
    interface Presenter extends IBaseDetailPresenter {}
}
