/*
 * Carries one series id as a primitive int, which reads 0 when it is unset.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

public class ResponseLiveStartBean {
    private int seriesid;

    public int getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(int seriesid) {
        this.seriesid = seriesid;
    }

}
