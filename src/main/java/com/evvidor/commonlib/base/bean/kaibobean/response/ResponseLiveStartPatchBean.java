/*
 * Carries a push URL, a live user id and the start time, the last as both a string and an Integer,
 * each with a getter and setter.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

public class ResponseLiveStartPatchBean {

    private String pushurl;
    /**
     * The Integer fields liveuid and startts stay null when unset, unlike a primitive int field.
     */
    private Integer liveuid;
    private String starttime;
    private Integer startts;

    public String getPushurl() {
        return pushurl;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    public Integer getLiveuid() {
        return liveuid;
    }

    public void setLiveuid(Integer liveuid) {
        this.liveuid = liveuid;
    }

    public Integer getStartts() {
        return startts;
    }

    public void setStartts(Integer startts) {
        this.startts = startts;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}
