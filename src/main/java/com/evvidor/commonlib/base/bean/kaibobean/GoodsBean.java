/*
 * Holds one goods item of a list and makes it both Parcelable and Serializable. The Parcel
 * constructor and writeToParcel move the six fields in one fixed order. CREATOR is the static
 * factory the Parcelable contract needs to rebuild one item, or an array of items, from a Parcel.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A goods item of the company goods list.
 */
public class GoodsBean implements Parcelable, Serializable {
    private int goods_id;
    private String goods_name;
    private String goods_price;
    private String imgurl_150;
    private int state;
    private String ctime;

    /** Boxed, so that ids compare with equals. */
    public Integer getGoods_id() {
        // Autoboxes the int id. Integer.valueOf caches only -128 to 127, so == between two results
        // holds for id 100 but can fail for id 500.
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

    public GoodsBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, three strings, int, string. Adding or
     * moving a field in one method but not the other shifts every later read, so the fields come
     * back mismatched.
     */
    protected GoodsBean(Parcel in) {
        goods_id = in.readInt();
        goods_name = in.readString();
        goods_price = in.readString();
        imgurl_150 = in.readString();
        state = in.readInt();
        ctime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goods_id);
        dest.writeString(goods_name);
        dest.writeString(goods_price);
        dest.writeString(imgurl_150);
        dest.writeInt(state);
        dest.writeString(ctime);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must be public, static and named CREATOR, because Parcel finds it by that name when it
     * unparcels a GoodsBean.
     */
    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel in) {
            return new GoodsBean(in);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };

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
