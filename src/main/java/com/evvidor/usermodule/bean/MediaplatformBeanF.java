/*
 * Pairs a page number with the MediaplatformBean entries of that page. page reads 0 and list null
 * until set.
 */
package com.evvidor.usermodule.bean;

import java.util.List;

/**
 * One page of the media list for publishing.
 */
public class MediaplatformBeanF {

    private int page;
    private List<MediaplatformBean> list;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<MediaplatformBean> getList() {
        return list;
    }

    public void setList(List<MediaplatformBean> list) {
        this.list = list;
    }

}
