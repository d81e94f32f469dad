package com.evvidor.chatmodule.kit.conversation.message.model;

import cn.wildfirechat.message.Message;

/**
 * A message as the message list shows it: the message plus its list state (checked in multi-select,
 * downloading, playing, and how the sender's name shows above it).
 */
public class UiMessage implements Comparable<UiMessage> {
    public Message message;
    public boolean isChecked;
    public boolean isDownloading;
    public boolean isPlaying;
    public boolean isFocus;
    public int progress;
    /** 2: the sender's name shows before the text. */
    public int isTitleName;
    /** A colour resource for the sender's name; 0 for the default. */
    public int titleNameColor;

    public UiMessage(Message message) {
        this.message = message;
    }

    /** Ordered by server time, older first. */
    @Override
    public int compareTo(UiMessage o) {
        return Long.compare(message.serverTime, o.message.serverTime);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UiMessage && message != null && message.equals(((UiMessage) o).message);
    }

    @Override
    public int hashCode() {
        return message == null ? 0 : message.hashCode();
    }
}
