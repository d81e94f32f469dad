package com.evvidor.chatmodule.kit;

import cn.wildfirechat.remote.ChatManager;

/**
 * Holds the chat client that the app uses.
 */
public class ChatManagerHolder {
    public static ChatManager gChatManager = ChatManager.Instance();
}
