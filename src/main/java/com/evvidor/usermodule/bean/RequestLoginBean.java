package com.evvidor.usermodule.bean;

/**
 * Login body: the account (phone or email), the password and the terminal id.
 */
public class RequestLoginBean {

    private String account;
    private String passwd;
    private String tid;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

}
