/*
 * Serializable record for one room list entry. It holds string fields for the id, name, image and
 * CDN addresses, begin time and related values. It also has a video type and display fields for
 * the formatted time and the user's icon and name. Every member is a plain getter or setter with
 * no checks.
 */
package com.evvidor.classroommodule.ui.roomlist.entity;

import java.io.Serializable;

public class RoomListDataItem implements Serializable {
    private String Liveid;
    private String Livename;
    private String IMGURL;
    private String CDNURL;
    private String URLType;
    private String Begintime;
    private String Subid;
    private String Timeshiftdays;

    /**
     * These are static, so they are never part of an instance's serialized state, and transient
     * has no effect on them.
     */
    public static final transient int live_type = 1;
    public static final transient int lookback_type = 2;

    /**
     * Transient, so Java serialization skips it; a deserialized copy has videoType 0, which equals
     * neither constant above.
     */
    private transient int videoType;
    private String formatTime;
    private String userIcon;
    private String userName;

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
        // The parameter differs from the field only in case, so the bare name Liveid refers to the
        // field.
        Liveid = liveid;
    }

    public String getLivename() {
        return Livename;
    }

    public void setLivename(String livename) {
        Livename = livename;
    }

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
}
