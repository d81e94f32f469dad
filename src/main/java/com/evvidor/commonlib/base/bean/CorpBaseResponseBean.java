package com.evvidor.commonlib.base.bean;

/**
 * Answer of the company (corp) servers: errcode 0 means success, msg tells why not, data holds the payload.
 */
public class CorpBaseResponseBean<T> {
    private int errcode;
    private String msg;
    private T data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CorpBaseResponseBean{" +
                "errcode=" + errcode +
                ", msg=" + msg +
                ", data=" + data +
                '}';
    }
}
