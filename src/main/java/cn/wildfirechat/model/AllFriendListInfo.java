/*
 * Wraps a list of GroupSDjsonBeanItem entries in one holder. The constructor and the setter store
 * the given list reference without copying it.
 */
package cn.wildfirechat.model;

import com.evvidor.chatmodule.kit.group.model.GroupSDjsonBeanItem;

import java.util.List;

public class AllFriendListInfo {
    private List<GroupSDjsonBeanItem> list ;

    public AllFriendListInfo(List<GroupSDjsonBeanItem> list) {
        this.list = list;
    }

    public List<GroupSDjsonBeanItem> getList() {
        return list;
    }

    public void setList(List<GroupSDjsonBeanItem> list) {
        this.list = list;
    }
}
