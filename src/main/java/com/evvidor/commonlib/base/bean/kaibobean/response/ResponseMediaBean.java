/*
 * Carries one nullable media id. toString prints it as ResponseMediaBean{mediaid=...} and shows
 * null when the id is unset.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

public class ResponseMediaBean {

    private Integer mediaid;

    public Integer getMediaid() {
        return mediaid;
    }

    public void setMediaid(Integer mediaid) {
        this.mediaid = mediaid;
    }

    @Override
    public String toString() {
        return "ResponseMediaBean{" +
                "mediaid=" + mediaid +
                '}';
    }
}
