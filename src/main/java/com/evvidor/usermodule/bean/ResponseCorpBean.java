/*
 * Serializable pair of int corpid and subid, the payload type of both company registration calls
 * in UserAPI.
 */
package com.evvidor.usermodule.bean;

import java.io.Serializable;

public class ResponseCorpBean implements Serializable {
    private int corpid;
    private int subid;

    public int getCorpid() {
        return corpid;
    }

    public void setCorpid(int corpid) {
        this.corpid = corpid;
    }

    public int getSubid() {
        return subid;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }
}
