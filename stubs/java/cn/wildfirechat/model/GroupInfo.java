/*
 * Stand-in for the IM client SDK's GroupInfo (cn.wildfirechat.model): a group's id, name, portrait
 * and the corp and sub ids that this app adds.
 */
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvidor.chatmodule.kit.contact.model.UIUserInfoAddp2p;

public class GroupInfo implements Parcelable {
    public String target;
    public String name;
    public String portrait;
    public String owner;
    public int memberCount;
    public String corpid;
    public String subid;

    public GroupInfo() {
    }

    public GroupInfo(String target, String name, String portrait) {
        this.target = target;
        this.name = name;
        this.portrait = portrait;
    }

    /** A group from the app's stored member record of it. */
    public GroupInfo(UIUserInfoAddp2p.UIUserInfoAdd record) {
        this(record.getGroupid(), record.getGroupname(), record.getPortrait());
        memberCount = record.getMemberCount();
    }

    protected GroupInfo(Parcel in) {
        target = in.readString();
        name = in.readString();
        portrait = in.readString();
        owner = in.readString();
        memberCount = in.readInt();
        corpid = in.readString();
        subid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(target);
        dest.writeString(name);
        dest.writeString(portrait);
        dest.writeString(owner);
        dest.writeInt(memberCount);
        dest.writeString(corpid);
        dest.writeString(subid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel source) {
            return new GroupInfo(source);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
