package com.evvidor.commonlib.bean.material;

import java.io.Serializable;

/**
 * A live shopping video to play.
 */
public class KBVideoBean implements Serializable {
    private String url;
    private String title;
    private String fid;
    private String size;
    private String time;
    private String sourceid;
    private String imageUrl;
    private String isself;
    private String sourcefrom;
    private String livestate;
    private String reviewfid;
    private String shifturl;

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

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsself() {
        return isself;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }

    public String getSourcefrom() {
        return sourcefrom;
    }

    public void setSourcefrom(String sourcefrom) {
        this.sourcefrom = sourcefrom;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getReviewfid() {
        return reviewfid;
    }

    public void setReviewfid(String reviewfid) {
        this.reviewfid = reviewfid;
    }

    public String getShifturl() {
        return shifturl;
    }

    public void setShifturl(String shifturl) {
        this.shifturl = shifturl;
    }

    @Override
    public String toString() {
        return "KBVideoBean{" +
                "url=" + url +
                ", title=" + title +
                ", fid=" + fid +
                ", size=" + size +
                ", time=" + time +
                ", sourceid=" + sourceid +
                ", imageUrl=" + imageUrl +
                ", isself=" + isself +
                ", sourcefrom=" + sourcefrom +
                ", livestate=" + livestate +
                ", reviewfid=" + reviewfid +
                ", shifturl=" + shifturl +
                '}';
    }
}
