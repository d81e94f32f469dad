package com.evvidor.usermodule.bean;

/**
 * Terminal id that the server gives a registered device; every later account call sends it back.
 */
public class ResponseTidBean {

    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

}
