package com.evvidor.chatmodule.kit.contact.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored member records of group chats: for each group its name, combined portrait and
 * members, as the chat client keeps them.
 */
public class UIUserInfoAddp2p {
    private List<UIUserInfoAdd> list = new ArrayList<>();

    public List<UIUserInfoAdd> getList() {
        return list;
    }

    public void setList(List<UIUserInfoAdd> list) {
        this.list = list;
    }

    /** One group's record. */
    public static class UIUserInfoAdd {
        private String groupid;
        private String groupname;
        private String portrait;
        private List<UIUserInfo> users = new ArrayList<>();

        public UIUserInfoAdd(String groupid) {
            this.groupid = groupid;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public List<UIUserInfo> getUsers() {
            return users;
        }

        public void setUsers(List<UIUserInfo> users) {
            this.users = users;
        }

        public int getMemberCount() {
            return users.size();
        }

        /** Whether the user with the uid is a member. */
        public boolean contains(String uid) {
            for (UIUserInfo info : users) {
                if (info.getUserInfo() != null && uid.equals(info.getUserInfo().uid)) {
                    return true;
                }
            }
            return false;
        }
    }
}
