/*
 * A search result row. uid is a String here while the profile beans use int, so comparing it with
 * ResponseUserInfoBean.getUid() needs a conversion. All fields are plain setter-filled values with
 * no checks.
 */
package com.evvidor.usermodule.bean;

/**
 * A user found by the company's people search. isinvite is 1 once invited.
 */
public class SearchPeopleBean {

    private String uid;
    private String uname;
    private String nickname;
    private String mobile;
    private String email;
    private String headimgurl;
    /**
     * An int flag that reads 0 until set; 1 marks an invited user.
     */
    private int isinvite;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getIsinvite() {
        return isinvite;
    }

    public void setIsinvite(int isinvite) {
        this.isinvite = isinvite;
    }

}
