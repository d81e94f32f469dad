/*
 * A conversation fragment for a live class screen: it sets up a vertical message layout, filters
 * incoming messages, and passes class-control and whiteboard events to callbacks set by the host.
 * isLiveMessage, which overrides the base hook, first diverts messages of type 803 into a history
 * buffer that is sorted and added at the head of the list in batches. For messages whose
 * conversation target equals actionID, it then passes a parsed ControlClassBean to
 * controlClassInterface for type 211 or to controlClassHistory for type 802. Whiteboard messages
 * arrive through the view model callback registered in initView and are passed on only when their
 * group id matches whiteID.
 */
package com.evvidor.chatmodule.kit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.wildfirechat.model.ControlClassBean;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.audio.PlayAudioInterface;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.chatmodule.kit.interfaces.ControlClassInterface;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.utils.GsonUtils;
import com.evvidor.commonlib.bean.MessageWhite;
import com.evvidor.commonlib.interfaces.WhiteMessageCallBack;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.widget.SendLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveConversationFragment extends ConversationFragment {
    private SendLinearLayout contentLayout;
    private View rootLinearLayout;
    private LiveInputPanel conversationInputPanel;
    private WhiteMessageCallBack whiteMessageCallBack;
    private ControlClassInterface controlClassInterface;
    private ControlClassInterface controlClassHistory;
    private String whiteID;
    private String actionID;
    /**
     * Collects type 803 messages until a batch is complete; sortHistory then empties it.
     */
    private List<UiMessage> historyList = new ArrayList<>();
    /**
     * Expected batch size, read from the first type 803 message; 0 means it is not known yet. It
     * keeps that first value afterwards, because sortHistory does not reset it.
     */
    private int oncenum = 0;
    /**
     * Read in onAttach, so setPlayAudio must be called before the fragment is attached.
     */
    private boolean isPlayAudio;
    private boolean directionVH;
    private PlayAudioInterface playAudioInterface;

    /**
     * initialDraft is stored under the "title" key and meetingID under the "target" key.
     */
    public static LiveConversationFragment newInstance(Conversation conversation, String initialDraft, String focusMessageId, String meetingID) {
        LiveConversationFragment fragment = new LiveConversationFragment();
        Bundle args = new Bundle();
        args.putParcelable("conversation", conversation);
        args.putString("title", initialDraft);
        args.putString("target", meetingID);
        args.putString("focusMessageId", focusMessageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.conversation_live_activity;
    }

    @Override
    public void initView(View view) {
        // These steps run before super.initView, so the panel orientation, recyclerView fading and
        // adapterType are already set when the base initialisation runs.
        conversationInputPanel = view.findViewById(R.id.inputPanelFrameLayout);
        conversationInputPanel.setOrientation(1);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        // Converts a 10 dp fade length into pixels for the top and bottom edges of the list.
        recyclerView.setFadingEdgeLength(UIUtils.dip2Px(10));
        adapterType = 100;
        super.initView(view);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        contentLayout.setFitsSystemWindows(true);
        // Uses rootView and adapter, so it has to run after super.initView.
        addVerticalLayout();
        messageViewModel.setWhiteMessageCallBack(new WhiteMessageCallBack() {
            @Override
            public void onChanged(MessageWhite messageWhite) {
                // Drops whiteboard messages from other groups, and messages that arrive before
                // setWhiteID has been called.
                if (!isWhiteMessageConversation(messageWhite)) {
                    return;
                }
                if (whiteMessageCallBack != null) {
                    whiteMessageCallBack.onChanged(messageWhite);
                }
            }
        });
    }

    /*
    竖屏
     */
    public void addVerticalLayout() {
        rootLinearLayout = rootView.findViewById(R.id.rootLinearLayout);
        // Each register call passes the same layout twice, so both variants of that item type
        // share one live vertical layout.
        adapter.addLayoutID(R.layout.conversation_item_message_live_v, R.layout.conversation_item_message_live_v);
        adapter.addContentTypeTextLayoutID(R.layout.conversation_item_text_live_v, R.layout.conversation_item_text_live_v);
        adapter.addContentTypeImageLayoutID(R.layout.conversation_item_image_live_v, R.layout.conversation_item_image_live_v);
        adapter.addLoadingLayout(R.layout.live_im_item_loading_v);
        adapter.notificationLayout = R.layout.conversation_item_notification_live_v;
        swipeRefreshLayout.addCircleViewOrProgressSize(1,1);
        swipeRefreshLayout.setSize(1);
        adapter.addContentTypeVoiceLayoutID(R.layout.conversation_item_audio_live, R.layout.conversation_item_audio_live);
    }

    /**
     * 显示布局
     */
    public void addVisibleLayout() {
        // rootLinearLayout stays null until addVerticalLayout has run, and in that case this
        // method does nothing.
        if (rootLinearLayout != null) {
            rootLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addPlayAudioMessage(boolean isPlayAudio) {
        super.addPlayAudioMessage(isPlayAudio);
        if (playAudioInterface != null) {
            playAudioInterface.onPlayAudioListener(isPlayAudio);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When isPlayAudio is true, the host context must implement PlayAudioInterface, or
        // attaching fails with a ClassCastException that names the context.
        if (isPlayAudio) {
            try {
                playAudioInterface = (PlayAudioInterface) (context);
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement PlayAudioInterface");
            }
        }
    }

    @Override
    protected boolean isLiveMessage(UiMessage message) {
        // The history check comes first, so type 803 messages never reach the control handling and
        // are the only case that returns true.
        if (isHistoryMsg(message)) { return true; }
        Log.d("TAG", actionID + "--isLiveMessage--0--" + isControlMessageConversation(message));
        if (!isControlMessageConversation(message)) { return false; }
        Log.d("TAG", message.message.msgtype + "--isLiveMessage--1--" + message.message.content.title);

        // Type 211 with a non-empty title is parsed and, if parsing gives a bean, passed on with
        // its serverTime; an empty title sends null to controlClassInterface instead.
        if (message.message.msgtype == 211) {
            if (!TextUtils.isEmpty(message.message.content.title)) {
                ControlClassBean controlClassBean = GsonUtils.getInstance().getPlayerClassBean(message.message.content.title);
                Log.d("TAG", message.message.serverTime + "--isLiveMessage--2--" + controlClassBean);
                if (controlClassInterface != null && controlClassBean != null) {
                    controlClassBean.setServerTime(message.message.serverTime);
                    controlClassInterface.ControlClassData(controlClassBean);
                }
            } else {
                if (controlClassInterface != null) { controlClassInterface.ControlClassData(null); }
            }
        } else if (message.message.msgtype == 802) {
            // Only null is rejected here, so an empty title still goes to the parser; a bean is
            // passed on only if parsing returns one, with parameter and serverTime copied from the
            // message.
            if (message.message.content.title != null) {
                ControlClassBean controlClassBean = GsonUtils.getInstance().getPlayerClassBean(message.message.content.title);
                Log.d("TAG", message.message.parameter + "--isLiveMessage--3--" + controlClassBean);
                if (controlClassHistory != null && controlClassBean != null) {
                    controlClassBean.setParameter(message.message.parameter);
                    controlClassBean.setServerTime(message.message.serverTime);
                    controlClassHistory.ControlClassData(controlClassBean);
                }
            }
        }
        return false;
    }

    /**
     * 添加课堂的回调
     */
    public void addControlClassInterface(ControlClassInterface controlClassInterface) {
        this.controlClassInterface = controlClassInterface;
    }

    /**
     * 添加课堂的回调
     */
    public void addControlClassHistory(ControlClassInterface controlClassHistory) {
        this.controlClassHistory = controlClassHistory;
    }

    /**
     * 设置课堂ID
     */
    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    /**
     * 设置白板ID
     */
    public void setWhiteID(String whiteID) {
        this.whiteID = whiteID;
    }

    private boolean isControlMessageConversation(UiMessage message) {
        // Without an actionID, every message counts as outside the class conversation;
        // message.message.conversation itself is not checked for null.
        if (actionID == null || message == null || message.message == null) {
            return false;
        }
        return actionID.equals(message.message.conversation.target);
    }

    private boolean isWhiteMessageConversation(MessageWhite messageWhite) {
        if (whiteID == null || messageWhite == null) { return false; }
        return whiteID.equals(messageWhite.getFrom_groupid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageViewModel.setWhiteMessageCallBack(null);
        // Removing the view model callback stops whiteboard messages from reaching the host once
        // the fragment is destroyed.
        contentLayout.setFitsSystemWindows(false);
    }

    /**
     * 添加白板的回调
     */
    public void addWhiteMessageCallBack(WhiteMessageCallBack whiteMessageCallBack) {
        this.whiteMessageCallBack = whiteMessageCallBack;
    }

    /**
     * 设置播放音频
     */
    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    /**
     * true sets the input panel orientation to 2 and false sets it to 1; before initView the panel
     * is null, so only directionVH changes. The method always returns true.
     */
    public boolean isDirectionVH(boolean isDirection) {
        directionVH = isDirection;
        if (conversationInputPanel != null) {
            conversationInputPanel.setOrientation(isDirection ? 2 : 1);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes of 32768 or more go to the live input panel's extension and all others go
        // to the base class; conversationInputPanel must already be set by initView.
        if (requestCode >= 32768) {
            conversationInputPanel.extension.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setEduConversation(Conversation conversation) {
        // Builds the input panel from live_input_panel_default, then sets up the conversation;
        // joinChatRoom reads the base conversation field, so it runs last.
        initInput(getActivity(), conversationInputPanel, R.layout.live_input_panel_default);
        setupConversation(conversation, true);
        joinChatRoom();
    }

    private void joinChatRoom() {
        // Sends the conversation's mediaid and target together with the stored nickname from
        // SPUtil.
        ChatManager.Instance().groupClassSendmsg(conversation.mediaid, conversation.target, SPUtil.getInstance().getNickname());
    }

    //历史消息
    private boolean isHistoryMsg(UiMessage message) {
        if (message.message.msgtype == 803) {
            if (oncenum == 0) { oncenum = message.message.getOncenum(); }
            historyList.add(message);
            // Example: if the first type 803 message reports oncenum 5, the fifth buffered message
            // triggers a flush. When oncenum is 0 or above 20, each flush happens at 20 messages.
            if (historyList.size() == 20 || (oncenum > 0 && historyList.size() == oncenum)) {
                sortHistory();
            }
            return true;
        }
        return false;
    }

    private void sortHistory() {
        Collections.sort(historyList, new Comparator<UiMessage>() {
            @Override
            public int compare(UiMessage o1, UiMessage o2) {
                // Ordering depends entirely on UiMessage.compareTo.
                return o1.compareTo(o2);
            }
        });
        // A copy is passed so that clearing historyList afterwards does not empty the list the
        // adapter received.
        adapter.addMessagesAtHead(new ArrayList<>(historyList));
        for (int i = 0; i < historyList.size(); i++) {
            UiMessage message = historyList.get(i);
        }
        historyList.clear();
    }

}
