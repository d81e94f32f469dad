package com.evvidor.commonlib.bean.homelive;

import java.util.List;

/**
 * The goods of a series.
 */
public class DetailSeriesData {
    private List<DetailGoodsListItem> data;
    private List<DetailGoodsListItem> goodsfLists;
    private List<DetailGoodsListItem> lists;

    public List<DetailGoodsListItem> getData() {
        return data;
    }

    public void setData(List<DetailGoodsListItem> data) {
        this.data = data;
    }

    public List<DetailGoodsListItem> getGoodsfLists() {
        return goodsfLists;
    }

    public void setGoodsfLists(List<DetailGoodsListItem> goodsfLists) {
        this.goodsfLists = goodsfLists;
    }

    public List<DetailGoodsListItem> getLists() {
        return lists;
    }

    public void setLists(List<DetailGoodsListItem> lists) {
        this.lists = lists;
    }

    @Override
    public String toString() {
        return "DetailSeriesData{" +
                "data=" + data +
                ", goodsfLists=" + goodsfLists +
                ", lists=" + lists +
                '}';
    }
}
