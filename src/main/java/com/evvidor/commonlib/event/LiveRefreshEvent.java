/*
 * Parcelable event that names what to refresh through an int code, with an optional message. The
 * Parcel constructor reads the int and then the string, the same order writeToParcel writes them,
 * so both sides must change together.
 */
package com.evvidor.commonlib.event;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveRefreshEvent implements Parcelable {

    public static final String people_anchor_event = "people_anchor_event";//直播人更新

    public static final int people_anchor_update = 10;//直播人信息更新
    public static final int refresh_live_room_list = 0x001;//刷新直播中的直播列表
    public static final int refresh_live_video_list = 0x002;//刷新录播中的直播列表
    public static final int refresh_live_goods_list = 0x003;//刷新商品列表
    public static final int refresh_live_info = 0x004;//刷新直播信息

    /**
     * Defaults to 0, which matches none of the codes above; refreshMessage stays null with the
     * one-argument constructor and is written as a null string.
     */
    public int refreshType = 0;
    public String refreshMessage;

    public LiveRefreshEvent(int refreshType) {
        this.refreshType = refreshType;
    }

    public LiveRefreshEvent(int refreshType, String refreshMessage) {
        this.refreshType = refreshType;
        this.refreshMessage = refreshMessage;
    }

    protected LiveRefreshEvent(Parcel in) {
        refreshType = in.readInt();
        refreshMessage = in.readString();
    }

    public static final Creator<LiveRefreshEvent> CREATOR = new Creator<LiveRefreshEvent>() {
        @Override
        public LiveRefreshEvent createFromParcel(Parcel in) {
            return new LiveRefreshEvent(in);
        }

        @Override
        public LiveRefreshEvent[] newArray(int size) {
            return new LiveRefreshEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(refreshType);
        dest.writeString(refreshMessage);
    }
}
