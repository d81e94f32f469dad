/*
 * Wraps an error code, a message and one UserInfoDetail payload, which groups base, corporation,
 * sub-user and user sections that are each null until set. UserInfo's merging constructor reads
 * the corpinfo, subinfo and userinfo sections from it.
 */
package com.evvidor.commonlib.base.bean;

public class UserInfoDetailBean {

    private String errcode;
    private String msg;
    /**
     * Public and also reachable through its accessors; it stays null until assigned.
     */
    public UserInfoDetail data;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserInfoDetail getData() {
        return data;
    }

    public void setData(UserInfoDetail data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing UserInfoDetailBean
     * instance.
     */
    public class UserInfoDetail {

        public BaseBean base;
        public CorpinfoBean corpinfo;
        public SubinfoBean subinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public UserinfoBean userinfo;

        public BaseBean getBase() {
            return base;
        }

        public void setBase(BaseBean base) {
            this.base = base;
        }

        public CorpinfoBean getCorpinfo() {
            return corpinfo;
        }

        public void setCorpinfo(CorpinfoBean corpinfo) {
            this.corpinfo = corpinfo;
        }

        public SubinfoBean getSubinfo() {
            return subinfo;
        }

        public void setSubinfo(SubinfoBean subinfo) {
            this.subinfo = subinfo;
        }
    }
}
