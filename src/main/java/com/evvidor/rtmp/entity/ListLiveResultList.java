/*
 * Serializable holder for a list of LiveListDataItemNew, kept in a private field reached only
 * through getList and setList.
 */
package com.evvidor.rtmp.entity;

import java.io.Serializable;
import java.util.List;

public class ListLiveResultList implements Serializable {

    public List<LiveListDataItemNew> getList() {
        return list;
    }

    public void setList(List<LiveListDataItemNew> list) {
        this.list = list;
    }

    private List<LiveListDataItemNew> list;
}
