/*
 * Top-level result whose data field holds a ListRoomResultList, which in turn holds the
 * RoomListDataItemNew entries.
 */
package com.evvidor.classroommodule.ui.roomlist.entity;

import java.io.Serializable;

public class ListRoomResultNew implements Serializable {
    public ListRoomResultList data;

    public ListRoomResultList getData() {
        return data;
    }

    public void setData(ListRoomResultList data) {
        this.data = data;
    }
}
