/*
 * ViewModel factory that passes the conversation types and lines it was built with into a new
 * ConversationListViewModel.
 */
package com.evvidor.chatmodule.kit.conversationlist;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import cn.wildfirechat.model.Conversation;

/**
 * Makes the conversation list view model for the conversation types and lines.
 */
public class ConversationListViewModelFactory implements ViewModelProvider.Factory {
    private final List<Conversation.ConversationType> types;
    private final List<Integer> lines;

    public ConversationListViewModelFactory(List<Conversation.ConversationType> types, List<Integer> lines) {
        this.types = types;
        this.lines = lines;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked, so this factory must only be asked for
        // ConversationListViewModel; any other class would not get the type it asked for.
        return (T) new ConversationListViewModel(types, lines);
    }
}
