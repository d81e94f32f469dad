/*
 * Holds one page of GoodsBean items together with a total and a hasnextpage value, all stored as
 * received.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

import com.evvidor.commonlib.base.bean.kaibobean.GoodsBean;
import java.util.List;

/**
 * A page of goods.
 */
public class GoodsPageData {
    private List<GoodsBean> list;
    /**
     * total is kept separately from list.size(), and nothing here keeps the two consistent.
     */
    private int total;
    /**
     * Held as an int that this class does not interpret, so callers decide which values mean that
     * another page exists.
     */
    private int hasnextpage;

    public List<GoodsBean> getList() {
        return list;
    }

    public void setList(List<GoodsBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getHasnextpage() {
        return hasnextpage;
    }

    public void setHasnextpage(int hasnextpage) {
        this.hasnextpage = hasnextpage;
    }

    @Override
    public String toString() {
        return "GoodsPageData{" +
                "list=" + list +
                ", total=" + total +
                ", hasnextpage=" + hasnextpage +
                '}';
    }
}
