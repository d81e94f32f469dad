/*
 * Lazily created singleton that holds the multi-select actions. The first getInstance call
 * registers its only action, a confirmed delete that removes each checked message through
 * ChatManager and from the fragment's adapter.
 */
package com.evvidor.chatmodule.kit.conversation.multimsg;

import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

/**
 * The actions of multi-select mode: deleting the checked messages.
 */
public class MultiMessageActionManager {
    private static MultiMessageActionManager instance;
    private final List<MultiMessageAction> actions = new ArrayList<>();

    /**
     * Synchronized so that two first calls cannot each build and register a separate instance.
     */
    public static synchronized MultiMessageActionManager getInstance() {
        if (instance == null) {
            instance = new MultiMessageActionManager();
            instance.actions.add(new MultiMessageAction() {
                @Override
                public void onClick(List<UiMessage> messages) {
                    for (UiMessage m : messages) {
                        ChatManager.Instance().deleteMessage(m.message);
                        // fragment stays null until onBind, in which case the messages are deleted
                        // in ChatManager but stay in the shown list.
                        if (fragment != null && fragment.adapter != null) {
                            fragment.adapter.removeMessage(m);
                        }
                    }
                }

                @Override
                public boolean confirm() {
                    return true;
                }

                @Override
                public String confirmPrompt() {
                    return "确认删除选中的消息?";
                }
            });
        }
        return instance;
    }

    /**
     * The conversation is not used: every caller gets the same shared list, so a change to it
     * reaches all conversations.
     */
    public List<MultiMessageAction> getConversationActions(Conversation conversation) {
        return actions;
    }
}
