/*
 * A body filled through setters. Both passwords start null, and nothing here compares them or
 * checks their form.
 */
package com.evvidor.usermodule.bean;

/**
 * Password change of the logged-in user.
 */
public class RequestUpdatePasswordBean {

    private String oldpasswd;
    private String newpasswd;

    public String getOldpasswd() {
        return oldpasswd;
    }

    public void setOldpasswd(String oldpasswd) {
        this.oldpasswd = oldpasswd;
    }

    public String getNewpasswd() {
        return newpasswd;
    }

    public void setNewpasswd(String newpasswd) {
        this.newpasswd = newpasswd;
    }

}
