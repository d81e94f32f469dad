package com.evvidor.commonlib.base.bean.live;

import java.io.Serializable;

/**
 * What a live shopping room needs to start pushing: the room, template and stream settings.
 */
public class StartLiveParamBean implements Serializable {
    private int mediaid;
    private int seriesid;
    private String tplid;
    private String liveName;
    private String liveroom;
    private String definition;
    private int pushtype;
    private String videolayout;

    public int getMediaid() {
        return mediaid;
    }

    public void setMediaid(int mediaid) {
        this.mediaid = mediaid;
    }

    public int getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(int seriesid) {
        this.seriesid = seriesid;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveroom() {
        return liveroom;
    }

    public void setLiveroom(String liveroom) {
        this.liveroom = liveroom;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public int getPushtype() {
        return pushtype;
    }

    public void setPushtype(int pushtype) {
        this.pushtype = pushtype;
    }

    public String getVideolayout() {
        return videolayout;
    }

    public void setVideolayout(String videolayout) {
        this.videolayout = videolayout;
    }

    @Override
    public String toString() {
        return "StartLiveParamBean{" +
                "mediaid=" + mediaid +
                ", seriesid=" + seriesid +
                ", tplid=" + tplid +
                ", liveName=" + liveName +
                ", liveroom=" + liveroom +
                ", definition=" + definition +
                ", pushtype=" + pushtype +
                ", videolayout=" + videolayout +
                '}';
    }
}
