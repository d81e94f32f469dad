/*
 * Stores a code and the total and used sizes exactly as given, as strings that are never parsed
 * here, so callers must convert them before comparing, and any of them may be null.
 */
package com.evvidor.commonlib.base.bean;

public class SpaceBean {

    private String code;
    private String totalsize;
    private String usesize;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(String totalsize) {
        this.totalsize = totalsize;
    }

    public String getUsesize() {
        return usesize;
    }

    public void setUsesize(String usesize) {
        this.usesize = usesize;
    }
}
