/*
 * Holds company details: id, scale, name, image URL and two int flags. The first four fields are
 * public and can be written directly or through setters, while isopen and jointype are reachable
 * only through their accessors.
 */
package com.evvidor.commonlib.base.bean;

public class CorpinfoBean {

    public String corpid;
    public int corpscale;
    public String corpname;
    public String corpimgurl;
    private int isopen;
    private int jointype;

    public CorpinfoBean() {
    }

    /**
     * Copies only corpid from the UserInfo; every other field keeps its default of null or 0.
     */
    public CorpinfoBean(UserInfo item) {
        this.corpid = item.corpid;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public int getCorpscale() {
        return corpscale;
    }

    public void setCorpscale(int corpscale) {
        this.corpscale = corpscale;
    }

    public String getCorpname() {
        return corpname;
    }

    public void setCorpname(String corpname) {
        this.corpname = corpname;
    }

    public String getCorpimgurl() {
        return corpimgurl;
    }

    public void setCorpimgurl(String corpimgurl) {
        this.corpimgurl = corpimgurl;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public int getJointype() {
        return jointype;
    }

    public void setJointype(int jointype) {
        this.jointype = jointype;
    }
}
