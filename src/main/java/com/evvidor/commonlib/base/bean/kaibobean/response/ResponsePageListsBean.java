/*
 * Has the same paging shape as ResponsePageBean, except that the item list field is named list.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

import java.util.List;

/**
 * A page of items with its paging counters.
 */
public class ResponsePageListsBean<T> {
    /**
     * Keeps the caller's list reference. With total 45 and pagesize 20, a page count of 3 comes
     * only from a caller computing (45 + 20 - 1) / 20; nothing here does that.
     */
    private List<T> list;
    private int total;
    private int page;
    /**
     * Each of the int counters defaults to 0 when it is never set.
     */
    private int pagesize;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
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
        return "ResponsePageListsBean{" +
                "list=" + list +
                ", total=" + total +
                ", page=" + page +
                ", pagesize=" + pagesize +
                '}';
    }
}
