/*
 * Carries a type string for an empty layout, set through the constructor or setType; type_goods
 * supplies one such value.
 */
package com.evvidor.commonlib.base.bean;

/**
 * info: 开播加载空布局对象
 */
public class LoadingEmptyKaiBoBean {

    public static final String type_goods = "gooods";

    private String type;

    public LoadingEmptyKaiBoBean(String type) {
        this.type = type;
    }

    public LoadingEmptyKaiBoBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
