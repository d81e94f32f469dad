/*
 * Wraps a single company id string as a request body.
 */
package com.evvidor.commonlib.base.bean;

/**
 * Body of a request naming one company.
 */
public class CorpidList {
    private String corpid;

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    /**
     * Leaves corpid null until setCorpid is called.
     */
    public CorpidList() {
    }

    public CorpidList(String corpid) {
        this.corpid = corpid;
    }

    @Override
    public String toString() {
        return "CorpidList{" +
                "corpid=" + corpid +
                '}';
    }
}
