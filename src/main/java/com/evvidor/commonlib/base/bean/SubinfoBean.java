/*
 * Holds a sub-user's profile in public fields, which can be read directly or through the matching
 * getters and setters. Besides the empty constructor, it can be filled from a UserInfo by mapping
 * that object's fields onto this class's names.
 */
package com.evvidor.commonlib.base.bean;

/**
 * description:子用户信息
 */
public class SubinfoBean {
    public String subid;
    public String nickname;
    public String headimgurl;
    /**
     * 备注姓名
     */
    public String notename;
    /**
     * 备注说明
     */
    public String notedesc;
    /**
     * 备注电话
     */
    public String notephonenumber;
    /**
     * 是否是管理员
     */
    public String isadmin;

    /**
     * Leaves every field null.
     */
    public SubinfoBean() {
    }

    /**
     * Copies six references: displayName goes to nickname, friendAlias to notename, portrait to
     * headimgurl and mobile to notephonenumber, while subid and notedesc keep their names. isadmin
     * is not copied and stays null. A null userInfo throws NullPointerException on the first read.
     */
    public SubinfoBean(UserInfo userInfo) {
        subid = userInfo.subid;
        nickname = userInfo.displayName;
        notename = userInfo.friendAlias;
        notedesc = userInfo.notedesc;
        headimgurl = userInfo.portrait;
        notephonenumber = userInfo.mobile;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNotename() {
        return notename;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public String getNotedesc() {
        return notedesc;
    }

    public void setNotedesc(String notedesc) {
        this.notedesc = notedesc;
    }

    public String getNotephonenumber() {
        return notephonenumber;
    }

    public void setNotephonenumber(String notephonenumber) {
        this.notephonenumber = notephonenumber;
    }

    public String getIsadmin() {
        return isadmin;
    }

    public void setIsadmin(String isadmin) {
        this.isadmin = isadmin;
    }
}
