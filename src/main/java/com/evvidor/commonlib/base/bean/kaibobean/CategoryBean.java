package com.evvidor.commonlib.base.bean.kaibobean;

import java.io.Serializable;

/**
 * A live category.
 */
public class CategoryBean implements Serializable {
    private String catid;
    private String name;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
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
