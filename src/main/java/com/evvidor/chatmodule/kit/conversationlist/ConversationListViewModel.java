package com.evvidor.chatmodule.kit.conversationlist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.UnreadCount;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnConversationInfoUpdateListener;
import cn.wildfirechat.remote.OnReceiveMessageListener;
import cn.wildfirechat.remote.OnSendMessageListener;

/**
 * The current user's conversations of some types and lines, newest first, and their total unread
 * count; both are reloaded whenever a message is sent or arrives or a conversation changes.
 */
public class ConversationListViewModel extends ViewModel implements OnReceiveMessageListener,
        OnSendMessageListener, OnConversationInfoUpdateListener {
    private final List<Conversation.ConversationType> types;
    private final List<Integer> lines;
    private final MutableLiveData<List<ConversationInfo>> conversationListLiveData = new MutableLiveData<>();
    private final MutableLiveData<UnreadCount> unreadCountLiveData = new MutableLiveData<>();

    public ConversationListViewModel(List<Conversation.ConversationType> types, List<Integer> lines) {
        this.types = types;
        this.lines = lines;
        ChatManager.Instance().addOnReceiveMessageListener(this);
        ChatManager.Instance().addOnSendMessageListener(this);
        ChatManager.Instance().addOnConversationInfoUpdateListener(this);
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeOnReceiveMessageListener(this);
        ChatManager.Instance().removeOnSendMessageListener(this);
        ChatManager.Instance().removeOnConversationInfoUpdateListener(this);
    }

    public LiveData<List<ConversationInfo>> conversationListLiveData() {
        reloadConversationList();
        return conversationListLiveData;
    }

    public LiveData<UnreadCount> unreadCountLiveData() {
        reloadConversationList();
        return unreadCountLiveData;
    }

    public void reloadConversationList() {
        List<ConversationInfo> list = ChatManager.Instance().getConversationList(types, lines, true);
        UnreadCount total = new UnreadCount();
        for (ConversationInfo info : list) {
            total.unread += info.unreadCount.unread;
            total.unreadMention += info.unreadCount.unreadMention;
            total.unreadMentionAll += info.unreadCount.unreadMentionAll;
        }
        conversationListLiveData.setValue(list);
        unreadCountLiveData.setValue(total);
    }

    public void setConversationTop(ConversationInfo info, boolean top) {
        ChatManager.Instance().setConversationTop(info.conversation, top);
    }

    public void removeConversation(ConversationInfo info) {
        ChatManager.Instance().clearMessages(info.conversation);
    }

    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {
        reloadConversationList();
    }

    @Override
    public void onSendSuccess(Message message) {
        reloadConversationList();
    }

    @Override
    public void onSendFail(Message message, int errorCode) {
        reloadConversationList();
    }

    @Override
    public void onConversationUpdate(Conversation conversation) {
        reloadConversationList();
    }
}
