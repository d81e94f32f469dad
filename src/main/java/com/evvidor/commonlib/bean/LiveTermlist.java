package com.evvidor.commonlib.bean;

import java.io.Serializable;

/**
 * A viewer of a live room (its terminal id, name and head image).
 */
public class LiveTermlist implements Serializable {
    private String tid;
    private String uname;
    private String profile;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /** A viewer with neither name nor head image (shown as "用户" + tid on a placeholder). */
    public boolean isEmpty() {
        return (uname == null || uname.isEmpty()) && (profile == null || profile.isEmpty());
    }

    @Override
    public String toString() {
        return "LiveTermlist{" +
                "tid=" + tid +
                ", uname=" + uname +
                ", profile=" + profile +
                '}';
    }
}
