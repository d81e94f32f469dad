/*
 * Serializable bean for one entry of the older live and look-back list, where every server field
 * is a String behind a plain getter and setter. Alongside the server fields it carries formatTime,
 * userIcon and userName for display, plus an int videoType that is left out of Java-serialized
 * state.
 */
package com.evvidor.rtmp.entity;

import java.io.Serializable;

public class LiveListDataItem implements Serializable {

    /**
     * Int codes 1 and 2, the same numbers the URLType comment gives for live and look-back, but
     * URLType stores them as strings, so the two never compare equal directly. The transient
     * modifier has no effect on static fields.
     */
    public transient static final int live_type = 1;
    public transient static final int lookback_type = 2;
    /**
     * Marked transient, so Java serialization drops it and a deserialized copy reads 0, which
     * matches neither live_type nor lookback_type.
     */
    private transient int videoType;
    private String Liveid; //直播id

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getLiveid() {
        return Liveid;
    }

    public void setLiveid(String liveid) {
        Liveid = liveid;
    }

    public String getLivename() {
        return Livename;
    }

    public void setLivename(String livename) {
        Livename = livename;
    }

    private String Livename; //直播名字

    public String getCDNURL() {
        return CDNURL;
    }

    public void setCDNURL(String CDNURL) {
        this.CDNURL = CDNURL;
    }

    public String getURLType() {
        return URLType;
    }

    public void setURLType(String URLType) {
        this.URLType = URLType;
    }

    public String getBegintime() {
        return Begintime;
    }

    public void setBegintime(String begintime) {
        Begintime = begintime;
    }

    public String getSubid() {
        return Subid;
    }

    public void setSubid(String subid) {
        Subid = subid;
    }

    public String getTimeshiftdays() {
        return Timeshiftdays;
    }

    public void setTimeshiftdays(String timeshiftdays) {
        Timeshiftdays = timeshiftdays;
    }

    public String getIMGURL() {
        return IMGURL;
    }

    public void setIMGURL(String IMGURL) {
        this.IMGURL = IMGURL;
    }

    private String CDNURL; //直播地址
    private String URLType; // 1 直播 2 回看
    private String Begintime;
    private String Subid; //子客户ID

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * formatTime, userIcon and userName carry no logic here; they are plain slots read and written
     * only through their getters and setters.
     */
    private String formatTime; //处理显示的时间
    private String userIcon;
    private String userName;

    private String Timeshiftdays; //时移天数
    private String IMGURL; //图片URL
}
