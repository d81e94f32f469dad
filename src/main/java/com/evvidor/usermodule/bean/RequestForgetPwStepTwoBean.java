/*
 * A body filled through setters with no checks. codeid, code and uid are ints and read 0 until
 * set; the strings start null.
 */
package com.evvidor.usermodule.bean;

/**
 * Second step of a password reset: the code received, its id and the new password.
 */
public class RequestForgetPwStepTwoBean {

    private String account;
    private String accounttype;
    private int codeid;
    /**
     * An int, so the caller has to parse the typed text; a code typed as 0123 is stored as 123.
     */
    private int code;
    private String newpasswd;
    private String tid;
    /**
     * The same int type as ResponseUidBean.uid, so the id from the account check can be set
     * directly.
     */
    private int uid;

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

    public int getCodeid() {
        return codeid;
    }

    public void setCodeid(int codeid) {
        this.codeid = codeid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getNewpasswd() {
        return newpasswd;
    }

    public void setNewpasswd(String newpasswd) {
        this.newpasswd = newpasswd;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
