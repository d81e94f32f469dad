/*
 * Holds the list of PlatformBean entries that getPlatformList delivers inside
 * CorpBaseResponseBean.
 */
package com.evvidor.usermodule.bean;

import java.util.List;

/**
 * 最外层bean
 */
public class PlatformBeanF {

    private List<PlatformBean> list;

    public List<PlatformBean> getList() {
        return list;
    }

    public void setList(List<PlatformBean> list) {
        this.list = list;
    }

}
