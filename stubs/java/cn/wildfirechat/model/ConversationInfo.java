/*
 * Stand-in for the IM client SDK's ConversationInfo (cn.wildfirechat.model): one row of the
 * conversation list, its last message, time, unread counts, draft and top flag.
 */
package cn.wildfirechat.model;

import cn.wildfirechat.message.Message;

public class ConversationInfo {
    public Conversation conversation;
    public Message lastMessage;
    public long timestamp;
    public String draft;
    public UnreadCount unreadCount = new UnreadCount();
    public boolean isTop;
    public boolean isSilent;

    @Override
    public boolean equals(Object o) {
        return o instanceof ConversationInfo && conversation != null
                && conversation.equals(((ConversationInfo) o).conversation);
    }

    @Override
    public int hashCode() {
        return conversation == null ? 0 : conversation.hashCode();
    }
}
