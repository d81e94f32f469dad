/*
 * Fragment form of the live conversation that reuses ConversationFragment's message list, adding
 * live item layouts, a live input panel and filtering of the incoming message stream. Callers
 * create it with newInstance, set the action and white ids and the callbacks, then call
 * setEduConversation to install the input panel and the conversation. The isLiveMessage override
 * sends 803 messages into a sorted history batch. For messages whose conversation target equals
 * actionID, it parses the titles of type 211 and 802 into ControlClassBean objects for the two
 * registered listeners. White messages from the view model are forwarded only when their group id
 * equals whiteID.
 */
package com.evvidor.chatmodule.kit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.wildfirechat.model.ControlClassBean;
import cn.wildfirechat.model.Conversation;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.audio.PlayAudioInterface;
import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.chatmodule.kit.interfaces.ControlClassInterface;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.utils.GsonUtils;
import com.evvidor.chatmodule.kit.widget.InputAwareLayout;
import com.evvidor.commonlib.bean.MessageWhite;
import com.evvidor.commonlib.interfaces.WhiteMessageCallBack;
import com.evvidor.commonlib.widget.SendLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Live broadcast layout
 */
public class LiveConversationViewV extends ConversationFragment {

    private SendLinearLayout contentLayout;
    private InputAwareLayout rootLinearLayout;
    private LiveInputPanel conversationInputPanel;

    /**
     * Compared with each message's conversation target to pick out control messages.
     */
    private String actionID;
    /**
     * Compared with MessageWhite.getFrom_groupid() to filter white messages.
     */
    private String whiteID;
    private ControlClassInterface controlClassInterface;//单个课件信息
    private ControlClassInterface controlClassHistory;//单个历史课件信息
    private WhiteMessageCallBack whiteMessageCallBack;
    private PlayAudioInterface playAudioInterface;
    /**
     * Must be set through setPlayAudio before the fragment attaches, because onAttach reads it to
     * decide whether to take the host as PlayAudioInterface.
     */
    private boolean isPlayAudio;

    /**
     * The channel user is stored under the key "target" and the focus message uid under
     * "focusMessageId".
     */
    public static LiveConversationViewV newInstance(Conversation conversation, String channelName, String focusMessageUid, String channelUser) {
        LiveConversationViewV fragment = new LiveConversationViewV();
        Bundle args = new Bundle();
        args.putParcelable("conversation", conversation);
        args.putString("title", channelName);
        args.putString("target", channelUser);
        args.putString("focusMessageId", focusMessageUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.conversation_live_activity_v;
    }

    /**
     * The panel orientation and list fading edge are set and adapterType is fixed before
     * super.initView runs; the live layouts are registered after it, using rootView and adapter.
     * The white-message callback drops messages from other groups before reaching the caller's
     * listener, which may still be null.
     */
    @Override
    public void initView(View view) {
        conversationInputPanel = (LiveInputPanel) view.findViewById(R.id.inputPanelFrameLayout);
        conversationInputPanel.setOrientation(1);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setFadingEdgeLength(UIUtils.dip2Px(10));
        adapterType = 100;
        super.initView(view);
        contentLayout = (SendLinearLayout) rootView.findViewById(R.id.contentLayout);
        contentLayout.setFitsSystemWindows(true);
        addVerticalLayout();
        messageViewModel.setWhiteMessageCallBack(new WhiteMessageCallBack() {
            @Override
            public void onChanged(MessageWhite s) {
                if (!isWhiteMessageConversation(s)) {
                    return;
                }
                if (whiteMessageCallBack != null)
                    whiteMessageCallBack.onChanged(s);
            }
        });
    }

    /**
     * Returns 0 until addVerticalLayout has bound rootLinearLayout.
     */
    public int getEdtHeight() {
        if (rootLinearLayout != null)
            return this.rootLinearLayout.getEdtHeight();
        return 0;
    }

    /**
     * Binds the input-aware root as well as registering layouts, so getEdtHeight and
     * addVisibleLayout depend on it. Each layout pair uses the same id twice.
     */
    public void addVerticalLayout() {
        this.rootLinearLayout = (InputAwareLayout) rootView.findViewById(R.id.rootLinearLayout);
        adapter.addLayoutID(R.layout.conversation_item_message_live_kaibo, R.layout.conversation_item_message_live_kaibo);
        adapter.addContentTypeTextLayoutID(R.layout.conversation_item_text_live_v, R.layout.conversation_item_text_live_v);
        adapter.addContentTypeImageLayoutID(R.layout.conversation_item_image_live_v, R.layout.conversation_item_image_live_v);
        adapter.addLoadingLayout(R.layout.live_im_item_loading_v);
        adapter.notificationLayout = R.layout.conversation_item_notification_live_kaibo;
        swipeRefreshLayout.addCircleViewOrProgressSize(1, 1);
        swipeRefreshLayout.setSize(1);
        adapter.addContentTypeVoiceLayoutID(R.layout.conversation_item_audio_live, R.layout.conversation_item_audio_live);
    }

    public void addVisibleLayout() {
        if (rootLinearLayout != null)
            this.rootLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void addPlayAudioMessage(boolean isPlayAudioMessage) {
        super.addPlayAudioMessage(isPlayAudioMessage);
        if (playAudioInterface != null)
            playAudioInterface.onPlayAudioListener(isPlayAudioMessage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (isPlayAudio) {
            try {
                playAudioInterface = (PlayAudioInterface) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement PlayAudioInterface");
            }
        }
    }

    @Override
    protected boolean isLiveMessage(UiMessage uiMessage) {
        if (isHistoryMsg(uiMessage)) {
            return true;
        }
        Log.d("TAG", actionID + "--isLiveMessage--0--" + isControlMessageConversation(uiMessage));
        if (!isControlMessageConversation(uiMessage)) {
            return false;
        }
        Log.d("TAG", uiMessage.message.msgtype + "--isLiveMessage--1--" + uiMessage.message.content.title);
        if (uiMessage.message.msgtype == 211) {
            if (uiMessage.message.content.title != null) {
                ControlClassBean controlClassBean = GsonUtils.getInstance().getPlayerClassBean(uiMessage.message.content.title);
                Log.d("TAG", uiMessage.message.serverTime + "--isLiveMessage--2--" + controlClassBean);
                if (controlClassInterface != null && controlClassBean != null) {
                    controlClassBean.setServerTime(uiMessage.message.serverTime);
                    controlClassInterface.ControlClassData(controlClassBean);
                }
            }
        } else if (uiMessage.message.msgtype == 802) {
            if (uiMessage.message.content.title != null) {
                ControlClassBean controlClassBean = GsonUtils.getInstance().getPlayerClassBean(uiMessage.message.content.title);
                Log.d("TAG", uiMessage.message.parameter + "--isLiveMessage--3--" + controlClassBean);
                if (controlClassHistory != null && controlClassBean != null) {
                    controlClassBean.setParameter(uiMessage.message.parameter);
                    controlClassBean.setServerTime(uiMessage.message.serverTime);
                    controlClassHistory.ControlClassData(controlClassBean);
                }
            }
        }
        return false;
    }

    public void addControlClassInterface(ControlClassInterface controlClassInterface) {
        this.controlClassInterface = controlClassInterface;
    }

    public void addControlClassHistory(ControlClassInterface controlClassHistory) {
        this.controlClassHistory = controlClassHistory;
    }

    public void setActionID(String id) {
        this.actionID = id;
    }

    public void setWhiteID(String whiteID) {
        this.whiteID = whiteID;
    }

    private boolean isControlMessageConversation(UiMessage uiMessage) {
        if (actionID == null || uiMessage == null || uiMessage.message == null) {
            return false;
        }
        return actionID.equals(uiMessage.message.conversation.target);
    }

    private boolean isWhiteMessageConversation(MessageWhite s) {
        if (whiteID == null || s == null) {
            return false;
        }
        return whiteID.equals(s.getFrom_groupid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageViewModel.setWhiteMessageCallBack(null);
        contentLayout.setFitsSystemWindows(false);
    }

    public void addWhiteMessageCallBack(WhiteMessageCallBack whiteMessageCallBack) {
        this.whiteMessageCallBack = whiteMessageCallBack;
    }

    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    private boolean isDirectionVH = false;

    // false竖屏，ture横屏
    public boolean isDirectionVH(boolean isDirectionVH) {
        // Orientation 2 is used for true and 1 for false; the flag is stored and true is returned
        // either way.
        this.isDirectionVH = isDirectionVH;
        if (conversationInputPanel != null)
            conversationInputPanel.setOrientation(isDirectionVH ? 2 : 1);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes at or above 1 << 15 belong to the input panel extensions
        if (requestCode >= 1 << 15) {
            conversationInputPanel.extension.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A layout id of 0 selects the default vertical panel with format 1; any other id is used as
     * given, with format 2 and a touming background. The panel is then initialised before the
     * conversation is set up, so setupConversation can reach it.
     */
    public void setEduConversation(Conversation conv, int inputPanelLayoutId) {
        int format;
        if (inputPanelLayoutId == 0) {
            inputPanelLayoutId = R.layout.live_input_panel_v;
            format = 1;
        } else {
            format = 2;
            conversationInputPanel.setBackgroundResource(R.color.touming);
        }
        conversationInputPanel.setDingzhi(format);
        initInput(getActivity(), conversationInputPanel, inputPanelLayoutId);
        setupConversation(conv, true);
        joinChatRoom();
    }

    private boolean isAddRoom = false;

    private void joinChatRoom() {
        if (!isAddRoom) {
            isAddRoom = true;
        }
    }

    /**
     * 803 messages collect here until a flush. oncenum is read from the first message while it is
     * 0 and is kept across flushes.
     */
    private List<UiMessage> historyList = new ArrayList<>();
    private int oncenum = 0;

    private boolean isHistoryMsg(UiMessage uiMessage) {
        // A batch flushes when it reaches 20 messages or oncenum messages, whichever size is hit
        // first. For example, with oncenum 5 the fifth 803 message triggers the sort, and if
        // getOncenum() returns 0 the batch flushes at 20.
        if (uiMessage.message.msgtype == 803) {
            if (oncenum == 0)
                oncenum = uiMessage.message.getOncenum();
            historyList.add(uiMessage);
            if (historyList.size() == 20 || (oncenum > 0 && historyList.size() == oncenum)) {
                sortHistory();
            }
            return true;
        }
        return false;
    }

    /**
     * Sorts by UiMessage.compareTo and prepends the batch to the list. A copy is handed to the
     * adapter because historyList is cleared right after.
     */
    private void sortHistory() {
        Collections.sort(historyList, new Comparator<UiMessage>() {
            @Override
            public int compare(UiMessage first, UiMessage second) {
                return first.compareTo(second);
            }
        });
        adapter.addMessagesAtHead(new ArrayList<>(historyList));
        for (int i = 0; i < historyList.size(); i++) {
            UiMessage uiMessage = historyList.get(i);
        }
        historyList.clear();
    }
}
