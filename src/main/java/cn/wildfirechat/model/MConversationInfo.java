/*
 * Plain data holder for one conversation entry: chat id, last message type, time and body,
 * counters, flags, and the peer's corp, sub and user ids.
 */
package cn.wildfirechat.model;

public class MConversationInfo {

    public String chatid;
    public int msgtype;
    public long lasttime;
    public int totalnum;
    public int ontop;
    public int inuse;
    public int gtype;
    public int wordcount;
    public int unreadnum;
    public String peercorpid;
    public String peersubid;
    public String peerid;
    public String msgbody;
    public String nickname;
    public String portraitfid;
    public int videochattype;

}
