package com.evvidor.commonlib.base.bean.kaibobean.request;

import java.util.List;

/**
 * Body of the request that sets the pay type and prices of a room.
 */
public class RequestPaytypeLiveBean {
    private String mediaid;
    private int paytype;
    private List<Object> prices;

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

    public List<Object> getPrices() {
        return prices;
    }

    public void setPrices(List<Object> prices) {
        this.prices = prices;
    }

    public RequestPaytypeLiveBean(String mediaid, int paytype, List<Object> prices) {
        this.mediaid = mediaid;
        this.paytype = paytype;
        this.prices = prices;
    }

    @Override
    public String toString() {
        return "RequestPaytypeLiveBean{" +
                "mediaid=" + mediaid +
                ", paytype=" + paytype +
                ", prices=" + prices +
                '}';
    }
}
