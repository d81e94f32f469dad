/*
 * Base for an action run on the messages checked in multi-select. onBind must supply the fragment
 * and conversation before onClick. confirm and confirmPrompt default to false and empty, and a
 * subclass overrides them to ask for confirmation first.
 */
package com.evvidor.chatmodule.kit.conversation.multimsg;

import com.evvidor.chatmodule.kit.conversation.ConversationFragment;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;

import java.util.List;

import cn.wildfirechat.model.Conversation;

/**
 * An action on the messages checked in multi-select mode.
 */
public abstract class MultiMessageAction {
    protected ConversationFragment fragment;
    protected Conversation conversation;

    public void onBind(ConversationFragment fragment, Conversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    public abstract void onClick(List<UiMessage> messages);

    public boolean confirm() {
        return false;
    }

    public String confirmPrompt() {
        return "";
    }
}
