/*
 * A generic page wrapper holding the item list plus the total, page and pagesize counters, all
 * stored as given.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

import java.util.List;

/**
 * A page of items with its paging counters.
 */
public class ResponsePageBean<T> {
    /**
     * This field is named lists. ResponsePageListsBean has the same shape but names it list, so
     * the two classes are not interchangeable wherever field names matter.
     */
    private List<T> lists;
    private int total;
    /**
     * No relation between page, pagesize and total is checked or computed here.
     */
    private int page;
    private int pagesize;

    public List<T> getLists() {
        return lists;
    }

    public void setLists(List<T> lists) {
        this.lists = lists;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    @Override
    public String toString() {
        return "ResponsePageBean{" +
                "lists=" + lists +
                ", total=" + total +
                ", page=" + page +
                ", pagesize=" + pagesize +
                '}';
    }
}
