/*
 * Builds the list of input panel extensions for a conversation: image first, then file, minus any
 * whose filter returns true for it. Each call makes new extension objects, so every bind gets its
 * own unshared state, and the position in the returned list becomes the extension's index.
 */
package com.evvidor.chatmodule.kit.conversation.ext.core;

import com.evvidor.chatmodule.kit.conversation.ext.FileExt;
import com.evvidor.chatmodule.kit.conversation.ext.ImageExt;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.model.Conversation;

/**
 * The input panel extensions that a conversation offers: image and file.
 */
public class ConversationExtManager {
    /**
     * Created lazily and guarded by the synchronized getter.
     */
    private static ConversationExtManager instance;

    public static synchronized ConversationExtManager getInstance() {
        if (instance == null) {
            instance = new ConversationExtManager();
        }
        return instance;
    }

    public List<ConversationExt> getConversationExts(Conversation conversation) {
        List<ConversationExt> exts = new ArrayList<>();
        exts.add(new ImageExt());
        exts.add(new FileExt());
        // Neither extension here overrides filter, so both are kept, at indices 0 and 1.
        List<ConversationExt> out = new ArrayList<>();
        for (ConversationExt ext : exts) {
            if (!ext.filter(conversation)) {
                out.add(ext);
            }
        }
        return out;
    }
}
