/*
 * Stand-in for the IM client SDK's ChatManager (cn.wildfirechat.remote), which can't be had here.
 * It keeps users, conversations and messages in memory for every user that takes part:
 * a message is stored once, as its sender sent it, and each user sees it in the conversation that
 * it belongs to from that user's side (a single chat's target is the other user). A message that
 * another user sent counts as unread for a user until that user clears the conversation's unread
 * status. Sending and receiving tell the registered listeners on the main thread.
 * Only the members that the app calls, plus the send/receive/list calls of the chat screens.
 */
package cn.wildfirechat.remote;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evvidor.commonlib.base.bean.FileBean;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.GoneMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.SoundMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.UnknownMessageContent;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.message.core.PersistFlag;
import cn.wildfirechat.model.CommonMessage;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.MSendMessage;
import cn.wildfirechat.model.UnreadCount;

public class ChatManager {

    private static ChatManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Work runs on the main looper too: the store is in memory and each step is short. */
    private final Handler workHandler = new Handler(Looper.getMainLooper());

    /** Every stored message in sending order, as its sender sent it. */
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    /** The sequence number up to which a user has read a conversation: user + key -> seq. */
    private final Map<String, Long> readMarks = new ConcurrentHashMap<>();
    private final Map<String, Long> sequence = new ConcurrentHashMap<>();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Boolean> topConversations = new ConcurrentHashMap<>();
    private final Map<String, String> drafts = new ConcurrentHashMap<>();
    private final Set<String> chatRooms = Collections.synchronizedSet(new HashSet<>());
    private final List<OnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<OnSendMessageListener> sendListeners = new CopyOnWriteArrayList<>();
    private final List<OnConversationInfoUpdateListener> updateListeners = new CopyOnWriteArrayList<>();

    private boolean transportListening;
    private String userId;
    private String token;
    private long lastSeq;
    private long lastTime;
    private int unreadFriendRequests;

    public static synchronized ChatManager Instance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /** Forgets every user, message and listener (a fresh client). */
    public static synchronized void reset() {
        instance = null;
    }

    // ---- connection and user ----

    /**
     * Connects the current user (the uid that the app stored at login) and listens to the IM
     * transport (PenetrateUtil) for the messages that other users send.
     */
    public void connect(String userName, String token) {
        this.token = token;
        String uid = SPUtil.getInstance().getUid();
        this.userId = TextUtils.isEmpty(uid) ? userName : uid;
        if (!transportListening) {
            try {
                PenetrateUtil.getInstance().addOnReceiveMessageListener(
                        (msgType, content, fromUserId, extra) -> mainHandler.post(() -> onTransportMessage(msgType, content, fromUserId, extra)));
                transportListening = true;
            } catch (Throwable noTransport) {
                // the native IM transport is not here: messages only come from this client
            }
        }
    }

    /**
     * A message of the IM transport: its content is the sent message (gtype, msgType and the data
     * that CommonMessage holds); a group message names its group in extra.
     */
    void onTransportMessage(int msgType, String content, String fromUserId, String extra) {
        MSendMessage sent;
        try {
            sent = new Gson().fromJson(content, MSendMessage.class);
        } catch (RuntimeException notJson) {
            return;
        }
        if (sent == null || sent.data == null || fromUserId == null) {
            return;
        }
        CommonMessage data = sent.data;
        MessageContent body;
        switch (msgType) {
            case 1:
                body = new TextMessageContent(data.content);
                break;
            case 11:
                body = new ImageMessageContent();
                break;
            case 12:
                body = new FileMessageContent();
                ((FileMessageContent) body).name = data.title;
                ((FileMessageContent) body).size = data.length;
                break;
            case 13:
                body = new VideoMessageContent();
                break;
            case 10:
                body = new SoundMessageContent(null, (int) data.length);
                break;
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 14:
            case 80:
                body = new UnknownMessageContent(data.title);
                break;
            default:
                // the control notices of classes, live rooms and calls: read by the screens, not shown
                body = new GoneMessageContent(data.title);
                break;
        }
        if (body instanceof MediaMessageContent) {
            ((MediaMessageContent) body).fid = data.fid;
        }
        body.title = data.title;
        body.chattype = data.chattype;
        body.sendcorpid = data.sendcorpid;
        body.sendsubid = data.sendsubid;
        body.recvcorpid = data.recvcorpid;
        body.recvsubid = data.recvsubid;
        Message message = new Message();
        message.sender = fromUserId;
        message.msgtype = msgType;
        message.sendtime = data.sendtime;
        message.content = body;
        message.conversation = sent.gtype == 1 && !TextUtils.isEmpty(extra)
                ? new Conversation(Conversation.ConversationType.Group, extra, 0)
                : new Conversation(Conversation.ConversationType.Single, getUserId(), 0);
        receiveMessage(message);
    }

    public void disconnect() {
        userId = null;
        token = null;
    }

    public boolean isConnected() {
        return userId != null && token != null;
    }

    public String getUserId() {
        if (userId != null) {
            return userId;
        }
        return SPUtil.getInstance().getUid();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    /** Records a user's info (from the contact lists), so that names and portraits show. */
    public void putUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.uid != null) {
            users.put(userInfo.uid, userInfo);
        }
    }

    /** The user's recorded info; a user not yet known gets one that carries the uid as name. */
    public UserInfo getUserInfo(String uid, boolean refresh) {
        UserInfo info = uid == null ? null : users.get(uid);
        if (info == null) {
            info = new UserInfo();
            info.uid = uid;
            info.displayName = uid;
            if (uid != null && uid.equals(getUserId())) {
                info.displayName = SPUtil.getInstance().getNickname();
            }
        }
        return info;
    }

    /** As getUserInfo(uid, refresh); a null uid stands for the company's own user (corp, sub). */
    public UserInfo getUserInfo(String uid, String corpid, String subid, String groupId, boolean refresh) {
        UserInfo info = getUserInfo(uid != null ? uid : getUserId(), refresh);
        if (info.corpid == null) {
            info.corpid = corpid;
        }
        if (info.subid == null) {
            info.subid = subid;
        }
        return info;
    }

    /** The alias that the user gave, else the group alias, else the name, else the uid. */
    public String getUserDisplayName(UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(userInfo.friendAlias)) {
            return userInfo.friendAlias;
        }
        if (!TextUtils.isEmpty(userInfo.groupAlias)) {
            return userInfo.groupAlias;
        }
        if (!TextUtils.isEmpty(userInfo.displayName)) {
            return userInfo.displayName;
        }
        return getUserUidName(userInfo);
    }

    /** The name that a user without any name shows: the uid. */
    public String getUserUidName(UserInfo userInfo) {
        return userInfo == null || userInfo.uid == null ? "" : userInfo.uid;
    }

    /** Drops the recorded info of a user whose profile changed, so that it is looked up again. */
    public void setUserInfoUpdate(String uid) {
        if (uid != null) {
            UserInfo old = users.remove(uid);
            if (old != null && old.corpid != null) {
                ChatManagerUtils.Instance().refreshUser(old);
            }
        }
    }

    public int getUnreadFriendRequestStatus() {
        return unreadFriendRequests;
    }

    public void setUnreadFriendRequestStatus(int count) {
        unreadFriendRequests = count;
    }

    // ---- listeners ----

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        if (listener != null && !receiveListeners.contains(listener)) {
            receiveListeners.add(listener);
        }
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    public void addOnSendMessageListener(OnSendMessageListener listener) {
        if (listener != null && !sendListeners.contains(listener)) {
            sendListeners.add(listener);
        }
    }

    public void removeOnSendMessageListener(OnSendMessageListener listener) {
        sendListeners.remove(listener);
    }

    public void addOnConversationInfoUpdateListener(OnConversationInfoUpdateListener listener) {
        if (listener != null && !updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
    }

    public void removeOnConversationInfoUpdateListener(OnConversationInfoUpdateListener listener) {
        updateListeners.remove(listener);
    }

    // ---- sending and receiving ----

    /** Sends a content from the current user into a conversation. */
    public Message sendMessage(Conversation conversation, MessageContent content, SendMessageCallback callback) {
        Message message = new Message();
        message.conversation = conversation;
        message.content = content;
        return sendMessage(message, callback);
    }

    /**
     * Sends a message from the current user: it is stored, shows in its conversation for every
     * participant, moves that conversation to the top and counts as unread for the others.
     * A message without a conversation, target or content fails with error code -1.
     */
    public Message sendMessage(Message message, SendMessageCallback callback) {
        message.sender = getUserId();
        message.direction = MessageDirection.Send;
        if (message.conversation == null || TextUtils.isEmpty(message.conversation.target) || message.content == null) {
            message.status = MessageStatus.Send_Failure;
            mainHandler.post(() -> {
                for (OnSendMessageListener l : sendListeners) {
                    l.onSendFail(message, -1);
                }
                if (callback != null) {
                    callback.onFail(-1);
                }
            });
            return message;
        }
        store(message);
        if (message.content.getPersistFlag() == PersistFlag.Persist_And_Count
                || message.content.getPersistFlag() == PersistFlag.Persist) {
            markRead(getUserId(), message.conversation);
        }
        message.status = MessageStatus.Sent;
        mainHandler.post(() -> {
            for (OnSendMessageListener l : sendListeners) {
                l.onSendSuccess(message);
            }
            if (callback != null) {
                callback.onSuccess(message.messageUid, message.serverTime);
            }
        });
        return message;
    }

    /**
     * A message that another user sent arrives (what the IM server would push): it is stored as
     * its sender sent it (conversation from the sender's side) and handed, as the current user
     * sees it, to the receive listeners when the current user takes part.
     */
    public Message receiveMessage(Message message) {
        message.status = MessageStatus.Sent;
        store(message);
        String me = getUserId();
        Message mine = viewOf(message, me);
        if (mine != null && !me.equals(message.sender)) {
            mine.status = MessageStatus.Unread;
            List<Message> list = new ArrayList<>();
            list.add(mine);
            mainHandler.post(() -> {
                for (OnReceiveMessageListener l : receiveListeners) {
                    l.onReceiveMessage(list, false);
                }
            });
        }
        return mine;
    }

    /** Sends the material library files, one file message each, into the message's conversation. */
    public void sendMaterialLibraryMessage(Message message, List<FileBean> files) {
        if (files == null) {
            return;
        }
        for (FileBean file : files) {
            FileMessageContent content = new FileMessageContent();
            content.name = file.getName();
            content.fid = file.getFid();
            try {
                content.size = Long.parseLong(file.getFsize());
            } catch (RuntimeException notANumber) {
                content.size = 0;
            }
            Message m = new Message();
            m.conversation = message.conversation;
            m.content = content;
            m.msgtype = content.getType();
            m.fileName = file.getName();
            sendMessage(m, null);
        }
    }

    private synchronized void store(Message message) {
        long now = System.currentTimeMillis();
        lastTime = Math.max(now, lastTime + 1);
        lastSeq++;
        message.messageId = String.valueOf(lastSeq);
        message.messageUid = lastSeq;
        message.serverTime = lastTime;
        if (message.sendtime == 0) {
            message.sendtime = lastTime;
        }
        if (message.msgtype == 0 && message.content != null) {
            message.msgtype = message.content.getType();
        }
        sequence.put(message.messageId, lastSeq);
        if (message.content.getPersistFlag() != PersistFlag.Transparent
                && message.content.getPersistFlag() != PersistFlag.No_Persist) {
            messages.add(message);
        }
    }

    // ---- conversations as a user sees them ----

    /** The conversation that a stored message belongs to for a user, or null when not theirs. */
    private static Conversation conversationFor(Message m, String user) {
        Conversation c = m.conversation;
        if (c.type == Conversation.ConversationType.Single) {
            if (user.equals(m.sender)) {
                return c;
            }
            if (user.equals(c.target)) {
                Conversation peer = new Conversation(Conversation.ConversationType.Single, m.sender, c.line);
                peer.corpid = m.content.sendcorpid;
                peer.subid = m.content.sendsubid;
                return peer;
            }
            return null;
        }
        if (c.type == Conversation.ConversationType.Group
                && !user.equals(m.sender) && !ChatManagerUtils.Instance().isGroupMember(c.target, user)) {
            return null;
        }
        return c;
    }

    private static String key(Conversation c) {
        return c.type + "|" + c.target + "|" + c.line;
    }

    /** The message as a user sees it, or null when it is not theirs. */
    private static Message viewOf(Message m, String user) {
        Conversation c = conversationFor(m, user);
        if (c == null) {
            return null;
        }
        Message copy = new Message(m);
        copy.conversation = c;
        copy.direction = user.equals(m.sender) ? MessageDirection.Send : MessageDirection.Receive;
        return copy;
    }

    private boolean isCounted(Message m) {
        return m.content != null && m.content.getPersistFlag() == PersistFlag.Persist_And_Count;
    }

    private UnreadCount unreadOf(String user, Conversation conversation) {
        UnreadCount count = new UnreadCount();
        Long mark = readMarks.get(user + "#" + key(conversation));
        long read = mark == null ? 0 : mark;
        for (Message m : messages) {
            if (user.equals(m.sender) || !isCounted(m) || sequence.get(m.messageId) <= read) {
                continue;
            }
            Conversation c = conversationFor(m, user);
            if (c != null && c.equals(conversation)) {
                count.unread++;
                if (m.content.mentionedType == 2) {
                    count.unreadMentionAll++;
                } else if (m.content.mentionedType == 1 && m.content.mentionedTargets != null
                        && m.content.mentionedTargets.contains(user)) {
                    count.unreadMention++;
                }
            }
        }
        return count;
    }

    private void markRead(String user, Conversation conversation) {
        readMarks.put(user + "#" + key(conversation), lastSeq);
    }

    /** The current user's conversations of the types and lines, the top ones and then the newest first. */
    public List<ConversationInfo> getConversationList(List<Conversation.ConversationType> types, List<Integer> lines, boolean withUnread) {
        String me = getUserId();
        Map<String, ConversationInfo> infos = new LinkedHashMap<>();
        if (me == null) {
            return new ArrayList<>();
        }
        for (Message m : messages) {
            Message mine = viewOf(m, me);
            if (mine == null || (types != null && !types.contains(mine.conversation.type))
                    || (lines != null && !lines.contains(mine.conversation.line))) {
                continue;
            }
            String k = key(mine.conversation);
            ConversationInfo info = infos.get(k);
            if (info == null) {
                info = new ConversationInfo();
                info.conversation = mine.conversation;
                infos.put(k, info);
            }
            info.lastMessage = mine;
            info.timestamp = mine.serverTime;
        }
        List<ConversationInfo> list = new ArrayList<>(infos.values());
        for (ConversationInfo info : list) {
            String k = key(info.conversation);
            info.isTop = Boolean.TRUE.equals(topConversations.get(me + "#" + k));
            info.draft = drafts.get(me + "#" + k);
            info.unreadCount = unreadOf(me, info.conversation);
        }
        Collections.sort(list, (a, b) -> {
            if (a.isTop != b.isTop) {
                return a.isTop ? -1 : 1;
            }
            return Long.compare(b.timestamp, a.timestamp);
        });
        return list;
    }

    public ConversationInfo getConversation(Conversation conversation) {
        for (ConversationInfo info : getConversationList(null, null, true)) {
            if (info.conversation.equals(conversation)) {
                return info;
            }
        }
        ConversationInfo info = new ConversationInfo();
        info.conversation = conversation;
        return info;
    }

    public UnreadCount getUnreadCount(Conversation conversation) {
        return unreadOf(getUserId(), conversation);
    }

    /** The current user has read the conversation up to its newest message. */
    public void clearUnreadStatus(Conversation conversation) {
        markRead(getUserId(), conversation);
        notifyUpdate(conversation);
    }

    public void setConversationTop(Conversation conversation, boolean top) {
        topConversations.put(getUserId() + "#" + key(conversation), top);
        notifyUpdate(conversation);
    }

    public void setConversationDraft(Conversation conversation, String draft) {
        String k = getUserId() + "#" + key(conversation);
        if (TextUtils.isEmpty(draft)) {
            drafts.remove(k);
        } else {
            drafts.put(k, draft);
        }
        notifyUpdate(conversation);
    }

    /** Removes the conversation's messages for everyone. */
    public void clearMessages(Conversation conversation) {
        String me = getUserId();
        for (Message m : messages) {
            Conversation c = conversationFor(m, me);
            if (c != null && c.equals(conversation)) {
                messages.remove(m);
            }
        }
        notifyUpdate(conversation);
    }

    private void notifyUpdate(Conversation conversation) {
        mainHandler.post(() -> {
            for (OnConversationInfoUpdateListener l : updateListeners) {
                l.onConversationUpdate(conversation);
            }
        });
    }

    /**
     * Up to count messages of the conversation as the current user sees them, oldest first, that
     * come before the message with the given id (all newest ones when the id is null).
     */
    public List<Message> getMessages(Conversation conversation, String beforeMessageId, int count) {
        String me = getUserId();
        long before = Long.MAX_VALUE;
        if (beforeMessageId != null && sequence.containsKey(beforeMessageId)) {
            before = sequence.get(beforeMessageId);
        }
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (sequence.get(m.messageId) >= before) {
                continue;
            }
            Message mine = viewOf(m, me);
            if (mine != null && mine.conversation.equals(conversation)) {
                out.add(mine);
            }
        }
        return out.size() > count ? new ArrayList<>(out.subList(out.size() - count, out.size())) : out;
    }

    /** The stored message with the id, as the current user sees it, or null. */
    public Message getMessage(String messageId) {
        for (Message m : messages) {
            if (m.messageId.equals(messageId)) {
                Message mine = viewOf(m, getUserId());
                return mine != null ? mine : m;
            }
        }
        return null;
    }

    public boolean deleteMessage(Message message) {
        for (Message m : messages) {
            if (m.messageId.equals(message.messageId)) {
                messages.remove(m);
                notifyUpdate(message.conversation);
                return true;
            }
        }
        return false;
    }

    // ---- chat rooms (live rooms and classrooms) ----

    public int p2pImClientSendChatroomIn(long chatroomId) {
        chatRooms.add(String.valueOf(chatroomId));
        return 0;
    }

    public int p2pImClientSendChatroomOut(long chatroomId) {
        chatRooms.remove(String.valueOf(chatroomId));
        return 0;
    }

    public boolean isInChatRoom(String chatroomId) {
        return chatRooms.contains(chatroomId);
    }

    /** Hands the room's stored messages again to the receive listeners (a history sync). */
    public int p2pImClientHttpSyncMeetingMsg(long chatroomId, int page, int count) {
        return syncRoom(String.valueOf(chatroomId), 0, Long.MAX_VALUE, count);
    }

    /**
     * The whiteboard's history: a page of the room's oldest 100 messages in the time span, each
     * typed 801 (a history body) with its place in the page and the page's size; the board asks
     * for the next page from the last one's time.
     */
    public int p2pImClientHttpSyncMeetingMsgByTime(long chatroomId, long startTime, long endTime) {
        List<Message> page = roomMessages(String.valueOf(chatroomId), startTime, endTime);
        page = new ArrayList<>(page.subList(0, Math.min(100, page.size())));
        for (int i = 0; i < page.size(); i++) {
            page.get(i).msgtype = 801;
            page.get(i).setCur(i);
            page.get(i).setOncenum(page.size());
        }
        return deliver(page);
    }

    private List<Message> roomMessages(String room, long start, long end) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.conversation.type == Conversation.ConversationType.ChatRoom && room.equals(m.conversation.target)
                    && m.serverTime >= start && m.serverTime <= end) {
                list.add(viewOf(m, getUserId()));
            }
        }
        return list;
    }

    private int syncRoom(String room, long start, long end, int count) {
        List<Message> list = roomMessages(room, start, end);
        if (count > 0 && list.size() > count) {
            list = new ArrayList<>(list.subList(list.size() - count, list.size()));
        }
        return deliver(list);
    }

    private int deliver(List<Message> list) {
        if (!list.isEmpty()) {
            List<Message> batch = list;
            mainHandler.post(() -> {
                for (OnReceiveMessageListener l : receiveListeners) {
                    l.onReceiveMessage(batch, false);
                }
            });
        }
        return 0;
    }

    /** Joins the class's chat room and tells it that this user (by nick name) came in. */
    public void groupClassSendmsg(String mediaid, String target, String nickname) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        chatRooms.add(target);
        sendNotice(new Conversation(Conversation.ConversationType.ChatRoom, target, 0, mediaid), nickname + " 进入课堂");
    }

    /** Tells the live room's members that the goods list of the media was cleared. */
    public void goodsClearSendmsg(String groupId, String mediaid, String nickname) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        sendNotice(new Conversation(Conversation.ConversationType.ChatRoom, groupId, 0, mediaid), nickname + " 清空了商品");
    }

    private void sendNotice(Conversation conversation, String text) {
        TextMessageContent content = new TextMessageContent(text);
        content.title = conversation.mediaid;
        sendMessage(conversation, content, null);
    }

    /** Every stored message, oldest first (for the stand-in's own checks). */
    public List<Message> allMessages() {
        return new ArrayList<>(messages);
    }
}
