/*
 * Serializable record of thirteen string fields describing one video source entry, each public
 * with a plain getter and setter. Every value, isself included, is kept as a String, so callers
 * compare text rather than numbers or booleans. Any field may be null, since no constructor or
 * setter supplies a default.
 */
package cn.evvidor.mob.components.news;

import java.io.Serializable;

public class ShortVideoUrlList implements Serializable {
    public String name;
    public String type;
    /**
     * url and playurl are independent fields; setting one never updates the other.
     */
    public String url;
    public String playurl;
    public String code;
    public String sourcefrom;
    public String mimetype;
    public String videotype;
    public String videoinfo;
    public String sourceid;
    /**
     * Because isself is a String, checks on it need a text comparison such as equals, not ==.
     */
    public String isself;
    public String vodid;
    public String cat;

    public String getVodid() {
        return vodid;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public String getName() {
        return name;
    }
    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    /**
     * setName acts on the same field as getName, although the cat accessors sit between them.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSourcefrom() {
        return sourcefrom;
    }

    public void setSourcefrom(String sourcefrom) {
        this.sourcefrom = sourcefrom;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getVideoinfo() {
        return videoinfo;
    }

    public void setVideoinfo(String videoinfo) {
        this.videoinfo = videoinfo;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getIsself() {
        return isself;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }

}
