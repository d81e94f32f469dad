/*
 * Mutable holder of terminal and app description fields, with one getter and setter per field and
 * no logic of its own. The screen width and height are ints that default to 0 when never set;
 * every other field is a String that stays null until set. Nothing here checks or formats values,
 * so whatever serialises this object sends exactly what the setters received.
 */
package com.evvidor.usermodule.bean;

public class RequestRegisterBean {

    private String termtype;
    private String termdeviceid;
    private String termvendor;
    private String termmodel;
    /**
     * Width and height are primitives, so an unset size cannot be told apart from a real 0.
     */
    private int termscreenwidth;
    private int termscreenheight;
    /**
     * The two MAC fields are set independently, so either can stay null while the other is filled.
     */
    private String termwiredmac;
    private String termwirelessmac;
    private String appdevtype;
    private String appversion;
    private String ostype;
    private String osinfo;

    public String getTermtype() {
        return termtype;
    }

    public void setTermtype(String termtype) {
        this.termtype = termtype;
    }

    public String getTermdeviceid() {
        return termdeviceid;
    }

    public void setTermdeviceid(String termdeviceid) {
        this.termdeviceid = termdeviceid;
    }

    public String getTermvendor() {
        return termvendor;
    }

    public void setTermvendor(String termvendor) {
        this.termvendor = termvendor;
    }

    public String getTermmodel() {
        return termmodel;
    }

    public void setTermmodel(String termmodel) {
        this.termmodel = termmodel;
    }

    public int getTermscreenwidth() {
        return termscreenwidth;
    }

    public void setTermscreenwidth(int termscreenwidth) {
        this.termscreenwidth = termscreenwidth;
    }

    public int getTermscreenheight() {
        return termscreenheight;
    }

    public void setTermscreenheight(int termscreenheight) {
        this.termscreenheight = termscreenheight;
    }

    public String getTermwiredmac() {
        return termwiredmac;
    }

    public void setTermwiredmac(String termwiredmac) {
        this.termwiredmac = termwiredmac;
    }

    public String getTermwirelessmac() {
        return termwirelessmac;
    }

    public void setTermwirelessmac(String termwirelessmac) {
        this.termwirelessmac = termwirelessmac;
    }

    public String getAppdevtype() {
        return appdevtype;
    }

    public void setAppdevtype(String appdevtype) {
        this.appdevtype = appdevtype;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getOstype() {
        return ostype;
    }

    public void setOstype(String ostype) {
        this.ostype = ostype;
    }

    public String getOsinfo() {
        return osinfo;
    }

    public void setOsinfo(String osinfo) {
        this.osinfo = osinfo;
    }
}
