/*
 * Carries one video entry as four Strings: type, live state, play URL and play type. Each has a
 * plain getter and setter, so any field left unset reads as null.
 */
package com.evvidor.commonlib.base.bean;

public class ListRoomVideoData {
    private String videotype;
    private String livestate;
    private String playurl;
    private String playtype;

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getPlaytype() {
        return playtype;
    }

    public void setPlaytype(String playtype) {
        this.playtype = playtype;
    }
}
