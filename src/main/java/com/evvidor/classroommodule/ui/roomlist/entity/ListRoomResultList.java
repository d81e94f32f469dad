/*
 * Serializable container for a list of RoomListDataItemNew entries; it forms the data part of
 * ListRoomResultNew.
 */
package com.evvidor.classroommodule.ui.roomlist.entity;

import java.io.Serializable;
import java.util.List;

public class ListRoomResultList implements Serializable {
    private List<RoomListDataItemNew> list;

    public List<RoomListDataItemNew> getList() {
        return list;
    }

    public void setList(List<RoomListDataItemNew> list) {
        this.list = list;
    }
}
