/*
 * Serializable bean describing one live or replay stream. It holds start and end times, channel
 * ids, page URLs for the live and replay pages, the anchor's avatar, a cover image and a state
 * string. No method here links the state to which URL is filled; that depends entirely on whoever
 * sets the fields.
 */
package com.evvidor.commonlib.bean;

import java.io.Serializable;

/**
 * ListLiveExtendsBean 直播流url：
 * 1.是直播：url为liveurl，state为 1
 * 2.已回放：url为reviewurl，state为 2
 * 3.回放中：url为reviewurl，state为 3
 */

public class ListLiveExtendsBean implements Serializable{


    private  String starttime; //string, 直播开始时间
    private  String endtime; //string, 直播结束时间
    /**
     * Serialized together with this bean. A null channel is written as null and read back as null.
     */
    private  ListLiveChannelBean channel; // object, 查询直播间参数
    private  String liveurl; //string,   直播页面Url
    private  String reviewurl; //string, 回看页面Url

    private String headimgurl;   // 主播头像
    /**
     * Stored as a string, so compare it with "1", "2" or "3" rather than ints. Any other string is
     * accepted unchanged.
     */
    private String livestate;  // 1-直播中，2-已回放，3-回放中
    private String liveimgurl;

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public ListLiveChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ListLiveChannelBean channel) {
        this.channel = channel;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public String getReviewurl() {
        return reviewurl;
    }

    public void setReviewurl(String reviewurl) {
        this.reviewurl = reviewurl;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getLiveimgurl() {
        return liveimgurl;
    }

    public void setLiveimgurl(String liveimgurl) {
        this.liveimgurl = liveimgurl;
    }
}
