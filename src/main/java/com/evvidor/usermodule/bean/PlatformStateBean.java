/*
 * Entry in the list returned by getPlatformState, pairing a configid with its publishstate. Both
 * are kept as strings exactly as received, with no parsing or checks here.
 */
package com.evvidor.usermodule.bean;

public class PlatformStateBean {

    private String configid;
    private String publishstate;

    public String getConfigid() {
        return configid;
    }

    public void setConfigid(String configid) {
        this.configid = configid;
    }

    public String getPublishstate() {
        return publishstate;
    }

    public void setPublishstate(String publishstate) {
        this.publishstate = publishstate;
    }
}
