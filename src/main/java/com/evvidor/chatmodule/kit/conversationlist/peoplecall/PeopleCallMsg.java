package com.evvidor.chatmodule.kit.conversationlist.peoplecall;

import android.content.Intent;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.MSendMessage;
import cn.wildfirechat.remote.ChatManagerCall;

/**
 * A one-to-one call request (type 710) that arrives while the app is in front: it is shown as a
 * notification that opens the main screen.
 */
public class PeopleCallMsg {
    private static PeopleCallMsg instance;

    public static synchronized PeopleCallMsg Instance() {
        if (instance == null) {
            instance = new PeopleCallMsg();
        }
        return instance;
    }

    public void isAppBackground(String userId, MSendMessage messageData, Message chatMessage) {
        if (messageData == null || messageData.msgType != 710 || messageData.data == null) {
            return;
        }
        Intent intent = ChatManagerCall.Instance().getIntent("com.evvidor.cibneaster.activity.AppMainActivity");
        ChatManagerCall.Instance().sendNotificationCompat(messageData.data.pushName, messageData.data.content, intent);
    }
}
