/*
 * Collects the fields of a goods create or update request: an int corpid, goods strings including
 * two prices kept as text, and boxed source and state values. Getters and setters only move values
 * in and out. The one step with a rule is the unboxing done by getSource and getState.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

/**
 * Body of a goods create/update request.
 */
public class GoodUpdateInfoBean {
    private int corpid;
    /**
     * goods_id is a String here but an int in GoodsBean, so copying from a list item needs a
     * conversion such as String.valueOf.
     */
    private String goods_id;
    private String goods_name;
    private String goods_desc;
    /**
     * Both prices are strings, not numbers, so nothing here checks their format or compares them.
     */
    private String goods_price;
    private String market_price;
    private String goods_sn;
    /**
     * Boxed, so the field can be null. A new bean starts with source and state null, unlike
     * corpid, which starts at 0.
     */
    private Integer source;
    private String sourceurl;
    private Integer state;
    private String supplier;

    public int getCorpid() {
        return corpid;
    }

    public void setCorpid(int corpid) {
        this.corpid = corpid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    /**
     * Unboxes source, so it throws NullPointerException while source is still null; call setSource
     * first.
     */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    /**
     * Unboxes state the same way, so calling it before setState throws NullPointerException.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    @Override
    public String toString() {
        return "GoodUpdateInfoBean{" +
                "corpid=" + corpid +
                ", goods_id=" + goods_id +
                ", goods_name=" + goods_name +
                ", goods_desc=" + goods_desc +
                ", goods_price=" + goods_price +
                ", market_price=" + market_price +
                ", goods_sn=" + goods_sn +
                ", source=" + source +
                ", sourceurl=" + sourceurl +
                ", state=" + state +
                ", supplier=" + supplier +
                '}';
    }
}
