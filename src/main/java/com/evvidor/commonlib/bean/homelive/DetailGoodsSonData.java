package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;
import java.util.List;

/**
 * The goods (with their number and top mark) that a live room lists.
 */
public class DetailGoodsSonData implements Serializable {
    private List<DetailGoodsSonItem> data;

    public List<DetailGoodsSonItem> getData() {
        return data;
    }

    public void setData(List<DetailGoodsSonItem> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DetailGoodsSonData{" +
                "data=" + data +
                '}';
    }
}
