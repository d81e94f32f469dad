/*
 * Holder for one row: the three-argument constructor fixes id, name and time, and the publish
 * status and numeric state are set afterwards. Nothing checks the values.
 */
package com.evvidor.usermodule.bean;

/**
 * One account of a media platform. publishstate is "success", "fail" or "run"; state is 1 (published) or 2 (failed) after a publish.
 */
public class ConfiglistBean {

    private String configid;
    private String configname;
    private String time;
    private String publishstate;
    /**
     * An int, so it reads 0 until set, which is neither 1 nor 2.
     */
    private int state;

    /**
     * Leaves every reference field null and state at 0.
     */
    public ConfiglistBean() {
    }

    /**
     * publishstate stays null and state 0 until a publish result is set.
     */
    public ConfiglistBean(String configid, String configname, String time) {
        this.configid = configid;
        this.configname = configname;
        this.time = time;
    }

    public String getConfigid() {
        return configid;
    }

    public void setConfigid(String configid) {
        this.configid = configid;
    }

    public String getConfigname() {
        return configname;
    }

    public void setConfigname(String configname) {
        this.configname = configname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPublishstate() {
        return publishstate;
    }

    public void setPublishstate(String publishstate) {
        this.publishstate = publishstate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
