/*
 * Wraps an anchor info answer: an int code, a message and the AnchorInfo payload in data, which
 * stays null until setData is called.
 */
package com.evvidor.commonlib.bean;

/**
 * Answer of the anchor info request.
 */
public class AnchorInfoBase {
    private int code;
    private String msg;
    private AnchorInfo data;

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

    public AnchorInfo getData() {
        return data;
    }

    public void setData(AnchorInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is printed through AnchorInfo.toString, or as null when unset.
        return "AnchorInfoBase{" +
                "code=" + code +
                ", msg=" + msg +
                ", data=" + data +
                '}';
    }
}
