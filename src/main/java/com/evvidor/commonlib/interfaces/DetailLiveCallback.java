/*
 * Callback for live detail data: a refresh request, a data size, and the series and goods item
 * lists.
 */
package com.evvidor.commonlib.interfaces;

import com.evvidor.commonlib.bean.homelive.DetailGoodsListItem;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;

import java.util.List;

public interface DetailLiveCallback {
    void detailRefresh();
    void setDataSzie(int size);
    void setSeriesList(List<DetailSeriesItem> detailSeriesItemList);
    void setGoodsList(List<DetailGoodsListItem> detailGoodsListItemList);
}
