/*
 * Carries the two values a goods removal sends, a corpid held as a string and a goods_id held as
 * an int, with a toString for logging.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

/**
 * Body of a goods removal request.
 */
public class RemoveGoodsBean {
    private String corpid;
    /**
     * Stays 0 if never set, and toString then shows goods_id=0.
     */
    private int goods_id;

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    @Override
    public String toString() {
        return "RemoveGoodsBean{" +
                "corpid=" + corpid +
                ", goods_id=" + goods_id +
                '}';
    }
}
