/*
 * Carries the parameters of a paged list request: a command id, page and start numbers, a mode and
 * a query string, each behind a plain getter and setter. The two ints read as 0 when not set.
 */
package com.evvidor.commonlib.base.api;

public class TempRequestRtmpListBean {
    private String cmdid;
    private int pagenum;
    private int startnum;
    private String optmode;
    private String querystring;

    public String getCmdid() {
        return cmdid;
    }

    public void setCmdid(String cmdid) {
        this.cmdid = cmdid;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public int getStartnum() {
        return startnum;
    }

    public void setStartnum(int startnum) {
        this.startnum = startnum;
    }

    public String getOptmode() {
        return optmode;
    }

    public void setOptmode(String optmode) {
        this.optmode = optmode;
    }

    public String getQuerystring() {
        return querystring;
    }

    public void setQuerystring(String querystring) {
        this.querystring = querystring;
    }
}
