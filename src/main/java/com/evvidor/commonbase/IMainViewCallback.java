/*
 * Receives unread message and friend request counts for badge display.
 */
package com.evvidor.commonbase;

public interface IMainViewCallback {

    void showUnreadMessageBadgeView(int unreadMessageCount);

    void showUnreadFriendRequestBadgeView(int friendRequestCount);
}
