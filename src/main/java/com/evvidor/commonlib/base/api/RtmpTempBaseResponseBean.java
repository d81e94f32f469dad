/*
 * Holds the three fields of a JSON answer as they arrive, with result and errorcode kept as text;
 * toString prints all three, data through its own toString.
 */
package com.evvidor.commonlib.base.api;

/**
 * Answer of the old RTMP list server: result "0" means success, data holds the list.
 */
public class RtmpTempBaseResponseBean<T> {
    private String result;
    private String errorcode;
    /**
     * The payload type is chosen per call; it stays null when the answer carries none.
     */
    private T data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RtmpTempBaseResponseBean{" +
                "result=" + result +
                ", errorcode=" + errorcode +
                ", data=" + data +
                '}';
    }
}
