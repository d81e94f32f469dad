/*
 * Holds one order list entry and makes it Parcelable. The Parcel constructor and writeToParcel
 * move the eight fields in one fixed order, and CREATOR rebuilds orders and order arrays from a
 * Parcel. Getters and setters only read and write fields.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order of the order list; goodsPrice is in cents. orderState runs from 0 to 9 (see the order
 * list binder for their names).
 */
public class OrderBean implements Parcelable {

    private String orderNo;
    private int orderState;
    private String goodsId;
    private String goodsName;
    private String goodsImg;
    /**
     * A long, so values beyond the int limit of 2147483647 fit; 2147483647 cents would be
     * 21,474,836.47 in whole units.
     */
    private long goodsPrice;
    /**
     * goodsCount is kept apart from goodsPrice and nothing here multiplies them. A caller must
     * work out an order total itself, such as 1999 × 2 = 3998 cents.
     */
    private int goodsCount;
    private String payTime;

    public OrderBean() {
    }

    /**
     * Reads string, int, three strings, long, int, string, matching writeToParcel. readLong must
     * pair with writeLong; reading goodsPrice with readInt would take the wrong bytes and misalign
     * every field after it.
     */
    protected OrderBean(Parcel in) {
        orderNo = in.readString();
        orderState = in.readInt();
        goodsId = in.readString();
        goodsName = in.readString();
        goodsImg = in.readString();
        goodsPrice = in.readLong();
        goodsCount = in.readInt();
        payTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeInt(orderState);
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeString(goodsImg);
        dest.writeLong(goodsPrice);
        dest.writeInt(goodsCount);
        dest.writeString(payTime);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks this field up by the name CREATOR, so it must stay public and static and keep
     * that name.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(long goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Leaves out goodsImg and payTime, so two orders that print alike can still differ in those
     * fields.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "orderNo='" + orderNo + '\'' +
                ", orderState=" + orderState +
                ", goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsPrice=" + goodsPrice +
                ", goodsCount=" + goodsCount +
                '}';
    }
}
