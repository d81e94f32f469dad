/*
 * Describes a video for a live shopping screen and carries it between components, as Parcelable
 * for Android transport and as Serializable. The Parcel constructor reads twelve values in exactly
 * the order writeToParcel writes them, with size as the only long. CREATOR is what Android uses to
 * rebuild instances and arrays. The convenience constructor sets only the first five fields; the
 * playback fields (fid, image, origin, live state, replay fid, time-shift url) come from setters
 * or from a parcel.
 */
package com.evvidor.commonlib.bean.material;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A live shopping video to play: the file, and how to play it (live state, time-shift url, replay fid).
 */
public class KBVideoBean implements Parcelable, Serializable {
    private String url;
    private String title;
    private String sourceid;
    /**
     * Size as a long; nothing here fixes its unit.
     */
    private long size;
    private String time;
    private String fid;
    private String imageUrl;
    private String isself;
    private String sourcefrom;
    private String livestate;
    private String reviewfid;
    private String shifturl;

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

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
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

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsself() {
        return isself;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }

    public String getSourcefrom() {
        return sourcefrom;
    }

    public void setSourcefrom(String sourcefrom) {
        this.sourcefrom = sourcefrom;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getReviewfid() {
        return reviewfid;
    }

    public void setReviewfid(String reviewfid) {
        this.reviewfid = reviewfid;
    }

    public String getShifturl() {
        return shifturl;
    }

    public void setShifturl(String shifturl) {
        this.shifturl = shifturl;
    }

    /**
     * Leaves every string null and size 0, so that setters can fill the bean field by field.
     */
    public KBVideoBean() {
    }

    /**
     * Sets the file fields only; fid and all the playback fields stay null.
     */
    public KBVideoBean(String url, String title, String sourceid, long size, String time) {
        this.url = url;
        this.title = title;
        this.sourceid = sourceid;
        this.size = size;
        this.time = time;
    }

    /**
     * The read order must match writeToParcel one for one. A field added to one side only, or at a
     * different position, shifts every later read, and because most fields are strings this raises
     * no error.
     */
    protected KBVideoBean(Parcel in) {
        url = in.readString();
        title = in.readString();
        sourceid = in.readString();
        size = in.readLong();
        time = in.readString();
        fid = in.readString();
        imageUrl = in.readString();
        isself = in.readString();
        sourcefrom = in.readString();
        livestate = in.readString();
        reviewfid = in.readString();
        shifturl = in.readString();
    }

    /**
     * Writes all twelve fields and ignores flags. A null string is written as null and read back
     * as null by readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(sourceid);
        dest.writeLong(size);
        dest.writeString(time);
        dest.writeString(fid);
        dest.writeString(imageUrl);
        dest.writeString(isself);
        dest.writeString(sourcefrom);
        dest.writeString(livestate);
        dest.writeString(reviewfid);
        dest.writeString(shifturl);
    }

    /**
     * Returns 0 because the content includes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field. newArray only allocates, so its entries start null.
     */
    public static final Creator<KBVideoBean> CREATOR = new Creator<KBVideoBean>() {
        @Override
        public KBVideoBean createFromParcel(Parcel in) {
            return new KBVideoBean(in);
        }

        @Override
        public KBVideoBean[] newArray(int size) {
            return new KBVideoBean[size];
        }
    };

    @Override
    public String toString() {
        return "KBVideoBean{" +
                "url=" + url +
                ", title=" + title +
                ", sourceid=" + sourceid +
                ", size=" + size +
                ", time=" + time +
                ", fid=" + fid +
                ", imageUrl=" + imageUrl +
                ", isself=" + isself +
                ", sourcefrom=" + sourcefrom +
                ", livestate=" + livestate +
                ", reviewfid=" + reviewfid +
                ", shifturl=" + shifturl +
                '}';
    }
}
