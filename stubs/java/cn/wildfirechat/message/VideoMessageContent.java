/*
 * Stand-in for the IM client SDK's VideoMessageContent (cn.wildfirechat.message): a video file with
 * its size; the thumbnail is only known for a video that carries one.
 */
package cn.wildfirechat.message;

import android.graphics.Bitmap;
import android.os.Parcel;

import cn.wildfirechat.message.core.ContentTag;
import cn.wildfirechat.message.core.PersistFlag;

/**
 * encode is not overridden here, so the thumbnail, path and url never reach the payload, unlike in
 * the SDK's class.
 */
@ContentTag(type = 13, flag = PersistFlag.Persist_And_Count)
public class VideoMessageContent extends MediaMessageContent {
    public int width;
    public int height;
    private Bitmap thumbnail;

    public VideoMessageContent() {
    }

    public VideoMessageContent(String localPath) {
        this.localPath = localPath;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String digest(Message message) {
        return "[视频]";
    }

    protected VideoMessageContent(Parcel in) {
        super(in);
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<VideoMessageContent> CREATOR = new Creator<VideoMessageContent>() {
        @Override
        public VideoMessageContent createFromParcel(Parcel source) {
            return new VideoMessageContent(source);
        }

        @Override
        public VideoMessageContent[] newArray(int size) {
            return new VideoMessageContent[size];
        }
    };
}
