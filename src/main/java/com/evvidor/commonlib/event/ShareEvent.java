/*
 * Parcelable payload for a share request: a type code, link, title, description, thumbnail bytes,
 * image URL and an orientation flag. Every field except the flag is public; the flag defaults to
 * true and changes only through setVertical. The Parcel constructor reads in exactly the order
 * writeToParcel writes, so both must change together.
 */
package com.evvidor.commonlib.event;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareEvent implements Parcelable {

    public static final int SHARE_TYPE_WEIXIN = 0;//微信好友
    public static final int SHARE_TYPE_QQ = 1;//qq好友
    public static final int SHARE_TYPE_WEIBO = 2;//微博

    public int type;
    public String url, title, description, imgUrl;
    public byte[] thumbData;

    private boolean isVertical = true;//横竖屏

    public ShareEvent(int type, String url, String title, String description, byte[] thumbData, String imgUrl) {
        this.type = type;
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumbData = thumbData;
        this.imgUrl = imgUrl;
    }

    protected ShareEvent(Parcel in) {
        type = in.readInt();
        url = in.readString();
        title = in.readString();
        description = in.readString();
        // createByteArray pairs with writeByteArray and gives back null when a null array was
        // written.
        thumbData = in.createByteArray();
        imgUrl = in.readString();
        isVertical = in.readByte() != 0;
    }

    public static final Creator<ShareEvent> CREATOR = new Creator<ShareEvent>() {
        @Override
        public ShareEvent createFromParcel(Parcel in) {
            return new ShareEvent(in);
        }

        @Override
        public ShareEvent[] newArray(int size) {
            return new ShareEvent[size];
        }
    };

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeByteArray(thumbData);
        dest.writeString(imgUrl);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (isVertical ? 1 : 0));
    }


}
