/*
 * Names one anchor of a series by its uid and display name, both plain strings with getters and
 * setters.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

/**
 * An anchor of a series.
 */
public class DetailAnchors implements Serializable {
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Both fields are printed unquoted, so a missing name shows as null.
        return "DetailAnchors{" +
                "uid=" + uid +
                ", name=" + name +
                '}';
    }
}
