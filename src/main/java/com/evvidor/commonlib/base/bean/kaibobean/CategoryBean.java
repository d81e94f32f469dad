/*
 * Holds a live category's int catid and its name in a Serializable bean.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

import java.io.Serializable;

/**
 * A live category.
 */
public class CategoryBean implements Serializable {
    private int catid;
    private String name;

    /** Boxed, so that ids compare with equals. */
    public Integer getCatid() {
        // Autoboxes through Integer.valueOf, which caches only -128 to 127. So == on two results
        // holds for catid 5 but can fail for catid 1000.
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CategoryBean{" +
                "catid=" + catid +
                ", name=" + name +
                '}';
    }
}
