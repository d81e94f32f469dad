package com.evvidor.rtmp.ui.live.room;

import com.evvidor.commonlib.base.module.IView;

public interface BaseRoomCreateView extends IView {

    /**
     * 开始推流
     * @param mediaid 对应APP的流id  liveV2Bean.getMediaid()
     * @param pushUrl 直播频道RTMP链接地址 liveV2Bean.getExtendsX().getPushurl()
     */
    void startLive(String pushUrl, String mediaid);

    /**
     * 获取城市文字
     * @param city 城市文字
     */
    void showLocation(String city);

    /**
     * 创建直播失败
     */
    void createLiveFail();

    void stopLiveFail();
    void stopLiveComplete();
    void startPrivateLive();//开始私有云直播
}
