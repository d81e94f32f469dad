/*
 * Parcelable whiteboard message with a type code, a data string, and the sender's user and group
 * ids, plus page, time and page-count fields. Only msgType, data, from_userid and from_groupid are
 * written to a Parcel. cur, chattime and oncenum therefore come back as 0 after the object passes
 * through an Intent or Bundle. Instances are built either directly from a type and data or by
 * CREATOR from a Parcel.
 */
package com.evvidor.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * About：white message
 */

public class MessageWhite implements Parcelable {

    /**
     * Public and also exposed through a setter, so both paths change the same value.
     */
    public int msgType; //1.发送命令   0.接收命令   3.获取当前用户列表
    private String data;   //发送数据
    private String from_userid;   //uid
    private String from_groupid;  //  channel

    private int cur;  //当前界面
    private long  chattime;
    private int oncenum;  //翻页数量


    public MessageWhite(int msgType, String data) {
        this.msgType = msgType;
        this.data = data;
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, then three strings. A new parceled
     * field must be added at the same position in both methods, or every later value is read into
     * the wrong field.
     */
    protected MessageWhite(Parcel in) {
        msgType = in.readInt();
        data = in.readString();
        from_userid = in.readString();
        from_groupid = in.readString();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msgType);
        dest.writeString(this.data);
        dest.writeString(this.from_userid);
        dest.writeString(this.from_groupid);
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msg_type) {
        this.msgType = msg_type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public String getFrom_groupid() {
        return from_groupid;
    }

    public void setFrom_groupid(String from_groupid) {
        this.from_groupid = from_groupid;
    }

    public int getCur() {
        return cur;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public long getChattime() {
        return chattime;
    }

    public void setChattime(long chattime) {
        this.chattime = chattime;
    }

    public int getOncenum() {
        return oncenum;
    }

    public void setOncenum(int oncenum) {
        this.oncenum = oncenum;
    }

    /**
     * Required by the Parcelable contract. Unmarshalling looks up this static field to rebuild
     * instances and arrays.
     */
    public static final Creator<MessageWhite> CREATOR = new Creator<MessageWhite>() {
        @Override
        public MessageWhite createFromParcel(Parcel in) {
            return new MessageWhite(in);
        }

        @Override
        public MessageWhite[] newArray(int size) {
            return new MessageWhite[size];
        }
    };
}
