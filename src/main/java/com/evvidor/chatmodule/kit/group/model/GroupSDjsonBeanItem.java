/*
 * Carries a member's uid, corpid and subid as public fields, filled either from three strings or
 * from a UserInfo. The getters and setters work on those same fields.
 */
package com.evvidor.chatmodule.kit.group.model;

import com.evvidor.commonlib.base.bean.UserInfo;

public class GroupSDjsonBeanItem {
    public String uid;
    public String corpid;
    public String subid;

    public GroupSDjsonBeanItem(String uid, String corpid, String subid) {
        this.uid = uid;
        this.corpid = corpid;
        this.subid = subid;
    }

    /**
     * Copies only these three values, so reassigning fields on userInfo later does not change this
     * item.
     */
    public GroupSDjsonBeanItem(UserInfo userInfo){
        corpid = userInfo.corpid;
        subid = userInfo.subid;
        uid = userInfo.uid;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
