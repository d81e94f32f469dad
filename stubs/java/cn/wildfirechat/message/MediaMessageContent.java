/*
 * Stand-in for the IM client SDK's MediaMessageContent (cn.wildfirechat.message): a content with a
 * local file, its remote address and the app's file id and preview address.
 */
package cn.wildfirechat.message;

import android.os.Parcel;

public abstract class MediaMessageContent extends MessageContent {
    public String localPath;
    public String remoteUrl;
    /** The file's id on the app's file server. */
    public String fid;
    /** A preview address worked out by the views. */
    public String networkUrl;

    public MediaMessageContent() {
    }

    protected MediaMessageContent(Parcel in) {
        super(in);
        localPath = in.readString();
        remoteUrl = in.readString();
        fid = in.readString();
        networkUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localPath);
        dest.writeString(remoteUrl);
        dest.writeString(fid);
        dest.writeString(networkUrl);
    }
}
