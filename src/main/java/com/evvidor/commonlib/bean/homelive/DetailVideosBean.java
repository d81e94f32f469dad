/*
 * Describes one video of a series item: id, name, layout, state, URLs and source fields, plus a
 * DetailVideosExtBean extension. It is a plain Serializable bean with no logic of its own.
 * DetailSeriesItem reads the first element of its videos list for duration and name.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

public class DetailVideosBean implements Serializable {

    private String videoid;
    /**
     * DetailSeriesItem.getVideosName returns this for the first video, falling back to "mp4" only
     * when the list is empty.
     */
    private String name;
    private String layout;
    private String isself;
    /**
     * Holds the duration string that DetailSeriesItem.getDuration parses; a null ext there leads
     * to its default of 60.
     */
    private DetailVideosExtBean ext;
    /**
     * Separate from the livestate in DetailSeriesExt, which is the value
     * DetailSeriesItem.getLivestateNew reports.
     */
    private String livestate;
    private String url;
    private String sourcefrom;
    private String sourceid;
    private String reviewfid;
    private String shifturl;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getIsself() {
        return isself;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }

    public DetailVideosExtBean getExt() {
        return ext;
    }

    public void setExt(DetailVideosExtBean ext) {
        this.ext = ext;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourcefrom() {
        return sourcefrom;
    }

    public void setSourcefrom(String sourcefrom) {
        this.sourcefrom = sourcefrom;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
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


    /**
     * Prints only the first five fields; livestate, url and the source fields are left out.
     */
    @Override
    public String toString() {
        return "DetailVideosBean{" +
                "videoid='" + videoid + '\'' +
                ", name='" + name + '\'' +
                ", layout='" + layout + '\'' +
                ", isself='" + isself + '\'' +
                ", ext=" + ext +
                '}';
    }
}
