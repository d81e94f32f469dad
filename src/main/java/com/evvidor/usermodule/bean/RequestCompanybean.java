/*
 * A body filled through setters with no checks. Nothing here sets corptype, so the caller has to
 * set it before sending.
 */
package com.evvidor.usermodule.bean;

/**
 * Registers a company (corptype "company") with its name and web site.
 */
public class RequestCompanybean {

    private String companyname;
    private String website;
    private String corptype;
    /**
     * A String here, while ResponseUidBean.uid is an int, so the caller converts the number to
     * text.
     */
    private String uid;
    private String tid;

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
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
