/*
 * Stand-in for the IM client SDK's Conversation (cn.wildfirechat.model), which can't be had here:
 * a conversation is a type, a target (user, group or room id) and a line, plus the corp and sub ids
 * and the media id that this app adds. Only the members that the app calls.
 */
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Conversation implements Parcelable {

    public enum ConversationType {
        Single(0), Group(1), ChatRoom(2), Channel(3);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConversationType type(int value) {
            for (ConversationType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return Single;
        }
    }

    public ConversationType type;
    public String target;
    public int line;
    public String corpid;
    public String subid;
    public String mediaid;
    /** The company branch (group of the company's address book) that a branch screen shows. */
    public String groupid;

    public Conversation() {
    }

    /** A single conversation with the target named, in the company (corp id, sub id). */
    public Conversation(String target, String corpid, String subid) {
        this(ConversationType.Single, target, corpid, subid);
    }

    public Conversation(ConversationType type, String target) {
        this(type, target, 0);
    }

    public Conversation(ConversationType type, String target, int line) {
        this.type = type;
        this.target = target;
        this.line = line;
    }

    public Conversation(ConversationType type, String target, int line, String mediaid) {
        this(type, target, line);
        this.mediaid = mediaid;
    }

    public Conversation(ConversationType type, String target, String corpid, String subid) {
        this(type, target, 0);
        this.corpid = corpid;
        this.subid = subid;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Conversation)) {
            return false;
        }
        Conversation that = (Conversation) o;
        return line == that.line && type == that.type && Objects.equals(target, that.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, target, line);
    }

    @Override
    public String toString() {
        return "Conversation{" + type + ", " + target + ", " + line + "}";
    }

    protected Conversation(Parcel in) {
        int t = in.readInt();
        type = t < 0 ? null : ConversationType.type(t);
        target = in.readString();
        line = in.readInt();
        corpid = in.readString();
        subid = in.readString();
        mediaid = in.readString();
        groupid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? -1 : type.getValue());
        dest.writeString(target);
        dest.writeInt(line);
        dest.writeString(corpid);
        dest.writeString(subid);
        dest.writeString(mediaid);
        dest.writeString(groupid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
