/*
 * Carries one group's fields as they arrive, all as text; Serializable lets it be put into an
 * Intent extra or a Bundle.
 */
package com.evvidor.commonlib.base.bean;

import java.io.Serializable;

/**
 * A group (department) of a company.
 */
public class CorpGroupListBean implements Serializable {
    /**
     * Every field stays null until it is set or filled from JSON, and no getter replaces a null.
     */
    private String groupid;
    private String groupname;
    private String imgurl;
    private String corpid;
    private String subid;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    @Override
    public String toString() {
        // Prints all five fields without quotes, so a null field shows as null and an empty one as
        // nothing.
        return "CorpGroupListBean{" +
                "groupid=" + groupid +
                ", groupname=" + groupname +
                ", imgurl=" + imgurl +
                ", corpid=" + corpid +
                ", subid=" + subid +
                '}';
    }
}
