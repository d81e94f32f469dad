/*
 * Carries a single nullable price id with a getter and setter.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

public class PriceIDBean {
    private Integer priceid;

    public Integer getPriceid() {
        return priceid;
    }

    public void setPriceid(Integer priceid) {
        this.priceid = priceid;
    }
}
