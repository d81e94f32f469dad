package com.evvidor.commonlib.bean;

import java.io.Serializable;

/**
 * An episode (term) of a live series.
 */
public class LiveTermlist implements Serializable {
    private String termid;
    private String name;

    public String getTermid() {
        return termid;
    }

    public void setTermid(String termid) {
        this.termid = termid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "LiveTermlist{" +
                "termid=" + termid +
                ", name=" + name +
                '}';
    }
}
