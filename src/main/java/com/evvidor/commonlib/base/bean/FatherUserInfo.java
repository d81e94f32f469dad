/*
 * Pairs a list of UserInfo entries with a total count for one page of a group's members.
 */
package com.evvidor.commonlib.base.bean;

import java.util.List;

/**
 * A page of the members of a company group.
 */
public class FatherUserInfo {
    private List<UserInfo> list;
    /**
     * Set separately from list, so it can exceed list.size() when only one page is held; neither
     * value is derived from the other.
     */
    private int total;

    public List<UserInfo> getList() {
        return list;
    }

    public void setList(List<UserInfo> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "FatherUserInfo{" +
                "list=" + list +
                ", total=" + total +
                '}';
    }
}
