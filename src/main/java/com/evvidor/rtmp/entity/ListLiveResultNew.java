/*
 * Serializable envelope whose data field holds a ListLiveResultList, so the item list sits one
 * level down as data.list.
 */
package com.evvidor.rtmp.entity;

import java.io.Serializable;

/**
 * 直播列表bean
 */
public class ListLiveResultNew implements Serializable {
    public ListLiveResultList getData() {
        return data;
    }

    public void setData(ListLiveResultList data) {
        this.data = data;
    }

    public ListLiveResultList data;
}
