/*
 * Holds a group id with one GroupSDjsonBeanItem per selected contact, each carrying that contact's
 * uid, corpid and subid. It therefore keeps more per member than GroupDjsonBeanItem, which stores
 * only uids.
 */
package com.evvidor.chatmodule.kit.group.model;

import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupSDjsonBean {

    private List<GroupSDjsonBeanItem> othermembers;

    private String groupid;


    public GroupSDjsonBean(String groupid,List<UIUserInfo> selectedContacts) {
        this.groupid = groupid;
        this.othermembers = new ArrayList<>();
        // Adds one entry per contact in list order, and duplicate contacts are kept as separate
        // entries.
        for(int i=0;i<selectedContacts.size();i++){
            othermembers.add(new GroupSDjsonBeanItem(selectedContacts.get(i).getUserInfo()));
        }
    }

    public List<GroupSDjsonBeanItem> getOthermembers() {
        return othermembers;
    }

    public void setOthermembers(List<GroupSDjsonBeanItem> othermembers) {
        this.othermembers = othermembers;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

}
