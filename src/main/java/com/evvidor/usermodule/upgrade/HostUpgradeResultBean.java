package com.evvidor.usermodule.upgrade;

/**
 * Answer of the upgrade check: data is null when the installed version is the newest.
 */
public class HostUpgradeResultBean {
    private int errcode;
    private String msg;
    private HostUpgradeDataBean data;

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

    public HostUpgradeDataBean getData() {
        return data;
    }

    public void setData(HostUpgradeDataBean data) {
        this.data = data;
    }
}
