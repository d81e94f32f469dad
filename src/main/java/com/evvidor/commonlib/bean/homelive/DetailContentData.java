/*
 * Holds one page of live room contents and serves it through HomeListRequest. getListCustom and
 * getHasnextpageCustom return the same lists and hasnextpage values as the plain getters, and
 * addPosition stamps each item with its running index. getDataType names the page type with a
 * fixed string.
 */
package com.evvidor.commonlib.bean.homelive;

import com.evvidor.commonlib.interfaces.HomeListRequest;

import java.io.Serializable;
import java.util.List;

/**
 * A page of live rooms (contents); hasnextpage is 1 while more pages follow.
 */
public class DetailContentData implements Serializable, HomeListRequest<DetailContentBean> {
    private List<DetailContentBean> lists;
    /**
     * An unset flag reads as 0, the int default.
     */
    private int hasnextpage;

    public List<DetailContentBean> getLists() {
        return lists;
    }

    public void setLists(List<DetailContentBean> lists) {
        this.lists = lists;
    }

    public int getHasnextpage() {
        return hasnextpage;
    }

    public void setHasnextpage(int hasnextpage) {
        this.hasnextpage = hasnextpage;
    }

    @Override
    public List<DetailContentBean> getListCustom() {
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
            // Example: start 20 on a page of three items gives positions 20, 21 and 22, so passing
            // the count of items already shown makes the numbering continue across pages.
            lists.get(i).setPosition(start + i);
        }
    }

    @Override
    public int getHasnextpageCustom() {
        return hasnextpage;
    }

    @Override
    public String getDataType() {
        // A fixed literal that equals the simple class name; renaming the class does not change
        // it.
        return "DetailContentData";
    }

    @Override
    public String toString() {
        return "DetailContentData{" +
                "lists=" + lists +
                ", hasnextpage=" + hasnextpage +
                '}';
    }
}
