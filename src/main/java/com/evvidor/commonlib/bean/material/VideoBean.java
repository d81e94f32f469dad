/*
 * Describes a video for playback in one of two shapes. A file (url, title, fid, size, time) comes
 * from the first five-argument constructor, and a media item (name, packageId, mediaid, mediatype,
 * type) from the second. The fields of the other shape stay null or 0. It is Parcelable for
 * Android transport and also Serializable, and the Parcel constructor reads the ten fields in the
 * order writeToParcel writes them.
 */
package com.evvidor.commonlib.bean.material;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A video to play: a file (url, title, fid, size, time) or a live/media item (name, package, mediaid, mediatype, type).
 */
public class VideoBean implements Parcelable, Serializable {
    private String url;
    private String title;
    private String fid;
    private long size;
    private String time;
    private String name;
    private String packageId;
    private String mediaid;
    private String mediatype;
    /**
     * The int kind of a media item; for the file shape it stays 0, because that constructor never
     * sets it.
     */
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoBean() {
    }

    /**
     * File shape. The long fourth argument is what makes the compiler pick this overload over the
     * media one, whose fourth argument is a String.
     */
    public VideoBean(String url, String title, String fid, long size, String time) {
        this.url = url;
        this.title = title;
        this.fid = fid;
        this.size = size;
        this.time = time;
    }

    /**
     * Media shape, chosen by its String fourth argument and int last argument. For example, new
     * VideoBean("a", "p", "m", "t", 1) sets only the media fields, and url stays null.
     */
    public VideoBean(String name, String packageId, String mediaid, String mediatype, int type) {
        this.name = name;
        this.packageId = packageId;
        this.mediaid = mediaid;
        this.mediatype = mediatype;
        this.type = type;
    }

    /**
     * This field order is the parcel layout: url, title, fid, size as a long, time, then the five
     * media fields with type as an int. It must stay in step with writeToParcel.
     */
    protected VideoBean(Parcel in) {
        url = in.readString();
        title = in.readString();
        fid = in.readString();
        size = in.readLong();
        time = in.readString();
        name = in.readString();
        packageId = in.readString();
        mediaid = in.readString();
        mediatype = in.readString();
        type = in.readInt();
    }

    /**
     * Writes every field whichever shape the bean has, and null strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(fid);
        dest.writeLong(size);
        dest.writeString(time);
        dest.writeString(name);
        dest.writeString(packageId);
        dest.writeString(mediaid);
        dest.writeString(mediatype);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild beans and arrays from a parcel; newArray returns an array of nulls.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    @Override
    public String toString() {
        return "VideoBean{" +
                "url=" + url +
                ", title=" + title +
                ", fid=" + fid +
                ", size=" + size +
                ", time=" + time +
                ", name=" + name +
                ", packageId=" + packageId +
                ", mediaid=" + mediaid +
                ", mediatype=" + mediatype +
                ", type=" + type +
                '}';
    }
}
