/*
 * Holds series, program and live ids as ints, plus push and play URLs as Strings, each behind a
 * plain getter and setter. Ids left unset read as 0 and URLs as null.
 */
package com.evvidor.commonlib.base.bean;

public class LiveBean {

    private int seriesid;
    private int programid;
    private int liveid;
    private String pushurl;
    private String playurl;

    public int getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(int seriesid) {
        this.seriesid = seriesid;
    }

    public int getProgramid() {
        return programid;
    }

    public void setProgramid(int programid) {
        this.programid = programid;
    }

    public int getLiveid() {
        return liveid;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public String getPushurl() {
        return pushurl;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }
}
