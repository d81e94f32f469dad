/*
 * Serializable wrapper holding a list of LiveListDataItem under data; LiveListApi returns it from
 * getPushList and getRecordList.
 */
package com.evvidor.rtmp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播列表回看List<ListLiveResult>列表bean
 */
public class ListLiveResult implements Serializable {
    public List<LiveListDataItem> getData() {
        return data;
    }

    public void setData(List<LiveListDataItem> data) {
        this.data = data;
    }

    public List<LiveListDataItem> data;
}
