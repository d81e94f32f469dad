/*
 * Pairs a group id with its name, both strings, in a Serializable bean.
 */
package com.evvidor.commonlib.base.bean;

import java.io.Serializable;

/**
 * A group (department) that a user belongs to.
 */
public class UserInfoGroupList implements Serializable {
    /**
     * The id is a String, not a number, so ids compare with equals and keep any leading zeros,
     * such as "007".
     */
    private String groupid;
    private String groupname;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    @Override
    public String toString() {
        return "UserInfoGroupList{" +
                "groupid=" + groupid +
                ", groupname=" + groupname +
                '}';
    }
}
