/*
 * Holds the result, error code and stream url of the RTMP url answer as plain strings, each with
 * its own getter and setter; nothing here checks or converts them.
 */
package com.evvidor.commonlib.base.bean.rtmp;

/**
 * Answer of the RTMP url request.
 */
public class RtmpResponseBean {
    private String result;
    private String errorcode;
    private String rtmpurl;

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

    public String getRtmpurl() {
        return rtmpurl;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }

    @Override
    public String toString() {
        // Fields are joined unquoted, so a null field prints as null and an empty one prints as
        // nothing.
        return "RtmpResponseBean{" +
                "result=" + result +
                ", errorcode=" + errorcode +
                ", rtmpurl=" + rtmpurl +
                '}';
    }
}
