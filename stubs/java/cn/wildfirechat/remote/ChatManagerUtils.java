/*
 * Stand-in for the IM SDK's ChatManagerUtils (cn.wildfirechat.remote) of this app: the contact lists
 * of each company, fetched from the chat server's /corp/sub/list and kept in memory, and the member
 * records of group chats (members, name, combined portrait), kept in memory and changed on the chat
 * server through /user/group/member/add and /delete. Only the members that the app calls.
 */
package cn.wildfirechat.remote;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfoAddp2p;
import com.evvidor.chatmodule.kit.net.Callback;
import com.evvidor.commonlib.base.api.BaseAPI;
import com.evvidor.commonlib.base.bean.ContactResultListBean;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.im.groupcall.GroupCallMsgCallBack;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.wildfirechat.HttpUtils;
import cn.wildfirechat.IMSuffixUtils;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.MContacts;
import cn.wildfirechat.model.MSendMessage;

public class ChatManagerUtils {

    private static ChatManagerUtils instance;

    /** The corp ids whose contact lists have been fetched. */
    public final List<Integer> getCorpidList = new CopyOnWriteArrayList<>();

    private final Map<String, List<UserInfo>> contacts = new ConcurrentHashMap<>();
    private final Map<String, UIUserInfoAddp2p.UIUserInfoAdd> groups = new ConcurrentHashMap<>();

    public static synchronized ChatManagerUtils Instance() {
        if (instance == null) {
            instance = new ChatManagerUtils();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    // ---- contacts ----

    /**
     * Fetches the contact list of a company (null ids: the current ones) and records it; the
     * callback gets the server's answer or the error.
     */
    public void getMyFriendListFromRemote(boolean refresh, String corpid, String subid, Callback<String> callback) {
        String url = IMSuffixUtils.getFromRemoteSuffix(BaseAPI.CLOUD_SERVER_ADDRESS, corpid, subid, 0);
        HttpUtils.getInstance().getJson(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String response) {
                recordContacts(response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onFailure(0, error);
                }
            }
        });
    }

    /**
     * Records a contact list answer ({"list": [contacts]}) under each contact's corp id, here and
     * in the IM transport's contact store (PenetrateUtil), where the app's other screens read it.
     */
    public void recordContacts(String json) {
        // the transport's store last, so that a contact found there is known to this client too
        try {
            keepContacts(json);
        } finally {
            try {
                PenetrateUtil.getInstance().p2pImRecordContacts(json, json.getBytes().length);
            } catch (Throwable noTransport) {
                // the transport is not here: the contacts are kept only in this client
            }
        }
    }

    private void keepContacts(String json) {
        MContacts mContacts;
        try {
            mContacts = new Gson().fromJson(json, MContacts.class);
        } catch (RuntimeException notJson) {
            return;
        }
        if (mContacts == null || mContacts.list == null) {
            return;
        }
        mContacts.addDate();
        Map<String, List<UserInfo>> byCorp = new ConcurrentHashMap<>();
        for (ContactResultListBean bean : mContacts.list) {
            UserInfo userInfo = new UserInfo(bean);
            String corp = String.valueOf(bean.corpid);
            byCorp.computeIfAbsent(corp, k -> new ArrayList<>()).add(userInfo);
            ChatManager.Instance().putUserInfo(userInfo);
        }
        for (Map.Entry<String, List<UserInfo>> e : byCorp.entrySet()) {
            contacts.put(e.getKey(), e.getValue());
            try {
                Integer corp = Integer.valueOf(e.getKey());
                if (!getCorpidList.contains(corp)) {
                    getCorpidList.add(corp);
                }
            } catch (NumberFormatException notANumber) {
                // a corp id that is no number is kept, but not listed as fetched
            }
        }
    }

    /**
     * The recorded contacts of a company (all companies' for corp id 0): those of the IM transport's
     * contact store (PenetrateUtil), else the ones that this client recorded.
     */
    public List<UserInfo> getMyFriendListInfo(boolean refresh, int corpid, long starttime) {
        List<UserInfo> stored = transportContacts(corpid, starttime);
        if (!stored.isEmpty()) {
            return stored;
        }
        List<UserInfo> out = new ArrayList<>();
        if (corpid == 0) {
            for (List<UserInfo> list : contacts.values()) {
                out.addAll(list);
            }
        } else {
            List<UserInfo> list = contacts.get(String.valueOf(corpid));
            if (list != null) {
                out.addAll(list);
            }
        }
        return out;
    }

    private static List<UserInfo> transportContacts(int corpid, long starttime) {
        List<UserInfo> out = new ArrayList<>();
        try {
            String json = PenetrateUtil.getInstance().p2pImGetContacts(corpid, starttime);
            MContacts mContacts = new Gson().fromJson(json, MContacts.class);
            if (mContacts != null && mContacts.list != null) {
                mContacts.addDate();
                for (ContactResultListBean bean : mContacts.list) {
                    out.add(new UserInfo(bean));
                }
            }
        } catch (Throwable noTransport) {
            // no transport, or an answer that is no contact list
        }
        return out;
    }

    /** Records a user's info again from the contact lists after its profile changed. */
    void refreshUser(UserInfo old) {
        List<UserInfo> list = contacts.get(old.corpid);
        if (list != null) {
            for (UserInfo u : list) {
                if (u.uid != null && u.uid.equals(old.uid)) {
                    ChatManager.Instance().putUserInfo(u);
                }
            }
        }
    }

    // ---- group member records ----

    public UIUserInfoAddp2p.UIUserInfoAdd getP2pImRecordPeerPerson(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    private UIUserInfoAddp2p.UIUserInfoAdd record(String groupId) {
        return groups.computeIfAbsent(groupId, UIUserInfoAddp2p.UIUserInfoAdd::new);
    }

    /** The group's members are now these users. */
    public void setP2pImRecordPeerPerson(String groupId, List<UIUserInfo> users) {
        if (groupId == null) {
            return;
        }
        record(groupId).setUsers(new ArrayList<>(users));
    }

    /** These users joined the group. */
    public void setp2pImRecordIncrePeerPerson(String groupId, List<UIUserInfo> users) {
        if (groupId == null) {
            return;
        }
        UIUserInfoAddp2p.UIUserInfoAdd record = record(groupId);
        List<UIUserInfo> members = new ArrayList<>(record.getUsers());
        for (UIUserInfo u : users) {
            if (u.getUserInfo() != null && !record.contains(u.getUserInfo().uid)) {
                members.add(u);
            }
        }
        record.setUsers(members);
    }

    /** The group's name and combined portrait changed. */
    public void p2pImPeerUpdate(String groupId, String name, String portrait) {
        if (groupId == null) {
            return;
        }
        UIUserInfoAddp2p.UIUserInfoAdd record = record(groupId);
        record.setGroupname(name);
        record.setPortrait(portrait);
    }

    /**
     * Whether a user is a member of a group. A group without a record is open to all; the current
     * user belongs to every group recorded here (the records are of the groups that user is in).
     */
    public boolean isGroupMember(String groupId, String uid) {
        UIUserInfoAddp2p.UIUserInfoAdd record = groups.get(groupId);
        return record == null || record.getUsers().isEmpty() || record.contains(uid)
                || uid.equals(ChatManager.Instance().getUserId());
    }

    /** Adds (add true) or removes members of a group on the chat server. */
    public void setNetImRecordPeerPerson(String groupId, List<UIUserInfo> users, boolean add, Callback<String> callback) {
        String url = IMSuffixUtils.getGroupSDSuffix(BaseAPI.CLOUD_SERVER_ADDRESS, add);
        String json = IMSuffixUtils.getGroupSDjson(groupId, users, add);
        HttpUtils.getInstance().postJson(url, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onFailure(-1, error);
                }
            }
        });
    }

    // ---- calls and notices ----

    /** True (with a toast) while a call is on, when no other call may be started. */
    public boolean errorCallLog(Context context) {
        if (GroupCallMsgCallBack.Instance().isOnCreate()) {
            if (context != null) {
                Toast.makeText(context, "正在通话中", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /** A chat message arrived while the app is in front: it is shown as a notification. */
    public void isAppBackground(String sender, MSendMessage sendMessage, Message message) {
        if (sendMessage == null || sendMessage.data == null) {
            return;
        }
        String title = TextUtils.isEmpty(sendMessage.data.pushName) ? sender : sendMessage.data.pushName;
        String content = sendMessage.data.pushInfo != null ? sendMessage.data.pushInfo
                : (message != null ? message.digest() : "");
        ChatManagerCall.Instance().sendNotificationCompat(title, content,
                ChatManagerCall.Instance().getIntent("com.evvidor.cibneaster.activity.AppMainActivity"));
    }
}
