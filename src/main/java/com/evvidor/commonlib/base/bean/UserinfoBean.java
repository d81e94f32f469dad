/*
 * Carries one user's profile as eight strings: uid, nickname, headimgurl, sex, notename, notedesc,
 * mobile and email. Each field is public and also has a getter and a setter that only read or
 * write it. Direct field access and the accessors therefore always see the same value.
 */
package com.evvidor.commonlib.base.bean;

import java.io.Serializable;

/**
 * A user as the contact and user info answers carry it. The fields are public: the beans that hold one copy them directly.
 */
public class UserinfoBean implements Serializable {
    public String uid;
    public String nickname;
    public String headimgurl;
    /**
     * sex is a plain string, not a number or enum, so any value set is kept as is.
     */
    public String sex;
    public String notename;
    public String notedesc;
    public String mobile;
    public String email;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    /**
     * Wraps each value in single quotes, so a null field prints as 'null'. Every field appears in
     * the output, mobile and email included.
     */
    @Override
    public String toString() {
        return "UserinfoBean{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", sex='" + sex + '\'' +
                ", notename='" + notename + '\'' +
                ", notedesc='" + notedesc + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
