/*
 * Event payload carrying a message string plus either an int flag or a string argument, depending
 * on which constructor is used.
 */
package com.evvidor.chatmodule.kit.bean;

public class EventBean {
    private String messgae;
    private int flag ;
    private String arg;


    /**
     * Fields not set by the chosen constructor keep Java defaults: flag stays 0 and arg stays
     * null.
     */
    public EventBean (String message){
        this.messgae = message ;
    }

    public EventBean (String message , int flag){
        this.messgae = message ;
        this.flag = flag;
    }

    public EventBean (String message , String arg){
        this.messgae = message ;
        this.arg = arg;
    }

    public String getMessgae() {
        return messgae;
    }

    public void setMessgae(String messgae) {
        this.messgae = messgae;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getArg() {
        return arg;
    }

    public void setArg(String arg) {
        this.arg = arg;
    }
}
