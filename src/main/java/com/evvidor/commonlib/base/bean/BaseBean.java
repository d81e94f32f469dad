package com.evvidor.commonlib.base.bean;

import java.io.Serializable;

/**
 * Common base of the beans that carry a company id.
 */
public class BaseBean implements Serializable {
    private String corpid;

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "corpid=" + corpid +
                '}';
    }
}
