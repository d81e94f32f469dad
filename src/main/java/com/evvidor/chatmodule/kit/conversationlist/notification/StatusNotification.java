package com.evvidor.chatmodule.kit.conversationlist.notification;

/**
 * A status notice shown above the conversation list (such as "logged in on the PC"); the kind of
 * notice is its type.
 */
public abstract class StatusNotification {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
