/*
 * Represents one stored chat message record. It is built either empty or from an MSendMessage; the
 * second path copies the payload fields and marks the record with sendflag 2. compareTo orders
 * records by sendtime, and addPeerid rewrites the sender and receiver to the peer id for gtype 1.
 */
package cn.wildfirechat.model;

import com.alibaba.fastjson.JSON;
import com.evvidor.commonlib.util.SPUtil;

public class MMessage implements Comparable<MMessage> {

    public String peerid;
    public String sendid;
    public String recvid;
    public String sendcorpid;
    public String sendsubid;
    public String recvcorpid;
    public String recvsubid;
    public long sendtime;
    public int msgtype;
    public String msgbody;
    public String chatid;
    public String fid;
    public int gtype;
    public int recall;
    public int sendflag;
    public int mimeid;
    public int duration;//录音时长
    public int videochattype;
    public int wordcount;
    public String nickname;//用户名
    public String title;
    public String announcement;//公告信息

    /**
     * Orders records by ascending sendtime, and equal times compare as 0; for example, 100 against
     * 200 gives -1. Comparing the values rather than subtracting them keeps the result correct for
     * any two long values.
     */
    @Override
    public int compareTo(MMessage o) {
        if (this.sendtime > o.sendtime){
            return 1;
        }else if (this.sendtime < o.sendtime){
            return -1;
        }else {
            return 0;
        }
    }


    /**
     * Both sendid and recvid are replaced by peerid only when gtype is 1 and peerid is non-null
     * and non-empty; otherwise nothing changes.
     */
    public void addPeerid() {
        if (gtype == 1) {
            if (peerid != null && !peerid.equals("")) {
                sendid = peerid;
                recvid = peerid;
            }
        }
    }


    public MMessage() {

    }

    /**
     * All fields keep their defaults if sendMessage or its data is null. recvid is taken from the
     * stored uid rather than from the payload, and chatid takes the local msgid.
     */
    public MMessage(MSendMessage sendMessage, String sendid, String peerid) {
        if (sendMessage != null && sendMessage.data != null) {
            fid = sendMessage.data.fid;
            sendtime = sendMessage.data.sendtime;
            this.chatid = sendMessage.data.msgid;//本地消息id
            this.sendid = sendid;
            recvid = SPUtil.getInstance().getUid();
            msgtype = sendMessage.msgType;
            msgbody = sendMessage.data.content;
            title = sendMessage.data.title;
            sendflag = 2;
            this.peerid = peerid;
            sendsubid = sendMessage.data.sendsubid;
            recvsubid = sendMessage.data.recvsubid;
            sendcorpid = sendMessage.data.sendcorpid;
            recvcorpid = sendMessage.data.recvcorpid;
            gtype = sendMessage.gtype;
            // A non-null announcement is serialized to JSON with fastjson and then overwrites
            // title, replacing the title copied above.
            if (sendMessage.data.announcement != null) {
                announcement = JSON.toJSONString(sendMessage.data.announcement);
                title = announcement;
            }
            nickname = sendMessage.data.pushName;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }
}
