package com.evvidor.commonlib.base.bean;

import java.io.Serializable;

/**
 * A company as the contact answers carry it (corpid, its name as nickname, its logo). The fields are public: the beans that hold one copy them directly.
 */
public class BaseBean implements Serializable {
    public String corpid;
    public String nickname;
    public String imgurl;

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "corpid='" + corpid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", imgurl='" + imgurl + '\'' +
                '}';
    }
}
