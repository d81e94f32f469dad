/*
 * Carries the caller's identity, one mediaid and the list of goods ids to set on it. The id types
 * match RequestLiveStartPatchStopBean: tid is a long, and corpid, subid, uid and mediaid are ints.
 */
package com.evvidor.commonlib.base.bean.kaibobean.request;

import java.util.List;

/**
 * Body of the request that sets the goods of a room.
 */
public class RequestUpdateGoodsListBean {
    private String accesstoken;
    private int corpid;
    private int subid;
    /**
     * A long, so a value such as 3000000000 fits where an int would overflow.
     */
    private long tid;
    private int uid;
    private int mediaid;
    /**
     * Goods ids are Integer objects. The list is stored by reference, and both an empty list and
     * null pass through unchanged, printing as [] and null in toString.
     */
    private List<Integer> datas;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public int getCorpid() {
        return corpid;
    }

    public void setCorpid(int corpid) {
        this.corpid = corpid;
    }

    public int getSubid() {
        return subid;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getMediaid() {
        return mediaid;
    }

    public void setMediaid(int mediaid) {
        this.mediaid = mediaid;
    }

    public List<Integer> getDatas() {
        return datas;
    }

    public void setDatas(List<Integer> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "RequestUpdateGoodsListBean{" +
                "accesstoken=" + accesstoken +
                ", corpid=" + corpid +
                ", subid=" + subid +
                ", tid=" + tid +
                ", uid=" + uid +
                ", mediaid=" + mediaid +
                ", datas=" + datas +
                '}';
    }
}
