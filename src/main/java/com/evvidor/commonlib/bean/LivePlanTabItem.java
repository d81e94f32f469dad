package com.evvidor.commonlib.bean;

import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One day tab of the live plan calendar: the day (startTime to endTime, ms), the company, and the live episodes planned that day.
 */
public class LivePlanTabItem {
    private int index;
    private long startTime;
    private long endTime;
    private String corpId;
    private List<DetailSeriesItem> list;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public List<DetailSeriesItem> getList() {
        return list;
    }

    public void setList(List<DetailSeriesItem> list) {
        this.list = list;
    }

    public LivePlanTabItem() {
    }

    public LivePlanTabItem(int index, long startTime, long endTime) {
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void addListItem(DetailSeriesItem item) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(item);
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /** A dot marks a day that has planned lives. */
    public boolean isShowDot() {
        return !isEmpty();
    }

    /** The tab title: "今天" for the first day, else "MM-dd". */
    public String getDate() {
        return index == 0 ? "今天" : new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(startTime));
    }

    /** The start less 1000 ms, as WorkRequestParam gives it to the live list query. */
    public long getStartTimeNew() {
        return startTime - 1000L;
    }

    @Override
    public String toString() {
        return "LivePlanTabItem{" +
                "index=" + index +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", corpId=" + corpId +
                ", list=" + list +
                '}';
    }
}
