/*
 * Carries one page of home categories and exposes it through HomeListRequest. getListCustom
 * returns the same list object the setter stored, getHasnextpageCustom passes the raw next-page
 * flag through, and getDataType returns a fixed tag. addPosition gives the items running
 * positions, so a caller that appends pages can keep the indices continuous.
 */
package com.evvidor.commonlib.bean.homelive;

import com.evvidor.commonlib.interfaces.HomeListRequest;

import java.io.Serializable;
import java.util.List;

/**
 * The home categories, as one page.
 */
public class HomeCategorysF implements Serializable, HomeListRequest<HomeCategorys> {
    private List<HomeCategorys> data;
    /**
     * An int flag returned unchanged by getHasnextpageCustom; nothing here interprets its values.
     */
    private int hasnextpage;

    public List<HomeCategorys> getData() {
        return data;
    }

    public void setData(List<HomeCategorys> data) {
        this.data = data;
    }

    public int getHasnextpage() {
        return hasnextpage;
    }

    public void setHasnextpage(int hasnextpage) {
        this.hasnextpage = hasnextpage;
    }

    @Override
    public List<HomeCategorys> getListCustom() {
        return data;
    }

    /**
     * Numbers the items consecutively from start. A null list is left alone.
     */
    @Override
    public void addPosition(int start) {
        if (data == null) {
            return;
        }
        // With start 20 and three items, the positions become 20, 21 and 22; an empty list changes
        // nothing.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setPosition(start + i);
        }
    }

    @Override
    public int getHasnextpageCustom() {
        return hasnextpage;
    }

    @Override
    public String getDataType() {
        // A fixed literal, so renaming the class does not change the tag.
        return "HomeCategorysF";
    }

    @Override
    public String toString() {
        return "HomeCategorysF{" +
                "data=" + data +
                ", hasnextpage=" + hasnextpage +
                '}';
    }
}
