/*
 * Shows a conversation's messages in a live view built from a RecyclerView inside a
 * pull-to-refresh wrapper, a live input panel and a bar of multi-select action icons. The owning
 * ConversationFragment is passed to addConversationFragment, which builds the message adapter and
 * registers the live item layouts; initInput then wires the input panel and fixes the
 * conversation. As the ConversationInterface, the view receives full message lists and
 * single-message add, update and remove events and applies them to the adapter. A scroll listener
 * keeps the moveToBottom flag, which decides whether incoming messages scroll the list to its end,
 * and multi-message mode swaps the input panel for the action bar until an action runs.
 */
package com.evvidor.chatmodule.kit.conversation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.conversation.base.BaseInputPanel;
import com.evvidor.chatmodule.kit.conversation.iminterface.ConversationInterface;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.chatmodule.kit.conversation.multimsg.MultiMessageAction;
import com.evvidor.chatmodule.kit.conversation.multimsg.MultiMessageActionManager;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.widget.InputAwareLayout;
import com.evvidor.chatmodule.kit.widget.KeyboardAwareLinearLayout;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.widget.swiperefresh.SwipeRefreshLayoutCibn;

import java.util.List;

/**
 * Live broadcast layout
 */
public class LiveConversationViewH extends InputAwareLayout implements
        KeyboardAwareLinearLayout.OnKeyboardShownListener,
        KeyboardAwareLinearLayout.OnKeyboardHiddenListener,
        ConversationInputPanel.OnConversationInputPanelStateChangeListener,
        ConversationInterface {

    RecyclerView recyclerView;
    SwipeRefreshLayoutCibn swipeRefreshLayout;
    LinearLayout multiMessageActionContainerLinearLayout;//长按消息启用消息删除,转发功能

    private LiveInputPanel conversationInputPanel;

    private Context context;

    /**
     * When true, the next incoming message triggers a full reload from the fragment instead of
     * being appended; loadMoreNewMessages clears it once no newer messages come back.
     */
    private boolean shouldContinueLoadNewMessage = false;
    /**
     * Changed only when scrolling comes to rest, and forced to true when messages() loads a full
     * list.
     */
    private boolean moveToBottom = true;//Should a new message automatically scroll to the bottom?

    /**
     * Passed to the adapter constructor in addConversationFragment, so a new value only takes
     * effect for adapters built after it is set.
     */
    public int adapterType = 100;
    public Conversation conversation;
    public ConversationMessageAdapter adapter;
    private LinearLayoutManager layoutManager;

    private BaseInputPanel inputPanel;
    private ConversationFragment conversationFragment;
    /**
     * Filled from the conversation's target the first time a conversation is set and kept after
     * that.
     */
    private String channelPrivateChatUser;

    public LiveConversationViewH(Context context) {
        super(context);
        initUI(context);
    }

    public LiveConversationViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public LiveConversationViewH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Each call builds a fresh adapter and replaces the previous one. The live layouts are
     * registered before setAdapter so the view holders the RecyclerView creates use them.
     */
    public void addConversationFragment(ConversationFragment conversationFragment) {
        this.conversationFragment = conversationFragment;
        adapter = new ConversationMessageAdapter(conversationFragment, adapterType);
        if (recyclerView != null) {
            addHerticalLayout();
            recyclerView.setAdapter(adapter);
        }
    }

    private View rootLinearLayout;

    private void initUI(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // this view's own children.
        rootLinearLayout = inflater.inflate(R.layout.conversation_live_view, this, true);
        swipeRefreshLayout = (SwipeRefreshLayoutCibn) rootLinearLayout.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) rootLinearLayout.findViewById(R.id.msgRecyclerView);
        multiMessageActionContainerLinearLayout = (LinearLayout) rootLinearLayout.findViewById(R.id.multiMessageActionContainerLinearLayout);

        conversationInputPanel = (LiveInputPanel) rootLinearLayout.findViewById(R.id.inputPanelFrameLayout);
        addOnKeyboardShownListener(this);

        // Older messages are requested only when some are already shown; loadMoreOldMessages then
        // stops the spinner. With a null or empty list the spinner is stopped at once, since there
        // is nothing to load older messages before.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            List<UiMessage> uiMessages = adapter.getMessages();

            if (uiMessages != null && !uiMessages.isEmpty()) {
                if (conversationFragment != null)
                    conversationFragment.loadMoreOldMessages();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The layout manager is kept in a field because userInfoUpdateLiveDataObserver reads
        // visible positions from it. Change animations are turned off next, so updateMessage
        // redraws a row in place without a cross-fade.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // canScrollVertically(1) is false when no content lies below, meaning the
                        // last row is in view. The check runs only at rest, so a fling does not
                        // flip the flag mid-motion.
                        if (!recyclerView.canScrollVertically(1)) {
                            //已经划到底部
                            moveToBottom = true;
                        } else {
                            // not at the bottom
                            moveToBottom = false;
                        }
                        break;
                }
            }
        });
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setFadingEdgeLength(UIUtils.dip2Px(10));
        swipeRefreshLayout.addCircleViewOrProgressSize(2, 2);
        swipeRefreshLayout.setSize(1);
        if (adapter != null) {
            addHerticalLayout();
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Each call passes the same layout id twice, so both slots of every pair share one live
     * layout. It must run before the adapter is set on the RecyclerView for the layouts to be
     * used.
     */
    public void addHerticalLayout() {
        adapter.addLayoutID(R.layout.conversation_item_message_live, R.layout.conversation_item_message_live);
        adapter.addContentTypeTextLayoutID(R.layout.conversation_item_text_live, R.layout.conversation_item_text_live);
        adapter.addContentTypeImageLayoutID(R.layout.conversation_item_image_live, R.layout.conversation_item_image_live);
        adapter.addLoadingLayout(R.layout.live_im_item_loading);
        adapter.notificationLayout = R.layout.conversation_item_notification_live;
        adapter.addContentTypeVoiceLayoutID(R.layout.conversation_item_audio_live, R.layout.conversation_item_audio_live);
    }

    /**
     * The panel is set up twice: inside the private initInput with whatever conversation is
     * already stored (null on the first call), then again by setEduConversation once the field is
     * filled.
     */
    public void initInput(FragmentActivity activity, Fragment fragment, Conversation conversation) {
        initInput(activity, fragment, conversationInputPanel, R.layout.live_input_panel);
        setEduConversation(conversation);
    }

    private void initInput(FragmentActivity activity, Fragment fragment, BaseInputPanel inputPanel, int inputPanelLayoutId) {
        this.inputPanel = inputPanel;
        this.inputPanel.init(activity, fragment, this, inputPanelLayoutId);
        this.inputPanel.setOnConversationInputPanelStateChangeListener(this);
        inputPanel.setupConversation(conversation);
    }

    /**
     * Only the first non-null conversation is kept; for example, a later call with a different
     * conversation still leaves the first one in place, and only the panel is set up again with
     * it.
     */
    private void setEduConversation(Conversation edtParam) {
        if (conversation == null) {
            conversation = edtParam;
        }
        if (conversation != null && TextUtils.isEmpty(channelPrivateChatUser))
            channelPrivateChatUser = conversation.target;
        if (inputPanel != null)
            inputPanel.setupConversation(conversation);
    }

    /**
     * While a reload is pending, this message is not appended; the reload fetches the list again
     * instead. Otherwise the message is appended, and the list scrolls to it if the user was at
     * the bottom or sent it. The scroll is posted 100 ms later so the insertion is laid out first,
     * and it is skipped when the adapter holds no items.
     */
    @Override
    public void messageLiveDataObserver(UiMessage uiMessage) {
        if (shouldContinueLoadNewMessage) {
            shouldContinueLoadNewMessage = false;
            conversationFragment.reloadMessage();
            return;
        }
        adapter.addNewMessage(uiMessage);
        // The current message is displayed to the new message position by default
        if (moveToBottom || uiMessage.message.sender.equals(ChatManager.Instance().getUserId())) {
            UIUtils.postTaskDelay(() -> {
                int position = adapter.getItemCount() - 1;
                if (position < 0) {
                    return;
                }
                recyclerView.scrollToPosition(position);
            }, 100);
        }
    }

    @Override
    public void messageUpdateLiveDatObserver(UiMessage uiMessage) {
        adapter.updateMessage(uiMessage);
    }

    @Override
    public void messageRemovedLiveDataObserver(UiMessage uiMessage) {
        adapter.removeMessage(uiMessage);
    }

    @Override
    public void clearConversationMessageObserver() {
        // The list is cleared only when a conversation is set; a full notify is needed because the
        // whole data set is replaced.
        if (conversation != null) {
            adapter.setMessages(null);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void userInfoUpdateLiveDataObserver(int start, int count, List<UserInfo> userInfos) {
        // Only rows currently on screen are rebound, with the user list as the change payload; the
        // start and count arguments are not used. For example, rows 3 to 8 visible gives a range
        // starting at 3 with count 6.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        adapter.notifyItemRangeChanged(firstVisiblePosition, lastVisiblePosition - firstVisiblePosition + 1, userInfos);
    }

    @Override
    public void messages(List<UiMessage> messages) {
        // The spinner is stopped because this list may answer a pull-to-refresh. The list jumps to
        // its last item only when it holds more than one item, and moveToBottom is set so later
        // messages keep following.
        swipeRefreshLayout.setRefreshing(false);
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        // When opening a session, scroll to the bottom by default
        if (adapter.getItemCount() > 1) {
            moveToBottom = true;
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void reloadMessage(List<UiMessage> messages) {
        // The list is replaced without scrolling, unlike messages().
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreOldMessages(List<UiMessage> messages) {
        // Older messages go to the head of the list, then the spinner started by the refresh
        // listener is stopped.
        adapter.addMessagesAtHead(messages);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loadMoreNewMessages(List<UiMessage> messages) {
        // The loading row is removed first in every case. A null or empty result ends continued
        // loading; otherwise the messages are appended and the flag is left as it is.
        adapter.dismissLoadingNewMessageProgressBar();
        if (messages == null || messages.isEmpty()) {
            shouldContinueLoadNewMessage = false;
        }
        if (messages != null && !messages.isEmpty()) {
            adapter.addMessagesAtTail(messages);
        }
    }

    @Override
    public void toggleMultiMessageMode(UiMessage message) {
        // The input panel is hidden and the pressed message pre-checked. Mode 1 with a full redraw
        // shows check state on every row, and the action bar is rebuilt for the current
        // conversation.
        inputPanel.setVisibility(GONE);
        message.isChecked = true;
        adapter.setMode(1);
        adapter.notifyDataSetChanged();
        multiMessageActionContainerLinearLayout.setVisibility(VISIBLE);
        setupMultiMessageAction();
    }

    @Override
    public void toggleConversationMode() {
        // Reverses toggleMultiMessageMode: mode 0, all checks cleared and every row redrawn.
        inputPanel.setVisibility(VISIBLE);
        multiMessageActionContainerLinearLayout.setVisibility(GONE);
        adapter.setMode(0);
        adapter.clearMessageCheckStatus();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInputPanelExpanded() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onInputPanelCollapsed() {
    }

    @Override
    public void onKeyboardHidden() {
        inputPanel.onKeyboardHidden();
    }

    @Override
    public void onKeyboardShown() {
        // After the panel reacts, the list jumps to its last item so the newest message stays in
        // view above the keyboard.
        inputPanel.onKeyboardShown();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Old icons are removed first so entering multi-message mode again does not duplicate them.
     * Each action supplied for this conversation is bound and gets one 20 dp icon, all drawn with
     * the same delete selector. On click, the checked messages are read at that moment. Actions
     * that need confirmation run only on the dialog's positive button, and after running, the view
     * returns to conversation mode.
     */
    private void setupMultiMessageAction() {
        multiMessageActionContainerLinearLayout.removeAllViews();
        for (MultiMessageAction action : MultiMessageActionManager.getInstance().getConversationActions(conversation)) {
            action.onBind(conversationFragment, conversation);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.conversation_delete_selector);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2Px(20), UIUtils.dip2Px(20));
            multiMessageActionContainerLinearLayout.addView(imageView, layoutParams);

            imageView.setOnClickListener(view -> {
                List<UiMessage> messages = adapter.getCheckedMessages();
                if (action.confirm()) {
                    new MaterialDialog.Builder(context)
                            .content(action.confirmPrompt())
                            .negativeText("取消")
                            .positiveText("确认")
                            .negativeColor(getResources().getColor(R.color.gray7))
                            .positiveColor(Color.parseColor("#2E69F8"))
                            .onPositive((dialog, which) -> {
                                action.onClick(messages);
                                toggleConversationMode();
                            })
                            .build().show();
                } else {
                    action.onClick(messages);
                    toggleConversationMode();
                }
            });

        }
    }

    /**
     * Passing true registers the live layouts again and resets the adapter so existing rows are
     * recreated; the argument is returned unchanged, and false does nothing.
     */
    public boolean isDirectionVH(boolean directionVH) {
        if (directionVH) {
            addHerticalLayout();
            recyclerView.setAdapter(adapter);
            return true;
        }
        return false;
    }

    @Override
    public void setup() {
    }

}
