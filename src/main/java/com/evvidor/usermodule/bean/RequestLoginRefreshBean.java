package com.evvidor.usermodule.bean;

/**
 * Body of the token refresh: the current token and the refresh token saved at the last login.
 */
public class RequestLoginRefreshBean {

    private String token;
    private String refreshtoken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

}
