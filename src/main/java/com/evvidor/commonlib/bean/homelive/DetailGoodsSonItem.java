/*
 * Identifies one goods entry by number and id, with an int topno. All three are plain fields with
 * getters and setters.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

public class DetailGoodsSonItem implements Serializable {
    private String goodsno;
    private String goodsid;
    private int topno;

    public String getGoodsno() {
        return goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public int getTopno() {
        return topno;
    }

    public void setTopno(int topno) {
        this.topno = topno;
    }
}
