/*
 * Connects the chat client for the stored user and becomes the one receiver of incoming chat
 * messages and of meeting call events from the event bus, so init must run before either arrives.
 * Incoming call signals go to the group call handler, chat room messages are dropped, and the rest
 * become new-message notices. onGroupCall sends a meeting's call signal out as a chat message, and
 * onCall opens the meeting screen for a one-to-one call.
 */
package com.evvidor.chatmodule.kit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.chatmodule.kit.conversationlist.groupcall.GroupCallMsg;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.bean.MsgTypeGroupCallBean;
import com.evvidor.commonlib.bean.meeting.MeetingUserInfo;
import com.evvidor.commonlib.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.message.GoneMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.CommonMessage;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.MSendMessage;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerCall;
import cn.wildfirechat.remote.OnReceiveMessageListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Starts the chat client for the logged-in user and routes what arrives: call signals to the call
 * handler, other messages to the new-message notice. The meetings' call signals go out from here.
 */
public class WfcUIKit implements OnReceiveMessageListener {
    /**
     * The kit currently registered with the chat client and the event bus. init replaces it, so an
     * older kit stops receiving messages and events.
     */
    private static WfcUIKit current;

    public void init(Activity activity) {
        String userName = SPUtil.getInstance().getUniqueid();
        String token = SPUtil.getInstance().getToken();
        // Without both a stored unique id and a token the client is not connected, but the
        // listeners below are still registered.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token)) {
            ChatManagerHolder.gChatManager.connect(userName, token);
        }
        // Unregistering before registering also lets init run twice on the same instance, since
        // EventBus rejects a second registration of a subscriber that is already registered.
        if (current != null) {
            ChatManager.Instance().removeOnReceiveMessageListener(current);
            EventBus.getDefault().unregister(current);
        }
        current = this;
        ChatManager.Instance().addOnReceiveMessageListener(this);
        EventBus.getDefault().register(this);
    }

    /** A meeting's call signal (700 invitation, 710, 711) goes to its target as a message of its type. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupCall(MsgTypeGroupCallBean call) {
        Message message = new Message();
        // The signal goes to a group conversation when the bean says it is a group, otherwise to a
        // single chat, with the bean's mesgId as the target.
        message.conversation = new Conversation(call.isGroup() ? Conversation.ConversationType.Group
                : Conversation.ConversationType.Single, call.getMesgId(), 0);
        message.content = new GoneMessageContent(call.getMeeting_json());
        message.content.chattype = call.getChattype();
        message.msgtype = call.MsgType_GROUP_Call_type;
        ChatManager.Instance().sendMessage(message, null);
    }

    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {
        for (Message message : messages) {
            // Call signals are handed whole to the group call handler and never produce a notice.
            // Chat room messages fall through both branches and are ignored.
            if (GroupCallMsg.Instance().isGroupCallMsg(message.msgtype)) {
                GroupCallMsg.Instance().setGroupCallMsg(message);
            } else if (message.conversation.type != Conversation.ConversationType.ChatRoom) {
                MSendMessage sendMessage = new MSendMessage();
                sendMessage.msgType = message.msgtype;
                // gtype is 1 for a group conversation and 0 for any other conversation type that
                // reaches this branch.
                sendMessage.gtype = message.conversation.type == Conversation.ConversationType.Group ? 1 : 0;
                sendMessage.data = new CommonMessage();
                sendMessage.data.pushName = ChatManager.Instance().getUserDisplayName(
                        ChatManager.Instance().getUserInfo(message.sender, false));
                // The message digest is both the notice text and its content, and the push name is
                // the sender's display name.
                sendMessage.data.pushInfo = message.digest();
                sendMessage.data.content = message.digest();
                ChatManagerCall.Instance().newReceiveMsg(message.sender, sendMessage, message);
            }
        }
    }

    /** Calls the conversation's target: this user creates a meeting with itself first and the other. */
    public static void onCall(Context context, Conversation conversation, int videochattype) {
        ArrayList<MeetingUserInfo> members = new ArrayList<>();
        // The member list always has two entries: the current user's uid first, then the
        // conversation target, each with a display name and portrait from the client's user info.
        for (String uid : new String[]{SPUtil.getInstance().getUid(), conversation.target}) {
            UserInfo user = ChatManager.Instance().getUserInfo(uid, false);
            MeetingUserInfo member = new MeetingUserInfo();
            member.setUid(uid);
            member.setDisplayName(ChatManager.Instance().getUserDisplayName(user));
            member.setPortrait(user.portrait);
            members.add(member);
        }
        // The meeting screen gets the member list, the conversation target as the meeting group
        // id, the given chat type and from_type set to true.
        ARouter.getInstance().build("/ImModule/MeetingActivity")
                .withBoolean("from_type", true)
                .withParcelableArrayList("meeting_info_list", members)
                .withString("meeting_group_id", conversation.target)
                .withInt("chattype", videochattype)
                .navigation(context);
    }
}
