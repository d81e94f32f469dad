/*
 * Shows one conversation's messages and keeps them current through a MessageViewModel shared with
 * the activity. onCreateView looks up the views and the view models and calls initView, which sets
 * the adapter, subscribes to new, updated and removed messages, and takes the conversation from
 * the arguments. setupConversation loads the newest page and marks the conversation read; a pull
 * to refresh asks for the page before the oldest shown message. isMine drops messages of other
 * conversations before they reach the adapter.
 */
package com.evvidor.chatmodule.kit.conversation;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.conversation.base.BaseInputPanel;
import com.evvidor.chatmodule.kit.conversation.mention.MentionSpan;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.chatmodule.kit.user.UserViewModel;
import com.evvidor.chatmodule.kit.viewmodel.MessageViewModel;
import com.evvidor.chatmodule.kit.widget.InputAwareLayout;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.widget.swiperefresh.SwipeRefreshLayoutCibn;

import java.util.List;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

/**
 * A conversation's screen: its messages (the newest 20 first, older ones on pull), new ones as they
 * are sent or arrive, and the input panel that sends. Opening it reads the conversation's unread
 * messages. Subclasses give the layout and may take messages out of the list (isLiveMessage).
 */
public class ConversationFragment extends Fragment implements
        ConversationInputPanel.OnConversationInputPanelStateChangeListener {

    /**
     * Number of messages fetched per request, both for the newest page and for each older page.
     */
    private static final int PAGE = 20;

    public Conversation conversation;
    public ConversationMessageAdapter adapter;
    /**
     * Read in initView when the adapter is made, so a subclass must set it before onCreateView
     * runs.
     */
    public int adapterType;
    protected View rootView;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayoutCibn swipeRefreshLayout;
    protected LinearLayout multiMessageActionContainerLinearLayout;
    protected InputAwareLayout rootLinearLayout;
    protected BaseInputPanel inputPanel;
    protected MessageViewModel messageViewModel;
    protected UserViewModel userViewModel;
    protected boolean isPlayAudioMessage;

    /** The layout of the screen; it holds msgRecyclerView, swipeRefreshLayout and the input panel. */
    public int getLayoutId() {
        return R.layout.conversation_activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        recyclerView = rootView.findViewById(R.id.msgRecyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        multiMessageActionContainerLinearLayout = rootView.findViewById(R.id.multiMessageActionContainerLinearLayout);
        // The input-aware root is either a child with the rootLinearLayout id or the inflated view
        // itself; when it is neither, the field stays null and initInput hands null to the panel.
        View root = rootView.findViewById(R.id.rootLinearLayout);
        if (root instanceof InputAwareLayout) {
            rootLinearLayout = (InputAwareLayout) root;
        } else if (rootView instanceof InputAwareLayout) {
            rootLinearLayout = (InputAwareLayout) rootView;
        }
        // Both are scoped to the activity, so the fragments of one activity share them.
        messageViewModel = ViewModelProviders.of(requireActivity()).get(MessageViewModel.class);
        userViewModel = ViewModelProviders.of(requireActivity()).get(UserViewModel.class);
        // initView runs before ButterKnife.bind, so it may use only the views found above.
        initView(rootView);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /** Sets up the list and, from the arguments, the conversation. */
    public void initView(View view) {
        adapter = new ConversationMessageAdapter(this, adapterType);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (swipeRefreshLayout != null) {
            // A subclass layout may lack the swipe view; then older messages are never loaded by a
            // pull.
            swipeRefreshLayout.setOnRefreshListener(this::loadMoreOldMessages);
        }
        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed
        // and don't pile up when it is recreated.
        messageViewModel.messageLiveData().observe(getViewLifecycleOwner(), this::onNewMessage);
        messageViewModel.messageUpdateLiveData().observe(getViewLifecycleOwner(), m -> {
            if (isMine(m)) {
                adapter.updateMessage(m);
            }
        });
        messageViewModel.messageRemovedLiveData().observe(getViewLifecycleOwner(), m -> {
            if (isMine(m)) {
                adapter.removeMessage(m);
            }
        });
        Bundle args = getArguments();
        // Reads the argument only when no conversation is set yet.
        if (args != null && conversation == null) {
            Conversation c = args.getParcelable("conversation");
            if (c != null) {
                setupConversation(c, false);
            }
        }
    }

    private boolean isMine(UiMessage m) {
        // Compares whole conversations with equals; a null message, or no conversation yet, counts
        // as belonging elsewhere.
        return m != null && conversation != null && conversation.equals(m.message.conversation);
    }

    private void onNewMessage(UiMessage uiMessage) {
        // A subclass's isLiveMessage can drop a message here, before the adapter sees it.
        if (!isMine(uiMessage) || isLiveMessage(uiMessage)) {
            return;
        }
        adapter.addNewMessage(uiMessage);
        // Jumps to the new last row; for example, with 20 messages shown the new one sits at index
        // 20.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // Marks the conversation read only while the screen is resumed, so messages that arrive in
        // the background stay unread until onResume.
        if (isResumed()) {
            ChatManager.Instance().clearUnreadStatus(conversation);
        }
    }

    /** Whether a live message is taken out of the list (the live screens handle it themselves). */
    protected boolean isLiveMessage(UiMessage message) {
        return false;
    }

    /** Sets up the input panel inside the screen's root for the conversation. */
    public void initInput(FragmentActivity activity, BaseInputPanel inputPanel, int inputPanelLayoutId) {
        this.inputPanel = inputPanel;
        // The panel attaches to rootLinearLayout, so onCreateView must have run first; the
        // fragment then listens for expand and collapse to keep the newest message in view.
        inputPanel.init(activity, this, rootLinearLayout, inputPanelLayoutId);
        inputPanel.setOnConversationInputPanelStateChangeListener(this);
        // If the conversation was set first, the panel gets it now; otherwise setupConversation
        // hands it over later.
        if (conversation != null) {
            inputPanel.setupConversation(conversation);
        }
    }

    /** Shows the conversation: its newest messages, read from now on. */
    public void setupConversation(Conversation conversation, boolean isLive) {
        this.conversation = conversation;
        if (inputPanel != null) {
            inputPanel.setupConversation(conversation);
        }
        // Before initView the conversation is only stored: no messages load and the unread status
        // is not cleared.
        if (adapter == null || messageViewModel == null) {
            return;
        }
        // A null anchor asks for the newest PAGE messages; once they arrive the list scrolls to
        // the last one.
        messageViewModel.getMessages(conversation, null, PAGE).observe(getViewLifecycleOwner(), list -> {
            adapter.setMessages(list);
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
        // Clears the unread status at once, without waiting for the messages to arrive.
        ChatManager.Instance().clearUnreadStatus(conversation);
    }

    public void setupConversation(Conversation conversation) {
        setupConversation(conversation, false);
    }

    /** Puts the page of messages before the oldest shown at the head of the list. */
    public void loadMoreOldMessages() {
        List<UiMessage> shown = adapter.getMessages();
        // Anchors on the first, oldest message shown; with nothing shown it asks for the newest
        // page, as a fresh load does.
        String before = shown.isEmpty() ? null : shown.get(0).message.messageId;
        messageViewModel.getMessages(conversation, before, PAGE).observe(getViewLifecycleOwner(), list -> {
            // The page goes in front of the shown messages, and the refresh spinner stops only
            // once the page has arrived.
            adapter.addMessagesAtHead(list);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /** Shows the newest messages again. */
    public void reloadMessage() {
        // Replaces the shown list with the newest page, without the scroll that setupConversation
        // does.
        messageViewModel.getMessages(conversation, null, PAGE).observe(getViewLifecycleOwner(), list -> {
            adapter.setMessages(list);
            adapter.notifyDataSetChanged();
        });
    }

    public void addPlayAudioMessage(boolean isPlayAudio) {
        this.isPlayAudioMessage = isPlayAudio;
    }

    /** Whether a voice message is playing. */
    public boolean isAudioPlayer() {
        return isPlayAudioMessage;
    }

    /** "@name " marked as a mention of the user. */
    public SpannableString mentionSpannable(UserInfo userInfo) {
        // For example, a user shown as Tom gives "@Tom "; the span covers "@Tom" but not the
        // trailing space, and EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the
        // mention.
        String text = "@" + userViewModel.getUserDisplayName(userInfo) + " ";
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new MentionSpan(userInfo.uid), 0, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversation != null) {
            // Coming back to the screen marks as read anything that arrived while it was paused.
            ChatManager.Instance().clearUnreadStatus(conversation);
        }
    }

    @Override
    public void onInputPanelExpanded() {
        // Keeps the newest message visible above the panel that just opened.
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onInputPanelCollapsed() {
    }
}
