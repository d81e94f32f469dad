/*
 * Wraps the ChatManager singleton for a conversation screen. It registers itself for received and
 * sent messages when created, unregisters in onCleared, and turns each event into a UiMessage on
 * one of three LiveData streams: new, updated or removed. The send methods build a Message with
 * its conversation, content and msgtype and hand it to ChatManager with no callback. The outcome
 * of a send therefore comes back through onSendSuccess or onSendFail. An optional
 * WhiteMessageCallBack also receives chat-room text.
 */
package com.evvidor.chatmodule.kit.viewmodel;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.commonlib.bean.MessageWhite;
import com.evvidor.commonlib.interfaces.WhiteMessageCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.SoundMessageContent;
import cn.wildfirechat.message.StickerMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnReceiveMessageListener;
import cn.wildfirechat.remote.OnSendMessageListener;

/**
 * Sends messages of every kind into a conversation and hands new, updated and removed messages to
 * the screens that observe it.
 */
public class MessageViewModel extends ViewModel implements OnReceiveMessageListener, OnSendMessageListener {
    /**
     * New messages, both received and sent successfully. As with any LiveData, an observer that
     * becomes active late sees only the latest value.
     */
    private final MutableLiveData<UiMessage> messageLiveData = new MutableLiveData<>();
    /**
     * Messages whose send failed, so the screen can redraw them.
     */
    private final MutableLiveData<UiMessage> messageUpdateLiveData = new MutableLiveData<>();
    /**
     * Messages removed through deleteMessage.
     */
    private final MutableLiveData<UiMessage> messageRemovedLiveData = new MutableLiveData<>();
    /**
     * Set by the whiteboard screen; while it is null, chat-room text is not forwarded.
     */
    private WhiteMessageCallBack whiteMessageCallBack;

    public MessageViewModel() {
        // Paired with the removals in onCleared, so the singleton holds this ViewModel only for as
        // long as its owner lives.
        ChatManager.Instance().addOnReceiveMessageListener(this);
        ChatManager.Instance().addOnSendMessageListener(this);
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeOnReceiveMessageListener(this);
        ChatManager.Instance().removeOnSendMessageListener(this);
    }

    public LiveData<UiMessage> messageLiveData() {
        return messageLiveData;
    }

    public LiveData<UiMessage> messageUpdateLiveData() {
        return messageUpdateLiveData;
    }

    public LiveData<UiMessage> messageRemovedLiveData() {
        return messageRemovedLiveData;
    }

    public void setWhiteMessageCallBack(WhiteMessageCallBack whiteMessageCallBack) {
        this.whiteMessageCallBack = whiteMessageCallBack;
    }

    public WhiteMessageCallBack getWhiteMessageCallBack() {
        return whiteMessageCallBack;
    }

    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {
        for (Message m : messages) {
            // A chat room's text also goes to the whiteboard screen, which keeps its board room's.
            if (whiteMessageCallBack != null && m.conversation.type == Conversation.ConversationType.ChatRoom
                    && m.content instanceof TextMessageContent) {
                // The whiteboard copy carries the message type, the text, the chat room's target
                // as from_groupid, the cur and oncenum values and the server time.
                MessageWhite white = new MessageWhite(m.msgtype, ((TextMessageContent) m.content).getContent());
                white.setFrom_groupid(m.conversation.target);
                white.setCur(m.getCur());
                white.setOncenum(m.getOncenum());
                white.setChattime(m.serverTime);
                whiteMessageCallBack.onChanged(white);
            }
            // Every message still reaches the message stream, forwarded or not, one setValue each
            // in list order; setValue must run on the main thread.
            messageLiveData.setValue(new UiMessage(m));
        }
    }

    @Override
    public void onSendSuccess(Message message) {
        messageLiveData.setValue(new UiMessage(message));
    }

    @Override
    public void onSendFail(Message message, int errorCode) {
        // A failed send is published as an update rather than as a new message, and the error code
        // is not passed on.
        messageUpdateLiveData.setValue(new UiMessage(message));
    }

    /** The newest count messages of the conversation before the message id (null: the newest). */
    public LiveData<List<UiMessage>> getMessages(Conversation conversation, String beforeMessageId, int count) {
        // Loaded synchronously and set before returning, so the returned LiveData already holds
        // the list and never changes afterwards.
        MutableLiveData<List<UiMessage>> data = new MutableLiveData<>();
        List<UiMessage> list = new ArrayList<>();
        for (Message m : ChatManager.Instance().getMessages(conversation, beforeMessageId, count)) {
            list.add(new UiMessage(m));
        }
        data.setValue(list);
        return data;
    }

    public void sendMessage(Conversation conversation, MessageContent content) {
        Message message = new Message();
        message.conversation = conversation;
        message.content = content;
        // msgtype is taken from the content so the message states its kind next to the content.
        message.msgtype = content.getType();
        // No per-call callback: success and failure arrive through the listeners registered in the
        // constructor.
        ChatManager.Instance().sendMessage(message, null);
    }

    public void sendTextMsg(Conversation conversation, TextMessageContent content) {
        sendMessage(conversation, content);
    }

    public void sendImgMsg(Conversation conversation, File file) {
        sendMessage(conversation, new ImageMessageContent(file.getAbsolutePath()));
    }

    public void sendVideoMsg(Conversation conversation, File file) {
        sendMessage(conversation, new VideoMessageContent(file.getAbsolutePath()));
    }

    public void sendFileMsg(Conversation conversation, File file) {
        Message message = new Message();
        message.conversation = conversation;
        message.content = new FileMessageContent(file.getAbsolutePath());
        message.msgtype = message.content.getType();
        // Built here instead of through sendMessage so the file name can also be set on the
        // message.
        message.fileName = file.getName();
        ChatManager.Instance().sendMessage(message, null);
    }

    public void sendStickerMsg(Conversation conversation, String localPath, String remoteUrl) {
        StickerMessageContent content = new StickerMessageContent(localPath);
        // The sticker keeps both its local file and its remote URL.
        content.remoteUrl = remoteUrl;
        sendMessage(conversation, content);
    }

    public void sendAudioFile(Conversation conversation, Uri audioFileUri, int duration) {
        // Only the URI's path is passed on, so the URI should name a local file; duration is
        // forwarded as given.
        sendMessage(conversation, new SoundMessageContent(audioFileUri.getPath(), duration));
    }

    public void deleteMessage(UiMessage message) {
        // The removed stream fires only when ChatManager reports that the delete succeeded.
        if (ChatManager.Instance().deleteMessage(message.message)) {
            messageRemovedLiveData.setValue(message);
        }
    }
}
