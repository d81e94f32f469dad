/*
 * Holds one pay package offered by a live room: an id string and a display name, both null until
 * set.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

/**
 * A pay package of a live room.
 */
public class PackagesItem implements Serializable {
    private String packageid;
    private String name;

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "PackagesItem{" +
                "packageid=" + packageid +
                ", name=" + name +
                '}';
    }
}
