/*
 * Holds one goods row of a live room: ids, name, price and goods number as strings, the 150px
 * image url, the media and series ids, the int topno and a list position. Two derived getters
 * shape fields for display. getImgurlNew turns a missing image into an empty string, and
 * getTopnoNew turns topno into a boolean.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

/**
 * A goods item shown on a live room.
 */
public class DetailGoodsListItem implements Serializable {
    private String goods_id;
    private String goods_name;
    /**
     * The price is kept as text, so it is shown as given and never parsed or rounded here.
     */
    private String goods_price;
    private String goodsno;
    private String imgurl_150;
    private String mediaid;
    private String seriesid;
    /**
     * Only the value 1 makes getTopnoNew true; 0, 2 or any other value gives false.
     */
    private int topno;
    /**
     * Reads as 0 until setPosition is called.
     */
    private int position;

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

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoodsno() {
        return goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
    }

    public String getImgurl_150() {
        return imgurl_150;
    }

    public void setImgurl_150(String imgurl_150) {
        this.imgurl_150 = imgurl_150;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public int getTopno() {
        return topno;
    }

    public void setTopno(int topno) {
        this.topno = topno;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The image to show: the 150px image, or "" when there is none. */
    public String getImgurlNew() {
        // Example: a null imgurl_150 yields "", so callers can use the result without a null
        // check, while an empty string passes through unchanged.
        return imgurl_150 == null ? "" : imgurl_150;
    }

    /** True only when topno equals 1 (not yet on top: the row offers "置顶"). */
    public boolean getTopnoNew() {
        return topno == 1;
    }

    @Override
    public String toString() {
        return "DetailGoodsListItem{" +
                "goods_id=" + goods_id +
                ", goods_name=" + goods_name +
                ", goods_price=" + goods_price +
                ", goodsno=" + goodsno +
                ", imgurl_150=" + imgurl_150 +
                ", mediaid=" + mediaid +
                ", seriesid=" + seriesid +
                ", topno=" + topno +
                ", position=" + position +
                '}';
    }
}
