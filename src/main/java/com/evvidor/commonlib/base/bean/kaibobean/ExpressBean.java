/*
 * Holds one courier's express_name and express_tag as a Serializable pair of strings.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

import java.io.Serializable;

/**
 * An express (courier) company.
 */
public class ExpressBean implements Serializable {
    /**
     * These fields have the same names and types as two fields of ExpressCreateBean, so a chosen
     * ExpressBean's values can be copied into that request field for field.
     */
    private String express_name;
    private String express_tag;

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getExpress_tag() {
        return express_tag;
    }

    public void setExpress_tag(String express_tag) {
        this.express_tag = express_tag;
    }

    @Override
    public String toString() {
        return "ExpressBean{" +
                "express_name=" + express_name +
                ", express_tag=" + express_tag +
                '}';
    }
}
