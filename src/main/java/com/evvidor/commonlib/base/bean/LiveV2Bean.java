/*
 * Models a live room as a Serializable bean with numeric mediaid and seriesid, a name, a tplid
 * string and a nested ExtendsX. ExtendsX holds pushurl, playurl, starttime and endtime. Because
 * ExtendsX is a static nested class, it can be built, stored and serialized without a LiveV2Bean
 * around it.
 */
package com.evvidor.commonlib.base.bean;

import java.io.Serializable;

/**
 * A live room as the v2 live API answers it.
 */
public class LiveV2Bean implements Serializable {
    /**
     * mediaid and seriesid are long, so ids past 2147483647 fit; both read 0 until set.
     */
    private long mediaid;
    private long seriesid;
    private String name;
    private String tplid;
    /**
     * ExtendsX must stay Serializable, or serializing a LiveV2Bean whose extendsX is non-null
     * fails with NotSerializableException.
     */
    private ExtendsX extendsX;

    public long getMediaid() {
        return mediaid;
    }

    public void setMediaid(long mediaid) {
        this.mediaid = mediaid;
    }

    public long getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(long seriesid) {
        this.seriesid = seriesid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public ExtendsX getExtendsX() {
        return extendsX;
    }

    public void setExtendsX(ExtendsX extendsX) {
        this.extendsX = extendsX;
    }

    @Override
    public String toString() {
        return "LiveV2Bean{" +
                "mediaid=" + mediaid +
                ", seriesid=" + seriesid +
                ", name=" + name +
                ", tplid=" + tplid +
                ", extendsX=" + extendsX +
                '}';
    }

    public static class ExtendsX implements Serializable {
        private String pushurl;
        private String playurl;
        /**
         * starttime and endtime are kept as raw strings. Nothing here parses or orders them, so a
         * caller that compares two rooms by time must parse them first.
         */
        private String starttime;
        private String endtime;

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

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        @Override
        public String toString() {
            return "ExtendsX{" +
                    "pushurl=" + pushurl +
                    ", playurl=" + playurl +
                    ", starttime=" + starttime +
                    ", endtime=" + endtime +
                    '}';
        }
    }
}
