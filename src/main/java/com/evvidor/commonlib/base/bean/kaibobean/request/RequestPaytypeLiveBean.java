/*
 * Holds a mediaid, a paytype and the list of seriesids they apply to, either passed together
 * through the constructor or set one by one through the setters.
 */
package com.evvidor.commonlib.base.bean.kaibobean.request;

import java.util.List;

/**
 * Body of the request that sets the pay type of a room and the episodes (series ids) it applies to.
 */
public class RequestPaytypeLiveBean {
    private String mediaid;
    private int paytype;
    /**
     * The series ids are strings here, while RequestLiveStartPatchStopBean holds seriesid as an
     * int.
     */
    private List<String> seriesids;

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public List<String> getSeriesids() {
        return seriesids;
    }

    public void setSeriesids(List<String> seriesids) {
        this.seriesids = seriesids;
    }

    /**
     * This is the only constructor, so an instance cannot be created without arguments. The list
     * is stored as given, so null or an empty list reaches the field unchanged.
     */
    public RequestPaytypeLiveBean(String mediaid, int paytype, List<String> seriesids) {
        this.mediaid = mediaid;
        this.paytype = paytype;
        this.seriesids = seriesids;
    }

    @Override
    public String toString() {
        return "RequestPaytypeLiveBean{" +
                "mediaid=" + mediaid +
                ", paytype=" + paytype +
                ", seriesids=" + seriesids +
                '}';
    }
}
