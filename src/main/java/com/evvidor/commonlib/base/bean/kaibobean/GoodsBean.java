package com.evvidor.commonlib.base.bean.kaibobean;

import java.io.Serializable;

/**
 * A goods item of the company goods list.
 */
public class GoodsBean implements Serializable {
    private int goods_id;
    private String goods_name;
    private String goods_price;
    private String imgurl_150;
    private int state;
    private String ctime;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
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

    public String getImgurl_150() {
        return imgurl_150;
    }

    public void setImgurl_150(String imgurl_150) {
        this.imgurl_150 = imgurl_150;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    @Override
    public String toString() {
        return "GoodsBean{" +
                "goods_id=" + goods_id +
                ", goods_name=" + goods_name +
                ", goods_price=" + goods_price +
                ", imgurl_150=" + imgurl_150 +
                ", state=" + state +
                ", ctime=" + ctime +
                '}';
    }
}
