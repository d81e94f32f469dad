/*
 * Holds a group id together with the uid strings of a list of selected contacts. The list is built
 * once in the constructor and can then be read or replaced through plain accessors.
 */
package com.evvidor.chatmodule.kit.group.model;

import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupDjsonBeanItem {

    private List<String> othermembers;

    private String groupid;


    public GroupDjsonBeanItem(String groupid,List<UIUserInfo> selectedContacts) {
        this.groupid = groupid;
        this.othermembers = new ArrayList<>();
        // Keeps the order of selectedContacts, and an empty list gives an empty othermembers list.
        for(int i=0;i<selectedContacts.size();i++){
            othermembers.add(selectedContacts.get(i).getUserInfo().uid);
        }
    }

    public List<String> getOthermembers() {
        return othermembers;
    }

    public void setOthermembers(List<String> othermembers) {
        this.othermembers = othermembers;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

}
