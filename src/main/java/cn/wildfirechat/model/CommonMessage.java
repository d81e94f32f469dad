/*
 * Holds the fields of one outgoing chat message: sender and receiver corp and sub ids, content,
 * and media references such as fid and mediaid. addRecv fills a missing receiver from the sender.
 * addDate sets the push name from the current user and chooses the push text by message type.
 */
package cn.wildfirechat.model;

import cn.wildfirechat.remote.ChatManager;

import com.evvidor.commonlib.util.SPUtil;

public class CommonMessage {
    public String sendcorpid;
    public String recvcorpid;
    public String sendsubid;
    public String recvsubid;
    public String chattype;
    public String msgid;
    public long sendtime;
    public String type;
    public int sendflag;//发送状态 成功 失败
    public String pushName;
    public String pushInfo;

    //文本
    public String content;
    //通用
    public long length;
    //图片,视频
    public String time;
    //文件云端id
    public String fid;
    public String title;
    //文件mediaid
    public String mediaid;

    public ControlClassBean announcement;

    /**
     * Fills each receiver id that is still null with the matching sender id, so a message with no
     * receiver is addressed to the sender's own corp and sub id. Non-null values are kept, even
     * when they are empty.
     */
    public void addRecv() {
        if (recvcorpid == null) {
            recvcorpid = sendcorpid;
        }
        if (recvsubid == null) {
            recvsubid = sendsubid;
        }
    }

    /**
     * Only types 1, 2 and 10 to 13 set pushInfo; any other type leaves its earlier value. For
     * example, type 1 copies content, type 2 clears it to "", and type 11 gives the image tag.
     */
    public void addDate(int msgtype) {

        // The result's displayName is read directly, so the lookup for the stored uid must return
        // a non-null user, or this line throws.
        pushName = ChatManager.Instance().getUserInfo(SPUtil.getInstance().getUid(), false).displayName;
        switch (msgtype) {
            case 1:
                pushInfo = content;
                break;
            case 2:
                pushInfo = "";
                break;
            case 10:
                pushInfo = "[语言]";
                break;
            case 11:
                pushInfo = "[图片]";
                break;
            case 12:
                pushInfo = "[文件]";
                break;
            case 13:
                pushInfo = "[视频]";
                break;
        }
    }
}
