/*
 * Holds the extended settings of a live series item (push type, reservation and start timestamps,
 * gaskets, anchors, live state, layout, resolution) as a Serializable bean. Most members are plain
 * accessors. The one piece of logic is getReservetsLong, which turns the reservation time into
 * milliseconds and caches it in reservetsTime; the time comes either as the numeric reservets
 * string or as the reservetime text. setReservetsNull clears all three reservation fields together
 * so that the cache and its sources stay in step.
 */
package com.evvidor.commonlib.bean.homelive;

import com.evvidor.commonlib.util.TimeUtils;

import java.io.Serializable;
import java.util.List;

public class DetailSeriesExt implements Serializable {

    /**
     * 推送类型
     */
    private String pushtype;
    /**
     * 预定开始时间戳
     */
    private String reservets;
    /**
     * 开始时间戳
     */
    private String startts;
    /**
     * 开始时间
     */
    private String starttime;
    /**
     * 直播垫片
     */
    private List<String> gaskets;
    /**
     * 主播设置
     */
    private List<DetailAnchors> anchors;

    /**
     * 直播状态
     */
    private String livestate;
    /**
     * 默认布局效果
     */
    private String videolayout;
    /**
     * 推流视频分辨率
     */
    private int definition;
    /**
     * 预定开始时间
     */
    private String reservetime;
    /**
     * 推流输入通道状态
     */
    private int pushinputtype;
    /**
     * 缓存起来的开始时间戳
     */
    private long reservetsTime;


    public DetailSeriesExt() {

    }

    /**
     * Seeds an item with only a reservation timestamp; every other field keeps its default, so
     * getReservetsLong parses this string on its first call.
     */
    public DetailSeriesExt(String reservets) {
        this.reservets = reservets;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public String getReservetime() {
        return reservetime;
    }

    public void setReservetime(String reservetime) {
        this.reservetime = reservetime;
    }


    public List<String> getGaskets() {
        return gaskets;
    }

    public void setGaskets(List<String> gaskets) {
        this.gaskets = gaskets;
    }

    public List<DetailAnchors> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<DetailAnchors> anchors) {
        this.anchors = anchors;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getVideolayout() {
        return videolayout;
    }

    public void setVideolayout(String videolayout) {
        this.videolayout = videolayout;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStartts() {
        return startts;
    }

    public void setStartts(String startts) {
        this.startts = startts;
    }

    public String getReservets() {
        return reservets;
    }

    public void setReservets(String reservets) {
        this.reservets = reservets;
    }

    public int getPushinputtype() {
        return pushinputtype;
    }

    public void setPushinputtype(int pushinputtype) {
        this.pushinputtype = pushinputtype;
    }

    public long getReservetsTime() {
        return reservetsTime;
    }

    public void setReservetsTime(long reservetsTime) {
        this.reservetsTime = reservetsTime;
    }

    /**
     * Resets reservetsTime to 0 as well as nulling both sources, so the next getReservetsLong call
     * finds nothing to parse and returns 0 instead of a stale cached value.
     */
    public void setReservetsNull() {
        reservets = null;
        reservetime = null;
        reservetsTime = 0;
    }

    /**
     * Computes lazily: a non-zero reservetsTime is returned as is, so setReservets after the first
     * successful call has no effect until the cache is cleared by setReservetsNull or
     * setReservetsTime(0). A result of 0 is not treated as cached and is recomputed on every call.
     */
    public long getReservetsLong() {
        if (reservetsTime == 0) {
            if (reservets != null && !reservets.equals("0")) {
                try {
                    // A non-numeric string makes Long.valueOf throw, and the catch leaves
                    // reservetsTime at 0. Example: "1600000000" has ten digits, so it is read as
                    // seconds and becomes 1600000000000; a thirteen-digit value is kept as
                    // milliseconds.
                    reservetsTime = Long.valueOf(reservets);
                    // 10位为秒级时间戳，转换为毫秒
                    if (reservets.length() == 10) {
                        reservetsTime = reservetsTime * 1000;
                    }
                } catch (Throwable e) {
                }
            } else {
                // Only reached when reservets is null or "0"; the reservetime text is then
                // converted by TimeUtils.getStringToDateLong.
                if (reservetime != null)
                    reservetsTime = TimeUtils.getStringToDateLong(reservetime);
            }
        }
        return reservetsTime;
    }


    @Override
    public String toString() {
        return "DetailSeriesExt{" +
                "pushtype='" + pushtype + '\'' +
                ", reservets='" + reservets + '\'' +
                ", startts='" + startts + '\'' +
                ", starttime='" + starttime + '\'' +
                ", gaskets=" + gaskets +
                ", anchors=" + anchors +
                ", livestate='" + livestate + '\'' +
                ", videolayout='" + videolayout + '\'' +
                ", definition=" + definition +
                ", reservetime='" + reservetime + '\'' +
                ", pushinputtype=" + pushinputtype +
                ", reservetsTime=" + reservetsTime +
                '}';
    }
}
