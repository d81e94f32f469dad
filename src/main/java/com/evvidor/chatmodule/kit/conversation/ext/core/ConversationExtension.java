package com.evvidor.chatmodule.kit.conversation.ext.core;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evvidor.chatmodule.kit.viewmodel.MessageViewModel;
import com.evvidor.chatmodule.kit.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.model.Conversation;

/**
 * The extensions of a conversation's input panel, their pages and the results of the screens
 * that they start (request codes from 32768 on).
 */
public class ConversationExtension {
    private final Fragment fragment;
    private final View extContainer;
    private final ViewPagerFixed extViewPager;
    private final List<ConversationExt> exts = new ArrayList<>();
    private Conversation conversation;

    public ConversationExtension(Fragment fragment, View extContainer, ViewPagerFixed extViewPager) {
        this.fragment = fragment;
        this.extContainer = extContainer;
        this.extViewPager = extViewPager;
    }

    public void bind(MessageViewModel messageViewModel, Conversation conversation) {
        this.conversation = conversation;
        exts.clear();
        List<ConversationExt> all = ConversationExtManager.getInstance().getConversationExts(conversation);
        for (int i = 0; i < all.size(); i++) {
            ConversationExt ext = all.get(i);
            ext.onBind(fragment, messageViewModel, conversation, i);
            exts.add(ext);
        }
        if (extViewPager != null) {
            extViewPager.setAdapter(new ConversationExtPagerAdapter(exts, this::onExtClick));
        }
    }

    public List<ConversationExt> getExts() {
        return exts;
    }

    /** Runs the extension at the index, as a click on it. */
    public void onExtClick(int index) {
        if (index >= 0 && index < exts.size()) {
            exts.get(index).onClick(extContainer, conversation);
        }
    }

    /** Runs the pick of the extension at the index (chosen from a menu of the screen). */
    public void pick(int index) {
        if (index >= 0 && index < exts.size()) {
            exts.get(index).pick(extContainer, conversation);
        }
    }

    /** Whether scrolling the messages may hide the panel (always, when no screen is open). */
    public boolean canHideOnScroll() {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = ((requestCode - 0x8000) >> 7);
        if (index >= 0 && index < exts.size()) {
            exts.get(index).onActivityResult(requestCode & 0x7F, resultCode, data);
        }
    }
}
