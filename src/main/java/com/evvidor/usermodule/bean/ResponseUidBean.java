package com.evvidor.usermodule.bean;

/**
 * User id answered by the account check and by registration.
 */
public class ResponseUidBean {

    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
