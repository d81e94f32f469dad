/*
 * A body filled through setters for the first reset step. All three fields start null, and nothing
 * here checks them.
 */
package com.evvidor.usermodule.bean;

/**
 * First step of a password reset: checks that the account exists.
 */
public class RequestForgetPwStepOneBean {

    private String account;
    private String accounttype;
    private String tid;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

}
