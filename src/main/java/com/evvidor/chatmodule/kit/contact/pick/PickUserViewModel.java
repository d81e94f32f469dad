package com.evvidor.chatmodule.kit.contact.pick;

import androidx.lifecycle.ViewModel;

import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users that a picker offers: users whose ids are uncheckable show as picked and can't be
 * changed; the others toggle.
 */
public class PickUserViewModel extends ViewModel {
    private List<UIUserInfo> users = new ArrayList<>();
    private List<String> uncheckableIds = new ArrayList<>();

    public void setUsers(List<UIUserInfo> users) {
        this.users = users == null ? new ArrayList<>() : users;
        applyUncheckable();
    }

    public List<UIUserInfo> getUsers() {
        return users;
    }

    public void setUncheckableIds(List<String> ids) {
        this.uncheckableIds = ids == null ? new ArrayList<>() : ids;
        applyUncheckable();
    }

    private void applyUncheckable() {
        for (UIUserInfo u : users) {
            boolean fixed = u.getUserInfo() != null && uncheckableIds.contains(u.getUserInfo().uid);
            u.setCheckable(!fixed);
            u.setIsCheckedVisible(fixed ? 2 : 1);
        }
    }

    /** Checks or unchecks a user; false when the user can't be changed. */
    public boolean checkUser(UIUserInfo user, boolean checked) {
        if (!user.isCheckable()) {
            return false;
        }
        user.setChecked(checked);
        return true;
    }

    public List<UIUserInfo> getCheckedUsers() {
        List<UIUserInfo> out = new ArrayList<>();
        for (UIUserInfo u : users) {
            if (u.isCheckable() && u.isChecked()) {
                out.add(u);
            }
        }
        return out;
    }
}
