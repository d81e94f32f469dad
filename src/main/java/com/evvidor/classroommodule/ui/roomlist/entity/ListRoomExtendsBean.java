package com.evvidor.classroommodule.ui.roomlist.entity;

import java.io.Serializable;

/**
 * The "extends" object of a classroom list item: the live's times (starttime as text, startts in
 * seconds), its channel ids (IM group, control and whiteboard), its pages and state ("end" once
 * the class is over and only the replay is left).
 */
public class ListRoomExtendsBean implements Serializable {
    private String starttime;
    private String endtime;
    private long startts;
    private ListRoomChannelBean channel;
    private String liveurl;
    private String reviewurl;
    private String headimgurl;
    private String livestate;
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

    public long getStartts() {
        return startts;
    }

    public void setStartts(long startts) {
        this.startts = startts;
    }

    public ListRoomChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ListRoomChannelBean channel) {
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
