package com.evvidor.chatmodule.kit.contact.model;

import com.evvidor.chatmodule.kit.utils.PinyinUtils;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.bean.MyContacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user as the contact lists show it: the user, the letter category it is sorted under, whether
 * the category header shows above it, and its check box state (0 hidden, 1 checkable, 2 fixed).
 */
public class UIUserInfo implements Comparable<UIUserInfo> {
    private String category = "";
    private boolean showCategory;
    private String desc;
    private UserInfo userInfo;
    private int isCheckedVisible;
    public boolean isChecked;
    private boolean isCheckable = true;

    public UIUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isShowCategory() {
        return showCategory;
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsCheckedVisible() {
        return isCheckedVisible;
    }

    public void setIsCheckedVisible(int isCheckedVisible) {
        this.isCheckedVisible = isCheckedVisible;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isCheckable() {
        return isCheckable;
    }

    public void setCheckable(boolean checkable) {
        isCheckable = checkable;
    }

    /** The name that sorts and groups the user: the alias, else the name, else the uid. */
    public String getSortName() {
        if (userInfo == null) {
            return "";
        }
        if (userInfo.friendAlias != null && !userInfo.friendAlias.isEmpty()) {
            return userInfo.friendAlias;
        }
        if (userInfo.displayName != null && !userInfo.displayName.isEmpty()) {
            return userInfo.displayName;
        }
        return userInfo.uid == null ? "" : userInfo.uid;
    }

    @Override
    public int compareTo(UIUserInfo o) {
        int c = category.compareTo(o.category);
        return c != 0 ? c : getSortName().compareTo(o.getSortName());
    }

    /**
     * Wraps the users, each under the upper-case first letter of its name's pinyin ("#" for any
     * other first character), sorted by letter ("#" last) and name; the first of each letter shows
     * the letter's header.
     */
    public static List<UIUserInfo> fromUserInfos(List<UserInfo> userInfos) {
        List<UIUserInfo> out = new ArrayList<>();
        if (userInfos == null) {
            return out;
        }
        for (UserInfo userInfo : userInfos) {
            UIUserInfo info = new UIUserInfo(userInfo);
            String name = info.getSortName();
            String pinyin = name.isEmpty() ? "" : PinyinUtils.getPinyin(name);
            char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
            info.setCategory(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
            out.add(info);
        }
        Collections.sort(out, (a, b) -> {
            boolean ah = a.category.equals("#");
            boolean bh = b.category.equals("#");
            if (ah != bh) {
                return ah ? 1 : -1;
            }
            return a.compareTo(b);
        });
        String last = null;
        for (UIUserInfo info : out) {
            info.setShowCategory(!info.category.equals(last));
            last = info.category;
        }
        return out;
    }

    /**
     * The phone's address book entries as users (name, mobile, note; the type given), sorted and
     * grouped as fromUserInfos does.
     */
    public static List<UIUserInfo> fromUserInfos(List<MyContacts> contacts, int type) {
        List<UserInfo> users = new ArrayList<>();
        if (contacts != null) {
            for (MyContacts c : contacts) {
                UserInfo u = new UserInfo();
                u.uid = c.phone;
                u.displayName = c.name;
                u.mobile = c.phone;
                u.notedesc = c.note;
                u.type = type;
                users.add(u);
            }
        }
        return fromUserInfos(users);
    }

    @Override
    public String toString() {
        return "UIUserInfo{" + getSortName() + "}";
    }
}
