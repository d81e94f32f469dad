package com.evvidor.commonlib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Companies (with the user application or invitation in each): list holds them all; addMyData sorts them into listNot (still waiting for an answer) and listAlready (answered).
 */
public class CompanySearchDataBean {
    private List<CompanySearchBean> list;
    private List<CompanySearchBean> listNot;
    private List<CompanySearchBean> listAlready;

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

    public List<CompanySearchBean> getListAlready() {
        return listAlready;
    }

    public void setListAlready(List<CompanySearchBean> listAlready) {
        this.listAlready = listAlready;
    }

    /**
     * Sorts list into listNot and listAlready. Applications (jointype 0 and 2) wait on applystate,
     * invitations (jointype 1 and 3) on invitestate; 0 is waiting, 1 and 2 are answered.
     */
    public void addMyData() {
        listNot = new ArrayList<>();
        listAlready = new ArrayList<>();
        if (list == null) {
            return;
        }
        for (CompanySearchBean bean : list) {
            int jointype = bean.getJointype();
            int state = (jointype == 1 || jointype == 3) ? bean.getInvitestate() : bean.getApplystate();
            if (state == 0) {
                listNot.add(bean);
            } else {
                listAlready.add(bean);
            }
        }
    }

    @Override
    public String toString() {
        return "CompanySearchDataBean{" +
                "list=" + list +
                ", listNot=" + listNot +
                ", listAlready=" + listAlready +
                '}';
    }
}
