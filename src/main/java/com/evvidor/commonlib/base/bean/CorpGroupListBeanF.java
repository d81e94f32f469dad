/*
 * Holds one answer that lists a company's groups. It carries a list of CorpGroupListBean entries,
 * a total count and the two joined strings arg1 and arg2. Each value is read and written only
 * through plain getters and setters.
 */
package com.evvidor.commonlib.base.bean;

import java.util.List;

/**
 * The groups (departments) of a company; arg1 and arg2 are the group ids joined by ";" and their names joined by "/".
 */
public class CorpGroupListBeanF {
    private List<CorpGroupListBean> list;
    /**
     * total is stored as given and never checked against list.size(), so a paged answer can carry
     * total 40 with a list of 10.
     */
    private int total;
    private String arg1;
    private String arg2;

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

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    @Override
    public String toString() {
        return "CorpGroupListBeanF{" +
                "list=" + list +
                ", total=" + total +
                ", arg1=" + arg1 +
                ", arg2=" + arg2 +
                '}';
    }
}
