package com.evvidor.materialmodule.bean;

/**
 * One top-level space of the cloud storage (the company's and each group's root folder), with the
 * group id that later calls send for it.
 */
public class RootCloudFileBean {
    private String name;
    private String ctime;
    private String groupid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
