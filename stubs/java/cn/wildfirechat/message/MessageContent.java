/*
 * Stand-in for the IM client SDK's MessageContent (cn.wildfirechat.message): the body of a message.
 * The type number comes from the class's @ContentTag; the app's fields (title, chattype, the corp
 * and sub ids of sender and receiver, mentions) ride along.
 */
package cn.wildfirechat.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.MessagePayload;
import cn.wildfirechat.message.core.PersistFlag;

public abstract class MessageContent implements Parcelable {
    public String title;
    public String chattype;
    public String sendcorpid;
    public String sendsubid;
    public String recvcorpid;
    public String recvsubid;
    public int mentionedType;
    public List<String> mentionedTargets = new ArrayList<>();
    public String extra;

    public MessageContent() {
    }

    protected MessageContent(Parcel in) {
        title = in.readString();
        chattype = in.readString();
        sendcorpid = in.readString();
        sendsubid = in.readString();
        recvcorpid = in.readString();
        recvsubid = in.readString();
        mentionedType = in.readInt();
        mentionedTargets = in.createStringArrayList();
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(chattype);
        dest.writeString(sendcorpid);
        dest.writeString(sendsubid);
        dest.writeString(recvcorpid);
        dest.writeString(recvsubid);
        dest.writeInt(mentionedType);
        dest.writeStringList(mentionedTargets);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The type number of the class's @ContentTag. */
    public int getType() {
        ContentTag tag = getClass().getAnnotation(ContentTag.class);
        return tag == null ? 0 : tag.type();
    }

    public PersistFlag getPersistFlag() {
        ContentTag tag = getClass().getAnnotation(ContentTag.class);
        return tag == null ? PersistFlag.Persist : tag.flag();
    }

    /** The text that the conversation list shows for a message of this content. */
    public abstract String digest(Message message);

    public MessagePayload encode() {
        MessagePayload payload = new MessagePayload();
        payload.contentType = getType();
        payload.title = title;
        return payload;
    }

    public void decode(MessagePayload payload) {
        if (payload != null && payload.title != null) {
            title = payload.title;
        }
    }
}
