/*
 * Stand-in for the IM client SDK's UnreadCount (cn.wildfirechat.model): the unread, mention and
 * mention-all counts of one conversation.
 */
package cn.wildfirechat.model;

public class UnreadCount {
    public int unread;
    public int unreadMention;
    public int unreadMentionAll;

    public UnreadCount() {
    }

    public UnreadCount(UnreadCount other) {
        unread = other.unread;
        unreadMention = other.unreadMention;
        unreadMentionAll = other.unreadMentionAll;
    }
}
