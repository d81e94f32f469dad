/*
 * Callbacks that a conversation screen implements. Through them it is told when a message arrives,
 * changes or is removed, when the conversation is cleared and when sender info changes. They also
 * deliver whole or paged message lists, switch multi-select or conversation mode, and set the
 * screen up.
 */
package com.evvidor.chatmodule.kit.conversation.iminterface;

import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.commonlib.base.bean.UserInfo;

import java.util.List;

/**
 * A view that shows a conversation's messages and is told of their changes.
 */
public interface ConversationInterface {
    void messageLiveDataObserver(UiMessage uiMessage);

    void messageUpdateLiveDatObserver(UiMessage uiMessage);

    void messageRemovedLiveDataObserver(UiMessage uiMessage);

    void clearConversationMessageObserver();

    void userInfoUpdateLiveDataObserver(int start, int count, List<UserInfo> userInfos);

    void messages(List<UiMessage> messages);

    void reloadMessage(List<UiMessage> messages);

    void loadMoreOldMessages(List<UiMessage> messages);

    void loadMoreNewMessages(List<UiMessage> messages);

    void toggleMultiMessageMode(UiMessage message);

    void toggleConversationMode();

    void setup();
}
