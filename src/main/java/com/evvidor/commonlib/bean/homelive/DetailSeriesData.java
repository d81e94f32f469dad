package com.evvidor.commonlib.bean.homelive;

import com.evvidor.commonlib.interfaces.HomeListRequest;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the episodes (series items) of a live room; hasnextpage is 1 while more pages follow.
 */
public class DetailSeriesData implements Serializable, HomeListRequest<DetailSeriesItem> {
    private List<DetailSeriesItem> lists;
    private int hasnextpage;

    public List<DetailSeriesItem> getLists() {
        return lists;
    }

    public void setLists(List<DetailSeriesItem> lists) {
        this.lists = lists;
    }

    public int getHasnextpage() {
        return hasnextpage;
    }

    public void setHasnextpage(int hasnextpage) {
        this.hasnextpage = hasnextpage;
    }

    @Override
    public List<DetailSeriesItem> getListCustom() {
        return lists;
    }

    /**
     * Numbers the items consecutively from start. A null list is left alone.
     */
    @Override
    public void addPosition(int start) {
        if (lists == null) {
            return;
        }
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setPosition(start + i);
        }
    }

    @Override
    public int getHasnextpageCustom() {
        return hasnextpage;
    }

    @Override
    public String getDataType() {
        return "DetailSeriesData";
    }

    @Override
    public String toString() {
        return "DetailSeriesData{" +
                "lists=" + lists +
                ", hasnextpage=" + hasnextpage +
                '}';
    }
}
