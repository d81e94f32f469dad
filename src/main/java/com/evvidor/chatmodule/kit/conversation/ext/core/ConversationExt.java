package com.evvidor.chatmodule.kit.conversation.ext.core;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evvidor.chatmodule.kit.viewmodel.MessageViewModel;

import cn.wildfirechat.model.Conversation;

/**
 * An extension of the input panel (image, file, ...): an icon and title in the extension pages,
 * an action on click and, for the screens it starts, the result.
 */
public abstract class ConversationExt {
    protected Fragment fragment;
    protected Conversation conversation;
    protected MessageViewModel messageViewModel;
    private int index;

    public void onBind(Fragment fragment, MessageViewModel messageViewModel, Conversation conversation, int index) {
        this.fragment = fragment;
        this.messageViewModel = messageViewModel;
        this.conversation = conversation;
        this.index = index;
    }

    public abstract int iconResId();

    public abstract String title();

    public abstract void onClick(View containerView, Conversation conversation);

    /** The request code of the screens it starts: 32768 and up, one range an extension. */
    public int requestCode(int code) {
        return ((index + 1) << 7) + (code & 0x7F) + 0x8000 - (1 << 7);
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode(requestCode));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean filter(Conversation conversation) {
        return false;
    }
}
