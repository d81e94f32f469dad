package com.evvidor.chatmodule.kit.contact.model;

/**
 * The new-friends header, with the count of unread friend requests.
 */
public class FriendRequestValue extends HeaderValue {
    private final int unreadRequestCount;

    public FriendRequestValue(int unreadRequestCount) {
        this.unreadRequestCount = unreadRequestCount;
    }

    public int getUnreadRequestCount() {
        return unreadRequestCount;
    }
}
