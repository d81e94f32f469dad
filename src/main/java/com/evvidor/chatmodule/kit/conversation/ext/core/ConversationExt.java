package com.evvidor.chatmodule.kit.conversation.ext.core;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evvidor.chatmodule.kit.viewmodel.MessageViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /** The extension's index in its panel. */
    protected int index() {
        return index;
    }

    public abstract int iconResId();

    public abstract String title();

    public abstract void onClick(View containerView, Conversation conversation);

    /** Picks what to send right away (the input panel's extension click); as a click by default. */
    public void pick(View containerView, Conversation conversation) {
        onClick(containerView, conversation);
    }

    /** The request code of the screens it starts: 32768 and up, one range an extension. */
    public int requestCode(int code) {
        return ((index + 1) << 7) + (code & 0x7F) + 0x8000 - (1 << 7);
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode(requestCode));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The picked content as a file: the file itself, or a copy in the cache folder. */
    protected File toFile(Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        File copy = new File(fragment.requireContext().getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = fragment.requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Log.e("ConversationExt", "copy of picked content failed", e);
            copy.delete();
            return null;
        }
        return copy;
    }

    public boolean filter(Conversation conversation) {
        return false;
    }
}
