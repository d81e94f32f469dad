/*
 * Holds the company id, order number and type of an order change, storing them and printing them
 * in toString.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

/**
 * Body of an order state change request (type 1: refund).
 */
public class UpdateOrder {
    /**
     * This is an int here, while RemoveGoodsBean keeps its corpid as a String, so values cannot
     * pass between the two without conversion.
     */
    private int corpId;
    private String orderNo;
    /**
     * Defaults to 0 when it is not set.
     */
    private int type;

    public int getCorpId() {
        return corpId;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "UpdateOrder{" +
                "corpId=" + corpId +
                ", orderNo=" + orderNo +
                ", type=" + type +
                '}';
    }
}
