/*
 * Forwards a message into another conversation by sending a new Message built from the original's
 * content, message type and file name. The result is returned as LiveData, which gets its value
 * once the send callback runs. A note message, if given, is sent only after the forward succeeds.
 */
package com.evvidor.chatmodule.kit.conversation.forward;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evvidor.chatmodule.kit.common.OperateResult;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SendMessageCallback;

/**
 * Forwards a message into a conversation, followed by an optional note message.
 */
public class ForwardViewModel extends ViewModel {

    /** Sends a copy of the message (then the note, if any); the result is 0 or the error code. */
    public LiveData<OperateResult<Integer>> forward(Conversation targetConversation, Message message, Message extra) {
        // A new LiveData is made for each call, so observers see only this forward's result.
        MutableLiveData<OperateResult<Integer>> result = new MutableLiveData<>();
        // A missing message or content fails at once with -1, and nothing is sent.
        if (message == null || message.content == null) {
            result.setValue(new OperateResult<>(-1));
            return result;
        }
        Message copy = new Message();
        copy.conversation = targetConversation;
        // The copy refers to the same content object as the original; only the conversation
        // differs.
        copy.content = message.content;
        copy.msgtype = message.msgtype;
        copy.fileName = message.fileName;
        ChatManager.Instance().sendMessage(copy, new SendMessageCallback() {
            @Override
            public void onSuccess(long messageUid, long timestamp) {
                // The note is sent only after the forward has succeeded, and only when it has
                // content. Its conversation field is overwritten on the caller's object, and with
                // a null callback its own success or failure is not reported.
                if (extra != null && extra.content != null) {
                    extra.conversation = targetConversation;
                    ChatManager.Instance().sendMessage(extra, null);
                }
                // Success is reported right after the note is handed off, without waiting for the
                // note to finish sending.
                result.setValue(new OperateResult<>(0, 0));
            }

            @Override
            public void onFail(int errorCode) {
                // The result carries ChatManager's error code; the note is not sent.
                result.setValue(new OperateResult<>(errorCode));
            }
        });
        return result;
    }
}
