/*
 * Passes user lookups, display names and the current user id straight through to the ChatManager
 * singleton. It keeps no state of its own, and refresh is forwarded as given.
 */
package com.evvidor.chatmodule.kit.user;

import androidx.lifecycle.ViewModel;

import com.evvidor.commonlib.base.bean.UserInfo;

import cn.wildfirechat.remote.ChatManager;

/**
 * Users' info and display names, from the chat client.
 */
public class UserViewModel extends ViewModel {

    public UserInfo getUserInfo(String uid, boolean refresh) {
        return ChatManager.Instance().getUserInfo(uid, refresh);
    }

    public UserInfo getUserInfo(String uid, String corpid, String subid, boolean refresh) {
        return ChatManager.Instance().getUserInfo(uid, corpid, subid, null, refresh);
    }

    public String getUserDisplayName(UserInfo userInfo) {
        return ChatManager.Instance().getUserDisplayName(userInfo);
    }

    public String getUserId() {
        return ChatManager.Instance().getUserId();
    }
}
