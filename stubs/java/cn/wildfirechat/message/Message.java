/*
 * Stand-in for the IM client SDK's Message (cn.wildfirechat.message): one message of a
 * conversation with its sender, content, direction, status and times, plus the app's msgtype,
 * sendtime, parameter and file name.
 */
package cn.wildfirechat.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.model.Conversation;

public class Message implements Parcelable {
    /**
     * messageId is a String in this stub, while the SDK's Message holds it as a long.
     */
    public String messageId;
    public Conversation conversation;
    public String sender;
    public String[] toUsers;
    public MessageContent content;
    public MessageDirection direction = MessageDirection.Send;
    public MessageStatus status = MessageStatus.Sending;
    public long messageUid;
    public long serverTime;
    /** The app's message type number (1 text, 10 voice, 11 image, 12 file, 13 video, 7xx calls...). */
    public int msgtype;
    /** Send time in milliseconds. */
    public long sendtime;
    public MessagePram parameter;
    public String fileName;
    private int oncenum;
    private int cur;

    public Message() {
    }

    public Message(Message other) {
        messageId = other.messageId;
        conversation = other.conversation;
        sender = other.sender;
        content = other.content;
        direction = other.direction;
        status = other.status;
        serverTime = other.serverTime;
        msgtype = other.msgtype;
        sendtime = other.sendtime;
        parameter = other.parameter;
        fileName = other.fileName;
        oncenum = other.oncenum;
        cur = other.cur;
    }

    /** How many history messages the batch that this one came in holds (0 when unknown). */
    public int getOncenum() {
        return oncenum;
    }

    public void setOncenum(int oncenum) {
        this.oncenum = oncenum;
    }

    /** The message's place in its history batch, from 0. */
    public int getCur() {
        return cur;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public String digest() {
        return content == null ? "" : content.digest(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Message && messageId != null && messageId.equals(((Message) o).messageId);
    }

    @Override
    public int hashCode() {
        return messageId == null ? 0 : messageId.hashCode();
    }

    protected Message(Parcel in) {
        messageId = in.readString();
        conversation = in.readParcelable(Conversation.class.getClassLoader());
        sender = in.readString();
        content = in.readParcelable(MessageContent.class.getClassLoader());
        direction = MessageDirection.direction(in.readInt());
        status = MessageStatus.values()[in.readInt()];
        serverTime = in.readLong();
        msgtype = in.readInt();
        sendtime = in.readLong();
        String from = in.readString();
        parameter = from == null ? null : new MessagePram(from);
        fileName = in.readString();
        oncenum = in.readInt();
        cur = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This parcel leaves out toUsers and messageUid, so they come back as null and 0. The
        // SDK's Message writes both.
        dest.writeString(messageId);
        dest.writeParcelable(conversation, flags);
        dest.writeString(sender);
        dest.writeParcelable(content, flags);
        dest.writeInt(direction == null ? 0 : direction.value());
        dest.writeInt(status == null ? 0 : status.ordinal());
        dest.writeLong(serverTime);
        dest.writeInt(msgtype);
        dest.writeLong(sendtime);
        dest.writeString(parameter == null ? null : parameter.from_groupid);
        dest.writeString(fileName);
        dest.writeInt(oncenum);
        dest.writeInt(cur);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
