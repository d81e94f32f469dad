package com.evvidor.commonlib.bean.material;

import java.io.Serializable;

/**
 * A video to play.
 */
public class VideoBean implements Serializable {
    private String url;
    private String title;
    private String fid;
    private String size;
    private String time;
    private String name;
    private String mediaid;
    private String mediatype;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    @Override
    public String toString() {
        return "VideoBean{" +
                "url=" + url +
                ", title=" + title +
                ", fid=" + fid +
                ", size=" + size +
                ", time=" + time +
                ", name=" + name +
                ", mediaid=" + mediaid +
                ", mediatype=" + mediatype +
                '}';
    }
}
