/*
 * Serializable result wrapper whose data field, public and also reachable through its accessors,
 * holds the RoomListDataItem entries.
 */
package com.evvidor.classroommodule.ui.roomlist.entity;

import java.io.Serializable;
import java.util.List;

public class ListRoomResult implements Serializable {
    public List<RoomListDataItem> data;

    public List<RoomListDataItem> getData() {
        return data;
    }

    public void setData(List<RoomListDataItem> data) {
        this.data = data;
    }
}
