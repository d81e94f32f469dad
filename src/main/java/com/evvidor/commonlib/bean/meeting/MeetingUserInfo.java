/*
 * Identifies one meeting participant by uid, display name, portrait and corp id, and can travel in
 * a Parcel or through Java serialization. The only public constructor takes no arguments, so
 * instances are filled by setters or rebuilt from a parcel through CREATOR.
 */
package com.evvidor.commonlib.bean.meeting;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A meeting member.
 */
public class MeetingUserInfo implements Parcelable, Serializable {
    private String uid;
    private String displayName;
    private String portrait;
    private String corpid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public MeetingUserInfo() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. Because all four are strings,
     * reordering only one side swaps values with no error.
     */
    protected MeetingUserInfo(Parcel in) {
        uid = in.readString();
        displayName = in.readString();
        portrait = in.readString();
        corpid = in.readString();
    }

    /**
     * Ignores flags; a null field is written, and restored, as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(displayName);
        dest.writeString(portrait);
        dest.writeString(corpid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field; newArray returns an array whose entries are null.
     */
    public static final Creator<MeetingUserInfo> CREATOR = new Creator<MeetingUserInfo>() {
        @Override
        public MeetingUserInfo createFromParcel(Parcel in) {
            return new MeetingUserInfo(in);
        }

        @Override
        public MeetingUserInfo[] newArray(int size) {
            return new MeetingUserInfo[size];
        }
    };

    @Override
    public String toString() {
        return "MeetingUserInfo{" +
                "uid=" + uid +
                ", displayName=" + displayName +
                ", portrait=" + portrait +
                ", corpid=" + corpid +
                '}';
    }
}
