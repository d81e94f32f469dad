package com.evvidor.commonlib.base.bean;

import java.util.List;

/**
 * A page of the groups of a company.
 */
public class CorpGroupListBeanF {
    private List<CorpGroupListBean> list;
    private int total;

    public List<CorpGroupListBean> getList() {
        return list;
    }

    public void setList(List<CorpGroupListBean> list) {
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
        return "CorpGroupListBeanF{" +
                "list=" + list +
                ", total=" + total +
                '}';
    }
}
