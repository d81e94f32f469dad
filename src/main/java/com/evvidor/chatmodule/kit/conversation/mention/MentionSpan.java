package com.evvidor.chatmodule.kit.conversation.mention;

import android.text.style.ForegroundColorSpan;

/**
 * Marks an @mention in the input text: the mentioned user's uid, or everyone.
 */
public class MentionSpan extends ForegroundColorSpan {
    private final String uid;
    private final boolean mentionAll;

    public MentionSpan(String uid) {
        super(0xFF2E69F8);
        this.uid = uid;
        this.mentionAll = false;
    }

    public MentionSpan(boolean mentionAll) {
        super(0xFF2E69F8);
        this.uid = null;
        this.mentionAll = mentionAll;
    }

    public String getUid() {
        return uid;
    }

    public boolean isMentionAll() {
        return mentionAll;
    }
}
