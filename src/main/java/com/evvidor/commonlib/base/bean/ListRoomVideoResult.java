/*
 * Wraps the ListRoomVideoData entries of one answer in a single data field.
 */
package com.evvidor.commonlib.base.bean;

import java.util.List;

/**
 * The videos of a live room.
 */
public class ListRoomVideoResult {
    /**
     * Null until setData is called; toString then prints data=null.
     */
    private List<ListRoomVideoData> data;

    public List<ListRoomVideoData> getData() {
        return data;
    }

    public void setData(List<ListRoomVideoData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ListRoomVideoResult{" +
                "data=" + data +
                '}';
    }
}
