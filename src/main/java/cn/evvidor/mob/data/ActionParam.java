/*
 * Serializable holder for the parameters of a component action, such as channel, column, media and
 * play identifiers. Every field is public and also has a getter and a setter, so callers can use
 * either form.
 */
package cn.evvidor.mob.data;

import java.io.Serializable;

public class ActionParam implements Serializable {

    public String mediaType;
    public String columnname;
    public String sid;
    public String channelid;
    public String arg1;
    public String mid;
    public String columnid;
    public String channelname;
    public String playact;
    /**
     * The field what is a primitive int, so an unset value reads as 0 rather than null, unlike the
     * String fields.
     */
    public int what;

    public String getArg1() {
        return arg1;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getColumnid() {
        return columnid;
    }

    public String getColumnname() {
        return columnname;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMid() {
        return mid;
    }

    public String getPlayact() {
        return playact;
    }

    public String getSid() {
        return sid;
    }

    public int getWhat() {
        return what;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPlayact(String playact) {
        this.playact = playact;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
