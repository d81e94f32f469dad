/*
 * Pairs a role id with its name, both strings, in a Serializable bean.
 */
package com.evvidor.commonlib.base.bean;

import java.io.Serializable;

/**
 * A role that a user holds in a company.
 */
public class UserInfoRoleList implements Serializable {
    /**
     * Kept as a String like groupid in UserInfoGroupList, so both beans hold and compare their ids
     * the same way, with equals.
     */
    private String roleid;
    private String rolename;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    @Override
    public String toString() {
        return "UserInfoRoleList{" +
                "roleid=" + roleid +
                ", rolename=" + rolename +
                '}';
    }
}
