package com.evvidor.commonlib.bean.homelive;

import java.util.List;

/**
 * The goods of one episode.
 */
public class DetailGoodsSonData {
    private List<DetailGoodsListItem> data;
    private List<DetailGoodsListItem> goodsfLists;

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

    @Override
    public String toString() {
        return "DetailGoodsSonData{" +
                "data=" + data +
                ", goodsfLists=" + goodsfLists +
                '}';
    }
}
