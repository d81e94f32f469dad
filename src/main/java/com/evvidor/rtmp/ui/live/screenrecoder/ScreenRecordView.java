/*
 * Callbacks through which RecorderV2Presenter reports live creation, stopping and the resolved
 * city back to the screen.
 */
package com.evvidor.rtmp.ui.live.screenrecoder;

import com.evvidor.commonlib.base.module.IView;

public interface ScreenRecordView extends IView {
    void createLiveFail();

    void startLive(String pushUrl,String mediaid,String createTime);

    void stopLiveFail();

    void stopLiveComplete();

    void showLocation(String aCity);
}
