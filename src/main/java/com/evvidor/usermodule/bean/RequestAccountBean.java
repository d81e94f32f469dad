/*
 * A request body filled field by field through setters, with no checks. String fields start null
 * and codeid starts at 0.
 */
package com.evvidor.usermodule.bean;

/**
 * Registration body. accounttype is "mobile" or "email"; code and codeid come from the verification code sent.
 */
public class RequestAccountBean {

    private String account;
    private String accounttype;
    private String code;
    /**
     * The same int type as ResponseCodeIdBean.codeid, so the value returned when the code was sent
     * can be copied across directly.
     */
    private int codeid;
    private String nickname;
    /**
     * Held exactly as given; this class does not transform it.
     */
    private String passwd;
    /**
     * The same String type as ResponseTidBean.tid.
     */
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCodeid() {
        return codeid;
    }

    public void setCodeid(int codeid) {
        this.codeid = codeid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
