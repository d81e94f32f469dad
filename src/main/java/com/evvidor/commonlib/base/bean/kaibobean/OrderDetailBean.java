/*
 * Holds every field of one order in a Serializable bean. It covers the order numbers, state and
 * pay type, money amounts, the goods, the content fields, three ratios, the receiver and payTime.
 * It implements only Serializable, unlike the Parcelable OrderBean. Every method just reads or
 * writes one field.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

import java.io.Serializable;

/**
 * The full details of one order; amounts are in cents.
 */
public class OrderDetailBean implements Serializable {
    private String orderNo;
    /**
     * thirdOrderNo is kept beside orderNo as its own string; nothing here checks or links the two.
     */
    private String thirdOrderNo;
    /**
     * orderState and payType are bare ints; no constants or checks here limit their values.
     */
    private int orderState;
    private int payType;
    /**
     * amount and goodsPrice are longs and nothing here derives one from the other. For goodsPrice
     * 1999 and goodsCount 2 the product would be 3998, but amount holds whatever was set.
     */
    private long amount;
    private long goodsPrice;
    private int goodsCount;
    /**
     * goodsId is a String, as in OrderBean, while GoodsBean keeps goods_id as an int.
     */
    private String goodsId;
    private String goodsName;
    private String goodsImg;
    /**
     * contentId, contentName and contentCorpId are strings set on their own; nothing here checks
     * them against each other.
     */
    private String contentId;
    private String contentName;
    private String contentCorpId;
    /**
     * The three ratios are kept as text and never parsed here. Their format, and whether they add
     * up, are left to whoever reads them.
     */
    private String distribRatio;
    private String platformRatio;
    private String supplyRatio;
    /**
     * Receiver fields are stored as given. receiverArea and receiverAddress are separate strings,
     * so a caller that needs one full address must join them itself.
     */
    private String receiverName;
    private String receiverMobile;
    private String receiverArea;
    private String receiverAddress;
    /**
     * payTime is a raw string; nothing here parses it.
     */
    private String payTime;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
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

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentCorpId() {
        return contentCorpId;
    }

    public void setContentCorpId(String contentCorpId) {
        this.contentCorpId = contentCorpId;
    }

    public String getDistribRatio() {
        return distribRatio;
    }

    public void setDistribRatio(String distribRatio) {
        this.distribRatio = distribRatio;
    }

    public String getPlatformRatio() {
        return platformRatio;
    }

    public void setPlatformRatio(String platformRatio) {
        this.platformRatio = platformRatio;
    }

    public String getSupplyRatio() {
        return supplyRatio;
    }

    public void setSupplyRatio(String supplyRatio) {
        this.supplyRatio = supplyRatio;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverArea() {
        return receiverArea;
    }

    public void setReceiverArea(String receiverArea) {
        this.receiverArea = receiverArea;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Prints every field unquoted, receiver name, mobile and address included. A null field
     * therefore looks the same as the text null.
     */
    @Override
    public String toString() {
        return "OrderDetailBean{" +
                "orderNo=" + orderNo +
                ", thirdOrderNo=" + thirdOrderNo +
                ", orderState=" + orderState +
                ", payType=" + payType +
                ", amount=" + amount +
                ", goodsPrice=" + goodsPrice +
                ", goodsCount=" + goodsCount +
                ", goodsId=" + goodsId +
                ", goodsName=" + goodsName +
                ", goodsImg=" + goodsImg +
                ", contentId=" + contentId +
                ", contentName=" + contentName +
                ", contentCorpId=" + contentCorpId +
                ", distribRatio=" + distribRatio +
                ", platformRatio=" + platformRatio +
                ", supplyRatio=" + supplyRatio +
                ", receiverName=" + receiverName +
                ", receiverMobile=" + receiverMobile +
                ", receiverArea=" + receiverArea +
                ", receiverAddress=" + receiverAddress +
                ", payTime=" + payTime +
                '}';
    }
}
