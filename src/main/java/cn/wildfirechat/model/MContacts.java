/*
 * Holds a list of ContactResultListBean. addDate calls addDate on each entry in order and does
 * nothing when the list is null.
 */
package cn.wildfirechat.model;

import com.evvidor.commonlib.base.bean.ContactResultListBean;

import java.util.List;

public class MContacts {
    public List<ContactResultListBean> list;

    public List<ContactResultListBean> getList() {
        return list;
    }

    public void setList(List<ContactResultListBean> list) {
        this.list = list;
    }

    public void addDate() {
        if (list != null) {
            for (ContactResultListBean temp : list) {
                temp.addDate();
            }
        }
    }
}
