package com.evvidor.commonlib.bean;

import java.util.List;

/**
 * Companies of the user: list (joined) and listNot (not joined, invitations).
 */
public class CompanySearchDataBean {
    private List<CompanySearchBean> list;
    private List<CompanySearchBean> listNot;

    public List<CompanySearchBean> getList() {
        return list;
    }

    public void setList(List<CompanySearchBean> list) {
        this.list = list;
    }

    public List<CompanySearchBean> getListNot() {
        return listNot;
    }

    public void setListNot(List<CompanySearchBean> listNot) {
        this.listNot = listNot;
    }

    @Override
    public String toString() {
        return "CompanySearchDataBean{" +
                "list=" + list +
                ", listNot=" + listNot +
                '}';
    }
}
