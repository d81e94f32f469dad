/*
 * Plain data holder for one file entry: eleven String fields and a Boolean selection flag, each
 * with a getter and setter. Time, size, type and media values are all kept as text, so callers
 * must parse anything they need as a number.
 */
package com.evvidor.materialmodule.bean;

public class SearchCloudFileBean {
    private String fid;
    private String name;
    private String ctime;
    private String fsize;
    private String fsource;
    private String ftype;
    private String mimeid;
    private String resolvepower;
    private String codingformat;
    private String coderate;
    private String codetime;

    /**
     * Returns a boxed Boolean. It starts as false, but setChecked(null) stores null, and callers
     * that unbox the result in a condition rely on that never happening.
     */
    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    /**
     * Initialised to false so a freshly built bean reads as unselected until something marks it.
     */
    private Boolean isChecked = false;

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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * Size stays a string here; a caller that needs a number must parse it, for example with
     * Long.parseLong.
     */
    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public String getFsource() {
        return fsource;
    }

    public void setFsource(String fsource) {
        this.fsource = fsource;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getMimeid() {
        return mimeid;
    }

    public void setMimeid(String mimeid) {
        this.mimeid = mimeid;
    }

    public String getResolvepower() {
        return resolvepower;
    }

    public void setResolvepower(String resolvepower) {
        this.resolvepower = resolvepower;
    }

    public String getCodingformat() {
        return codingformat;
    }

    public void setCodingformat(String codingformat) {
        this.codingformat = codingformat;
    }

    public String getCoderate() {
        return coderate;
    }

    public void setCoderate(String coderate) {
        this.coderate = coderate;
    }

    public String getCodetime() {
        return codetime;
    }

    public void setCodetime(String codetime) {
        this.codetime = codetime;
    }

}
