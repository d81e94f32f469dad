package com.evvidor.usermodule.bean;

/**
 * Asks for a verification code to be sent to the account (phone or email).
 */
public class RequestCodeBean {

    private String account;
    private String tid;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

}
