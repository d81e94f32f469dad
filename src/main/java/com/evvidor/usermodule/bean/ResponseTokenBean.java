package com.evvidor.usermodule.bean;

/**
 * Access token and refresh token answered by login and by the token refresh.
 */
public class ResponseTokenBean {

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
