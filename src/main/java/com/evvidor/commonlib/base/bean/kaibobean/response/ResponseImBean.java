/*
 * Carries two strings, imappid and imtoken, with plain getters and setters. Both stay null until
 * they are set.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

public class ResponseImBean {
    private String imappid;
    private String imtoken;

    /**
     * The explicit no-argument constructor leaves both fields null.
     */
    public ResponseImBean() {
    }

    public String getImappid() {
        return imappid;
    }

    public void setImappid(String imappid) {
        this.imappid = imappid;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }
}
