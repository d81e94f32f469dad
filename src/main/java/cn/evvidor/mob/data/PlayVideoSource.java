/*
 * Holds one playable source of a video: its type and origin, a name, identifiers, a view URL, a
 * modification time, a company and sub id, and a nested PlayVideoinfo with stream details. Every
 * field is public, and each getter or setter only reads or writes its one field with no checks or
 * copies, so unset fields keep Java's defaults of null or 0.
 */
package cn.evvidor.mob.data;

import java.util.Date;

public class PlayVideoSource {
    public String type;
    public String sourcefrom;
    public String name;
    public String sourceid;
    public String viewurl;
    public long videoid;
    public PlayVideoinfo videoinfo;
    public int subid;
    public Date mtime;
    public int corpid;

    public int getCorpid() {
        return corpid;
    }

    public Date getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public String getSourcefrom() {
        return sourcefrom;
    }

    public String getSourceid() {
        return sourceid;
    }

    public int getSubid() {
        return subid;
    }

    public String getType() {
        return type;
    }

    public long getVideoid() {
        return videoid;
    }

    public PlayVideoinfo getVideoinfo() {
        return videoinfo;
    }

    public String getViewurl() {
        return viewurl;
    }

    public void setCorpid(int c) {
        corpid = c;
    }

    /**
     * The Date is stored by reference, so later changes to the caller's Date object show through
     * getMtime.
     */
    public void setMtime(Date media_date) {
        mtime = media_date;
    }

    public void setName(String n) {
        name = n;
    }

    public void setSourcefrom(String n) {
        sourcefrom = n;
    }

    public void setSourceid(String n) {
        sourceid = n;
    }

    public void setSubid(int n) {
        subid = n;
    }

    public void setType(String n) {
        type = n;
    }

    public void setVideoid(long n) {
        videoid = n;
    }

    public void setVideoinfo(PlayVideoinfo vi) {
        videoinfo = vi;
    }

    public void setViewurl(String n) {
        viewurl = n;
    }
}
