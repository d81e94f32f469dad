package com.evvidor.usermodule.bean;

/**
 * Id of a sent verification code; the code's check sends it back with the code typed.
 */
public class ResponseCodeIdBean {

    private int codeid;

    public int getCodeid() {
        return codeid;
    }

    public void setCodeid(int codeid) {
        this.codeid = codeid;
    }

}
