/*
 * Holds one corporation record as a serializable bean of getters and setters, with value-based
 * identity. equals and hashCode read the same eight fields declared first, so equal beans always
 * share a hash code and work as set members or map keys. The later fields uniqueid, peopleSize and
 * updateFlag take part in neither method nor in toString, so beans differing only in them count as
 * equal.
 */
package com.evvidor.commonlib.base.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * Uses the default computed serial version, so adding, removing or retyping a field makes earlier
 * serialized forms unreadable.
 */
public class ResponseCorpInfoBean implements Serializable {
    private int corpscale;//企业规模
    private String corpname;//企业名称
    private String corpimgurl;//企业头像
    private int isopen;
    private int jointype;//邀请类型
    private int corpid;
    private int subid;
    private int isadmin;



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

    public int getCorpid() {
        return corpid;
    }

    public void setCorpid(int corpid) {
        this.corpid = corpid;
    }

    public int getSubid() {
        return subid;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }

    public int getIsadmin() {
        return isadmin;
    }

    public void setIsadmin(int isadmin) {
        this.isadmin = isadmin;
    }

    private String uniqueid; //唯一ID
    private int peopleSize;//当前公司人数

    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public int getPeopleSize() {
        return peopleSize;
    }

    public void setPeopleSize(int peopleSize) {
        this.peopleSize = peopleSize;
    }

    private boolean updateFlag;

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    @Override
    public String toString() {
        // Prints the same eight fields that equals compares; a null string appears as null inside
        // the quotes.
        return "ResponseCorpInfoBean{" +
                "corpscale=" + corpscale +
                ", corpname='" + corpname + '\'' +
                ", corpimgurl='" + corpimgurl + '\'' +
                ", isopen=" + isopen +
                ", jointype=" + jointype +
                ", corpid=" + corpid +
                ", subid=" + subid +
                ", isadmin=" + isadmin +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // base one, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResponseCorpInfoBean that = (ResponseCorpInfoBean) o;
        // The ints are compared with ==, the two strings with Objects.equals, so two null names or
        // URLs count as equal without a NullPointerException.
        return corpscale == that.corpscale &&
                isopen == that.isopen &&
                jointype == that.jointype &&
                corpid == that.corpid &&
                subid == that.subid &&
                isadmin == that.isadmin &&
                Objects.equals(corpname, that.corpname) &&
                Objects.equals(corpimgurl, that.corpimgurl);
    }

    @Override
    public int hashCode() {

        // Objects.hash boxes the ints and accepts null strings; this field list must stay in step
        // with equals, or equal beans could hash differently.
        return Objects.hash(corpscale, corpname, corpimgurl, isopen, jointype, corpid, subid, isadmin);
    }
}
