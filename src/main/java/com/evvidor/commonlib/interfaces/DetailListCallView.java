/*
 * Detail list view contract: data refresh, item clicks with a flag, and the current media id and
 * position.
 */
package com.evvidor.commonlib.interfaces;

import com.evvidor.commonlib.base.module.IBaseView;

public interface DetailListCallView<T>  extends IBaseView<T> {

    void updataData();

    void onItemClick(int position, boolean isClick);

    String getMediaid();

    int getPosition();

}
