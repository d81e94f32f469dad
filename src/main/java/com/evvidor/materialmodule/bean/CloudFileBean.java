package com.evvidor.materialmodule.bean;

/**
 * One entry (folder or file) of a cloud folder listing. The server sends every field as a string;
 * filetype "0" marks a folder, the other values the file kinds (see BindFileIndicate).
 */
public class CloudFileBean {
    private String fid;
    private String pid;
    private String nodeid;
    private String name;
    private String ctime;
    private String fsize;
    private String filetype;
    private String codetime;
    /** Selection state for the list only; never sent by the server. */
    private Boolean checked = false;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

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

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getCodetime() {
        return codetime;
    }

    public void setCodetime(String codetime) {
        this.codetime = codetime;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
