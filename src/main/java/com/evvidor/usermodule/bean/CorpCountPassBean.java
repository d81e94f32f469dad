package com.evvidor.usermodule.bean;

import java.io.Serializable;

/**
 * Nickname, account and password of a just registered user, handed to the company step so that it can log in.
 */
public class CorpCountPassBean implements Serializable {

    private String nickname;
    private String account;
    private String password;

    public CorpCountPassBean() {
    }

    public CorpCountPassBean(String nickname, String account, String password) {
        this.nickname = nickname;
        this.account = account;
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
