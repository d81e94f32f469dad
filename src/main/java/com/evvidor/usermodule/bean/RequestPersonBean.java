/*
 * A body filled through setters with no checks. The caller has to set corptype itself, and all
 * fields start null.
 */
package com.evvidor.usermodule.bean;

/**
 * Registers a personal account (corptype "personal") with the owner's name and id number.
 */
public class RequestPersonBean {

    private String fullname;
    private String idnumber;
    private String corptype;
    /**
     * A String here, while ResponseUidBean.uid is an int, so the caller converts the number to
     * text.
     */
    private String uid;
    private String tid;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getCorptype() {
        return corptype;
    }

    public void setCorptype(String corptype) {
        this.corptype = corptype;
    }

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

}
