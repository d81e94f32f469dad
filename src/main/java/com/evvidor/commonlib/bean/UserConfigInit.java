/*
 * Carries the identity and messaging settings for a user (uid, tid, imtoken, imappid, session,
 * imurl) as plain strings. Every field starts as null and only its setter fills it.
 */
package com.evvidor.commonlib.bean;

public class UserConfigInit {

    private String uid;
    private String tid;
    private String imtoken;
    private String imappid;
    private String session;
    private String imurl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public String getImappid() {
        return imappid;
    }

    public void setImappid(String imappid) {
        this.imappid = imappid;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getImurl() {
        return imurl;
    }

    public void setImurl(String imurl) {
        this.imurl = imurl;
    }
}
