/*
 * Holds three integer counters, view_total, tid_total and tid_num, with plain getters and setters;
 * unlike the other beans here it does not implement Serializable.
 */
package com.evvidor.commonlib.bean.homelive;

public class PeopleSizeData {

    private int view_total;
    private int tid_total;
    private int tid_num;

    public int getView_total() {
        return view_total;
    }

    public void setView_total(int view_total) {
        this.view_total = view_total;
    }

    public int getTid_total() {
        return tid_total;
    }

    public void setTid_total(int tid_total) {
        this.tid_total = tid_total;
    }

    public int getTid_num() {
        return tid_num;
    }

    public void setTid_num(int tid_num) {
        this.tid_num = tid_num;
    }
}
