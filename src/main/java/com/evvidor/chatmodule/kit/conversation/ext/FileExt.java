/*
 * Adds a "file" extension to the input panel. On a conversation screen, a click opens the screen's
 * bottom menu, which offers the material library or a local file. Elsewhere, a click goes straight
 * to the system content picker for any type of file. A picked file is sent as a file message.
 */
package com.evvidor.chatmodule.kit.conversation.ext;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.conversation.BaseConversationFragment;
import com.evvidor.chatmodule.kit.conversation.ext.core.ConversationExt;

import java.io.File;

import cn.wildfirechat.model.Conversation;

/**
 * Sends a file: from the material library or a local one.
 */
public class FileExt extends ConversationExt {
    /**
     * Passed through requestCode, so it does not clash with ImageExt's identical code: at index 1,
     * 100 becomes (2<<7)+100+32768-128 = 32996.
     */
    static final int PICK = 100;

    @Override
    public int iconResId() {
        return R.drawable.ic_func_file;
    }

    @Override
    public String title() {
        return "文件";
    }

    /** Offers the material library or a local file (the screen's bottom menu). */
    @Override
    public void onClick(View containerView, Conversation conversation) {
        // The menu is told this extension's index, so a menu choice can come back to pick through
        // ConversationExtension.pick.
        if (fragment instanceof BaseConversationFragment) {
            ((BaseConversationFragment) fragment).showBottomPopupWindow(index());
        } else {
            pick(containerView, conversation);
        }
    }

    /** Picks a local file. */
    @Override
    public void pick(View containerView, Conversation conversation) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, since this extension starts only one screen. A cancelled
        // pick, or one with no URI, sends nothing.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File file = toFile(data.getData());
            // toFile gives null when copying the picked content failed; then nothing is sent.
            if (file != null) {
                messageViewModel.sendFileMsg(conversation, file);
            }
        }
    }
}
