/*
 * Feeds a contacts screen through three LiveData streams: the company's contacts, the members of a
 * company branch, and the unread friend request status. Contacts are read from ChatManagerUtils'
 * recorded friend list. They are posted at once, then posted again after the remote refresh
 * answers, whether it succeeds or fails. Branch members come from a Retrofit call whose JSON is
 * parsed on an io thread and delivered on the main thread. The corp and sub ids come from the
 * conversation given to setConversation, else from SPUtil, so setConversation must come before the
 * first load for its ids to count. The first call of each contact or branch getter starts a load,
 * and onCleared disposes the pending requests.
 */
package com.evvidor.chatmodule.kit.contact;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evvidor.chatmodule.kit.api.ChatAPI;
import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.net.Callback;
import com.evvidor.commonlib.base.bean.ContactResultListBean;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The address book: the contacts of the company that the screen shows (its conversation's corp
 * and sub ids, else the current ones), the members of a company branch, and the unread friend
 * requests.
 */
public class ContactViewModel extends ViewModel {
    private final MutableLiveData<List<UIUserInfo>> contactListLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<UIUserInfo>> companyBranchListLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> friendRequestUpdatedLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null means corpid() and subid() fall back to the stored current ids.
     */
    private Conversation conversation;
    /**
     * Each flag makes only the first getter call start a fetch; later calls return the same
     * LiveData.
     */
    private boolean contactsLoaded;
    private boolean branchLoaded;

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Uses the conversation's corpid only when both the conversation and its corpid are non-null;
     * otherwise the stored int id is turned into text.
     */
    private String corpid() {
        return conversation != null && conversation.corpid != null ? conversation.corpid
                : String.valueOf(SPUtil.getInstance().getCorpid());
    }

    private String subid() {
        return conversation != null && conversation.subid != null ? conversation.subid
                : String.valueOf(SPUtil.getInstance().getSubid());
    }

    public LiveData<List<UIUserInfo>> contactListLiveData() {
        if (!contactsLoaded) {
            // The flag is set before the load starts, so a second call during the fetch does not
            // start another.
            contactsLoaded = true;
            reloadContact();
        }
        return contactListLiveData;
    }

    /** The contacts, for picking users (the conversations are not needed for that). */
    public LiveData<List<UIUserInfo>> contactListLiveData(List<ConversationInfo> conversationInfos) {
        // The argument is ignored; this shares the same lazily loaded LiveData as the no-argument
        // getter.
        return contactListLiveData();
    }

    /** Fetches the company's contacts again; the recorded ones show until the answer comes. */
    public void reloadContact() {
        // The corpid is read once, so the callbacks post the same company even if the conversation
        // changes meanwhile.
        String corpid = corpid();
        // Posting first shows the already recorded friends while the remote request runs.
        postContacts(corpid);
        ChatManagerUtils.Instance().getMyFriendListFromRemote(true, corpid, subid(), new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                postContacts(corpid);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure still reposts the recorded list, so observers get a value either way.
                postContacts(corpid);
            }
        });
    }

    private void postContacts(String corpid) {
        int corp;
        try {
            // A non-numeric id such as "abc" falls back to corp 0.
            corp = Integer.parseInt(corpid);
        } catch (NumberFormatException e) {
            corp = 0;
        }
        // LiveData.setValue must run on the main thread, so every caller of this method has to be
        // on it.
        contactListLiveData.setValue(UIUserInfo.fromUserInfos(ChatManagerUtils.Instance().getMyFriendListInfo(false, corp, 0)));
    }

    public boolean isFriend(String uid) {
        // Looks the uid up in the recorded list fetched with corp 0; rows without a uid are
        // skipped, and a null argument returns false.
        for (UserInfo u : ChatManagerUtils.Instance().getMyFriendListInfo(false, 0, 0)) {
            if (u.uid != null && u.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    public LiveData<List<UIUserInfo>> companyBranchListLiveData() {
        if (!branchLoaded) {
            branchLoaded = true;
            reloadCompanyBranch();
        }
        return companyBranchListLiveData;
    }

    /** Fetches the members of the branch (the conversation's group id); null when that fails. */
    public void reloadCompanyBranch() {
        // Without a conversation the request goes out with a null group id.
        String groupid = conversation == null ? null : conversation.groupid;
        ChatAPI api = RetrofitFactory.getRetrofit().create(ChatAPI.class);
        // Asks for page 1 with up to 2000 members. An error posts null, so observers can tell a
        // failure from an empty branch.
        disposables.add(api.getGroupSubList(corpid(), subid(), groupid, 1, 2000, SPUtil.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .map(body -> UIUserInfo.fromUserInfos(parseUsers(body.string())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(companyBranchListLiveData::setValue, e -> companyBranchListLiveData.setValue(null)));
    }

    /** The users of the first "list" array of an answer. */
    public static List<UserInfo> parseUsers(String json) {
        List<UserInfo> users = new ArrayList<>();
        // Any JSON shape is accepted; with no "list" array found, the result is an empty list.
        JsonArray list = findList(JsonParser.parseString(json));
        if (list != null) {
            Gson gson = new Gson();
            for (JsonElement e : list) {
                ContactResultListBean bean = gson.fromJson(e, ContactResultListBean.class);
                // addDate is called on each bean before it is wrapped into a UserInfo.
                bean.addDate();
                users.add(new UserInfo(bean));
            }
        }
        return users;
    }

    /**
     * Searches depth-first in member order and returns the first "list" member that is an array. A
     * "list" that is not an array is searched like any other member. Only objects are entered, so
     * a list nested inside an array is not found. For {"data":{"total":3,"list":[...]}} it returns
     * the inner array.
     */
    private static JsonArray findList(JsonElement e) {
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            if (entry.getKey().equals("list") && entry.getValue().isJsonArray()) {
                return entry.getValue().getAsJsonArray();
            }
            JsonArray inner = findList(entry.getValue());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public LiveData<Integer> friendRequestUpdatedLiveData() {
        return friendRequestUpdatedLiveData;
    }

    public void reloadFriendRequestStatus() {
        // setValue needs the main thread, so this must be called from it.
        friendRequestUpdatedLiveData.setValue(ChatManager.Instance().getUnreadFriendRequestStatus());
    }

    public void clearUnreadFriendRequestStatus() {
        // Writes 0 first and then re-reads, so observers get the status as it stands after the
        // reset.
        ChatManager.Instance().setUnreadFriendRequestStatus(0);
        reloadFriendRequestStatus();
    }

    @Override
    protected void onCleared() {
        // Disposing stops a pending branch request from setting the LiveData after the model is
        // gone.
        disposables.dispose();
    }
}
