/*
 * Adds a "photo" extension. A click opens the system content picker limited to images, and the
 * picked image is turned into a local file with toFile and sent as an image message.
 */
package com.evvidor.chatmodule.kit.conversation.ext;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.conversation.ext.core.ConversationExt;

import java.io.File;

import cn.wildfirechat.model.Conversation;

/**
 * Picks an image and sends it.
 */
public class ImageExt extends ConversationExt {
    /**
     * Mapped by requestCode; at index 0 it becomes 128+100+32768-128 = 32868, which decodes back
     * to index 0.
     */
    static final int PICK = 100;

    @Override
    public int iconResId() {
        return R.drawable.ic_func_pic;
    }

    @Override
    public String title() {
        return "照片";
    }

    @Override
    public void onClick(View containerView, Conversation conversation) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one with no URI, sends nothing; if toFile returns null the image is
        // skipped.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File file = toFile(data.getData());
            if (file != null) {
                messageViewModel.sendImgMsg(conversation, file);
            }
        }
    }
}
