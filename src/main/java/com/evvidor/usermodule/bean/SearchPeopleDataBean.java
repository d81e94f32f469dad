/*
 * Wraps the search results; list stays null until set, which is not the same as an empty result.
 */
package com.evvidor.usermodule.bean;

import java.util.List;

/**
 * The people found by a search.
 */
public class SearchPeopleDataBean {

    private List<SearchPeopleBean> list;

    public List<SearchPeopleBean> getList() {
        return list;
    }

    public void setList(List<SearchPeopleBean> list) {
        this.list = list;
    }

}
