/*
 * Pairs a conversation target with its unread count, which is an int that nothing here bounds or
 * decrements.
 */
package com.evvidor.commonlib.base.bean.live;

/**
 * Unread live messages count per conversation.
 */
public class IMLiveUnreadBean {
    private String target;
    /**
     * Defaults to 0 when it is not set.
     */
    private int unread;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    @Override
    public String toString() {
        return "IMLiveUnreadBean{" +
                "target=" + target +
                ", unread=" + unread +
                '}';
    }
}
