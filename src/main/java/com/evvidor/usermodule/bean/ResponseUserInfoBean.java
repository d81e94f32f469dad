/*
 * A flat profile holder with the same fields as ResponseUserInfoConfigBean.Info.User, but at the
 * top level. The two types share no supertype, so neither can be passed where the other is
 * expected. uid reads 0 and the strings null until set.
 */
package com.evvidor.usermodule.bean;

/**
 * Profile of the user that the token names.
 */
public class ResponseUserInfoBean {

    /**
     * An int, unlike SearchPeopleBean's String uid.
     */
    private int uid;
    private String uname;
    private String nickname;
    private String headimgurl;
    private String sex;
    private String email;
    private String mobile;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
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

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
