/*
 * Models one series item of the live home feed, pairing the raw JSON fields with derived getters
 * for display and playback. Reservation data lives in the nested DetailSeriesExt and is read
 * through getReservets, which the reservation name helpers build on; setAorderLive(false) clears
 * it again. The live room comes from the nested DetailSeriesMedia when it has one. Duration, video
 * name and gasket come from the first element of videos or ext.gaskets, each with its own fallback
 * for missing or malformed data. The (name, tplid) constructor builds an item whose reservation
 * lies one hour back, with a one-hour video.
 */
package com.evvidor.commonlib.bean.homelive;

import com.alibaba.fastjson.annotation.JSONField;
import com.evvidor.commonlib.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailSeriesItem implements Serializable {

    private String mediatype;//页面类型
    private String tplid;//模板id，根据tplid判断是否为直播视频
    private String seriesid;
    private String name;//序列名称
    private String alias;//小标题
    /**
     * 简介
     */
    private String abs;
    private String content;
    private String liveroom;

    private List<DetailCoversBean> covers;
    private List<DetailVideosBean> videos;

    private DetailSeriesExt ext;
    private String highlight;
    private int position;//位置
    private String mediaid;

    private int isOrder;//0为不是预约点击，1是预约
    private boolean isAorderLive;
    private long playertime;
    private long seektime;//标记直播中直播点的拖动的进度
    /**
     * fastjson also fills this field from the JSON key "abstract", which cannot be a Java field
     * name; getAbs uses it when abs is missing.
     */
    @JSONField(alternateNames = "abstract")
    private String abstractnew;
    private String imageUrl;
    private int lastPosition;//累积播放记录
    private String medianame;
    private boolean mChecked;//检查状态
    public boolean isVideo;//标识该item为小视频


    /**
     * Returns the reservation time in milliseconds from ext, or 0 when there is no ext or nothing
     * parseable; the reservation name helpers test this value.
     */
    public long getReservets() {
        if (ext != null)
            return ext.getReservetsLong();
        else
            return 0;
    }

    /**
     * The fixed text is returned when ext is missing, when it has neither reservation field, or
     * when the parsed time is 0 or negative; otherwise TimeUtils.getTodayName formats the
     * milliseconds.
     */
    public String getReserveName() {
        if (ext != null && (ext.getReservets() != null || ext.getReservetime() != null)) {
            if (getReservets() > 0)
                return TimeUtils.getTodayName(getReservets());
        }
        return "今天00:00:00";
    }


    /**
     * Shows the raw reservetime text, not the parsed timestamp, so a reservation given only as
     * reservets yields "未知".
     */
    public String getReserveNameDay() {
        if (ext != null && ext.getReservetime() != null) {
            return "开始时间 " + ext.getReservetime();
        }
        return "未知";
    }


    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Falls back to the value read from "abstract" and stores it in abs, so later calls keep
     * returning it even if abstractnew changes afterwards.
     */
    public String getAbs() {
        if (abs == null) {
            abs = abstractnew;
        }
        return abs;
    }

    /**
     * The media's live room wins whenever getLiveroomNew returns a non-empty value; the local
     * liveroom field is used only otherwise.
     */
    public String getLiveroom() {
        if (media != null && media.getLiveroomNew() != null)
            return media.getLiveroomNew();
        return liveroom;
    }

    public void setLiveroom(String liveroom) {
        this.liveroom = liveroom;
    }

    public void setAbs(String abs) {
        this.abs = abs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<DetailCoversBean> getCovers() {
        return covers;
    }

    public void setCovers(List<DetailCoversBean> covers) {
        this.covers = covers;
    }

    public List<DetailVideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<DetailVideosBean> videos) {
        this.videos = videos;
    }

    public DetailSeriesExt getExt() {
        return ext;
    }

    public void setExt(DetailSeriesExt ext) {
        this.ext = ext;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public int getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(int isOrder) {
        this.isOrder = isOrder;
    }

    public boolean isAorderLive() {
        return isAorderLive;
    }

    public void setAorderLive(boolean aorderLive) {
        // Setting true leaves the reservation fields untouched; only false clears them.
        isAorderLive = aorderLive;
        if (!isAorderLive && ext != null)
            ext.setReservetsNull();//取消预约需要清空时间戳的数据
    }

    public long getPlayertime() {
        return playertime;
    }

    public void setPlayertime(long playertime) {
        this.playertime = playertime;
    }

    public long getSeektime() {
        return seektime;
    }

    public void setSeektime(long seektime) {
        this.seektime = seektime;
    }

    public String getAbstractnew() {
        return abstractnew;
    }

    public void setAbstractnew(String abstractnew) {
        this.abstractnew = abstractnew;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public String getMedianame() {
        return medianame;
    }

    public void setMedianame(String medianame) {
        this.medianame = medianame;
    }

    private long cts;

    private int topno;

    private int paytype;

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public int getTopno() {
        return topno;
    }

    public void setTopno(int topno) {
        this.topno = topno;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public boolean ismChecked() {
        return mChecked;
    }

    public void setmChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    private DetailSeriesMedia media;

    public DetailSeriesMedia getMedia() {
        return media;
    }

    public void setMedia(DetailSeriesMedia media) {
        this.media = media;
    }

    /**
     * A null bean leaves imageUrl unchanged.
     */
    public void setImageUrlNew(DetailContentBean currentContentBean) {
        if (currentContentBean != null)
            imageUrl = currentContentBean.getImageUrlNew();
    }

    /**
     * An empty livestate is reported as null, so callers need only a null check.
     */
    public String getLivestateNew() {
        if (ext != null) {
            if (ext.getLivestate() != null && !ext.getLivestate().equals("")) {
                return ext.getLivestate();
            }
        }
        return null;
    }

    /**
     * Scales the stored value by 1000, e.g. 90 becomes 90000.
     */
    public long getSeektimeNew() {
        return seektime * 1000;
    }

    /**
     * Parses seriesid as a number; null or non-numeric text yields 0, which callers cannot tell
     * apart from an id of 0.
     */
    public long getSeriesidNew() {
        if (seriesid != null) {
            try {
                return Long.valueOf(seriesid);
            } catch (Throwable e) {

            }
        }
        return 0;
    }

    /**
     * Reads the duration string from the first video's ext. If there are no videos, the ext is
     * missing, or the string is empty or unparseable, it returns the default of 60.
     */
    public long getDuration() {
        if (videos != null && videos.size() > 0) {
            if (videos.get(0).getExt() != null) {
                String duration = videos.get(0).getExt().getDuration();
                if (duration != null && !duration.equals("")) {
                    try {
                        return Long.valueOf(duration);
                    } catch (Throwable e) {

                    }
                }
            }
        }
        return 60;
    }

    /**
     * Returns the first cover's viewurl, or an empty string, never null.
     */
    public String getImagUrl() {
        String imagUrl = "";
        if (covers != null && covers.size() > 0) {
            if (covers.get(0).getViewurl() != null)
                imagUrl = covers.get(0).getViewurl();
        }
        return imagUrl;
    }

    /**
     * An empty gasket list is reported as null, which lets getGasket take element 0 without a size
     * check.
     */
    public List<String> getGaskets() {
        if (getExt() != null) {
            if (getExt().getGaskets() != null && getExt().getGaskets().size() > 0) {
                return getExt().getGaskets();
            }
        }
        return null;
    }

    public String getGasket() {
        List<String> gaskets = getGaskets();
        if (gaskets != null)
            return gaskets.get(0);
        return null;
    }

    /**
     * Falls back to "mp4" only when there are no videos; the first video's name may itself be
     * null.
     */
    public String getVideosName() {
        if (videos != null && videos.size() > 0) {
            return videos.get(0).getName();
        }
        return "mp4";
    }

    public DetailVideosBean getVideosItem() {
        if (videos == null || videos.size() == 0)
            return null;
        return videos.get(0);
    }

    /**
     * Only a topno of exactly 1 counts as true; 0, 2 and any other value give false.
     */
    public boolean getTopnoNew() {
        return topno == 1;
    }

    public DetailSeriesItem() {
    }

    /**
     * Example: with the clock at 1600003600000 ms, reservets becomes "1600000000", ten digits, so
     * getReservetsLong turns it into 1600000000000, an hour back; getDuration then returns 3600
     * from the single video's ext.
     */
    public DetailSeriesItem(String name, String tplid) {
        this.name = name;
        this.tplid = tplid;
        String reservets = String.valueOf((System.currentTimeMillis() / 1000) - 60 * 60);//当前时间戳减1小时
        ext = new DetailSeriesExt(reservets);
        videos = new ArrayList<>();
        DetailVideosBean detailVideosBean = new DetailVideosBean();
        DetailVideosExtBean detailVideosExtBean = new DetailVideosExtBean();
        detailVideosExtBean.setDuration("3600");//一小时时长
        detailVideosBean.setExt(detailVideosExtBean);
        videos.add(detailVideosBean);
    }

    @Override
    public String toString() {
        return "DetailSeriesItem{" +
                "mediatype='" + mediatype + '\'' +
                ", tplid='" + tplid + '\'' +
                ", seriesid='" + seriesid + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", abs='" + abs + '\'' +
                ", content='" + content + '\'' +
                ", covers=" + covers +
                ", videos=" + videos +
                ", ext=" + ext +
                ", highlight='" + highlight + '\'' +
                ", position=" + position +
                ", mediaid='" + mediaid + '\'' +
                ", isOrder=" + isOrder +
                ", isAorderLive=" + isAorderLive +
                ", playertime=" + playertime +
                ", seektime=" + seektime +
                '}';
    }
}
