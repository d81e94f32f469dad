package com.evvidor.materialmodule.bean;

/**
 * One entry of the recycle bin: a deleted file or folder with the path it was deleted from (vpath),
 * its type ("0" folder, "7" video, ...), and its update (utimer) and delete (dtimer) times.
 */
public class RecyclebinBean {
    private String fid;
    private String name;
    private String vpath;
    private String type;
    private String nodeid;
    private String fsize;
    private String utimer;
    private String dtimer;
    /** Selection state for the list only. */
    private Boolean checked = false;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVpath() {
        return vpath;
    }

    public void setVpath(String vpath) {
        this.vpath = vpath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public String getUtimer() {
        return utimer;
    }

    public void setUtimer(String utimer) {
        this.utimer = utimer;
    }

    public String getDtimer() {
        return dtimer;
    }

    public void setDtimer(String dtimer) {
        this.dtimer = dtimer;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
