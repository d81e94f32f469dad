/*
 * Callbacks through which the push presenters report create failure, stream start, private stream
 * start, the stop result and the looked-up city to the screen.
 */
package com.evvidor.rtmp.ui.live.push;

import com.evvidor.commonlib.base.module.IView;

public interface BasePushView extends IView {

    void createLiveFail();

    /**
     * 开始推流
     */
    void startLive(String mLivePushUrl, String mediaid, String starttime);

    void startPrivateLive();

    /**
     * 下播失败
     */
    void stopLiveFail();

    /**
     * 下播完成
     */
    void stopLiveComplete();

    void showLocation(String location);

}
