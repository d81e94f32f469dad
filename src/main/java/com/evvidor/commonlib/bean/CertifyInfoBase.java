/*
 * Wraps the face certification answer: an int code, a message and a payload that, unlike
 * AnchorInfoBase, is a single string rather than an object.
 */
package com.evvidor.commonlib.bean;

/**
 * Answer of the face certification request.
 */
public class CertifyInfoBase {
    /**
     * An unset code reads as 0, the int default.
     */
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CertifyInfoBase{" +
                "code=" + code +
                ", msg=" + msg +
                ", data=" + data +
                '}';
    }
}
