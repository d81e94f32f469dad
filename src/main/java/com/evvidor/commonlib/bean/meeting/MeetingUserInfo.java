package com.evvidor.commonlib.bean.meeting;

import java.io.Serializable;

/**
 * A meeting member.
 */
public class MeetingUserInfo implements Serializable {
    private String uid;
    private String displayName;
    private String portrait;
    private String corpid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    @Override
    public String toString() {
        return "MeetingUserInfo{" +
                "uid=" + uid +
                ", displayName=" + displayName +
                ", portrait=" + portrait +
                ", corpid=" + corpid +
                '}';
    }
}
