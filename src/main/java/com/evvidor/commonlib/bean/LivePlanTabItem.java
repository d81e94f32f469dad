package com.evvidor.commonlib.bean;

/**
 * One day tab of the live plan calendar.
 */
public class LivePlanTabItem {
    private int index;
    private long startTime;
    private long endTime;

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

    @Override
    public String toString() {
        return "LivePlanTabItem{" +
                "index=" + index +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
