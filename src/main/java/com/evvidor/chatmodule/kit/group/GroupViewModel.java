/*
 * Wraps the chat server's group calls in LiveData for screens. createGroup and getNetUserInfoList
 * send HTTP requests through HttpUtils and set their LiveData once, in the callback, with a result
 * or a failure value. getGroupMemberUIUserInfosLiveData serves the member record from
 * ChatManagerUtils when allowed and present, else falls back to the server call, which also stores
 * that record. Member display names come from ChatManager, and escGroup only clears the
 * conversation's messages there.
 */
package com.evvidor.chatmodule.kit.group;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evvidor.chatmodule.kit.common.OperateResult;
import com.evvidor.chatmodule.kit.contact.ContactViewModel;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfoAddp2p;
import com.evvidor.commonlib.base.api.BaseAPI;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.wildfirechat.HttpUtils;
import cn.wildfirechat.IMSuffixUtils;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerUtils;

/**
 * Group chats on the chat server: creating one, its members, and leaving it.
 */
public class GroupViewModel extends ViewModel {

    /** Creates a group of the users; the result is the new group's id, or the error code. */
    public LiveData<OperateResult<String>> createGroup(Context context, List<UIUserInfo> users) {
        // Returned empty and filled later; it uses setValue, so the callback is relied on to run
        // on the main thread.
        MutableLiveData<OperateResult<String>> result = new MutableLiveData<>();
        List<UserInfo> members = new ArrayList<>();
        for (UIUserInfo u : users) {
            members.add(u.getUserInfo());
        }
        // Each member's UserInfo goes into the request body that IMSuffixUtils builds.
        String url = IMSuffixUtils.getCreateGroupSuffix(BaseAPI.CLOUD_SERVER_ADDRESS);
        HttpUtils.getInstance().postJson(url, IMSuffixUtils.getCreateGroupJson(members), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String response) {
                // The id is found by key anywhere in the response, however deeply nested in
                // objects.
                String groupId = find(JsonParser.parseString(response), "groupid");
                // Code 0 carries the id; a response without groupid gets -1, the same as a failed
                // request.
                result.setValue(groupId == null ? new OperateResult<>(-1) : new OperateResult<>(groupId, 0));
            }

            @Override
            public void onError(String error) {
                result.setValue(new OperateResult<>(-1));
            }
        });
        return result;
    }

    /** The members of a group from the chat server (also recorded); null when that fails. */
    public LiveData<List<UIUserInfo>> getNetUserInfoList(String groupId) {
        MutableLiveData<List<UIUserInfo>> data = new MutableLiveData<>();
        String url = IMSuffixUtils.getGroupUserListSuffix(BaseAPI.CLOUD_SERVER_ADDRESS, groupId);
        HttpUtils.getInstance().getJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String response) {
                List<UIUserInfo> users;
                try {
                    // A parse failure that surfaces as a RuntimeException gives null, the same as
                    // a network error.
                    users = UIUserInfo.fromUserInfos(ContactViewModel.parseUsers(response));
                } catch (RuntimeException notJson) {
                    data.setValue(null);
                    return;
                }
                // Stores the fetched members for the group, so later calls without refresh, and
                // GroupListFragment, can use them without the network.
                ChatManagerUtils.Instance().setP2pImRecordPeerPerson(groupId, users);
                data.setValue(users);
            }

            @Override
            public void onError(String error) {
                data.setValue(null);
            }
        });
        return data;
    }

    /** The recorded members of a group, or (refresh, or none recorded) the server's. */
    public LiveData<List<UIUserInfo>> getGroupMemberUIUserInfosLiveData(String groupId, boolean refresh) {
        UIUserInfoAddp2p.UIUserInfoAdd record = ChatManagerUtils.Instance().getP2pImRecordPeerPerson(groupId);
        // The record is used only when refresh is false and it holds at least one member; an empty
        // record still goes to the server.
        if (!refresh && record != null && !record.getUsers().isEmpty()) {
            MutableLiveData<List<UIUserInfo>> data = new MutableLiveData<>();
            // Copied into a new list so that the caller's changes leave the stored record alone;
            // the value is available at once.
            data.setValue(new ArrayList<>(record.getUsers()));
            return data;
        }
        return getNetUserInfoList(groupId);
    }

    /** Whether the user is among the members. */
    public boolean isAddUser(UIUserInfo user, List<UIUserInfo> members) {
        // Matches by uid only; a null list, a null UserInfo or a null uid count as not found.
        if (members == null || user.getUserInfo() == null) {
            return false;
        }
        for (UIUserInfo m : members) {
            if (m.getUserInfo() != null && user.getUserInfo().uid != null
                    && user.getUserInfo().uid.equals(m.getUserInfo().uid)) {
                return true;
            }
        }
        return false;
    }

    public String getGroupMemberDisplayName(String groupId, String uid, String corpid, String subid) {
        // The user is looked up with its corp and sub ids within the group before taking the
        // display name.
        return ChatManager.Instance().getUserDisplayName(ChatManager.Instance().getUserInfo(uid, corpid, subid, groupId, false));
    }

    /** The current user leaves the group: its conversation goes from the list. */
    public void escGroup(Conversation conversation) {
        // A null conversation does nothing.
        if (conversation != null) {
            ChatManager.Instance().clearMessages(conversation);
        }
    }

    /**
     * Depth-first search of nested JSON objects for the first key equal to name with a primitive
     * value. Arrays are not entered, since only objects are walked. For example {data:{groupid:7}}
     * gives "7".
     */
    static String find(JsonElement e, String name) {
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            // A matching key whose value is an object or array is searched into rather than
            // returned.
            if (entry.getKey().equals(name) && entry.getValue().isJsonPrimitive()) {
                return entry.getValue().getAsString();
            }
            String inner = find(entry.getValue(), name);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
