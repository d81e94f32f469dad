/*
 * Pairs an int view type with an optional string argument; constructors that omit them leave
 * viewType zero and arg1 null, and the setters can change both later.
 */
package com.evvidor.usermodule.model;

public class HeaderValue {
    private int viewType;
    private String arg1;

    public HeaderValue() {
    }

    public HeaderValue(int viewType) {
        this.viewType = viewType;
    }

    public HeaderValue(int viewType, String arg1) {
        this.viewType = viewType;
        this.arg1 = arg1;
    }


    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }
}
