/*
 * Bundles the ids, names and stream settings needed to start a live push, so they can be handed
 * between Android components as a Parcel or through Java serialization. writeToParcel writes the
 * eight fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back
 * in that same order, so the two must always change together. Nothing is validated, and unset
 * strings travel as null.
 */
package com.evvidor.commonlib.base.bean.live;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * What a live shopping room needs to start pushing: the room, template and stream settings.
 */
public class StartLiveParamBean implements Parcelable, Serializable {
    private int mediaid;
    private int seriesid;
    private String tplid;
    private String liveName;
    private String liveroom;
    /**
     * definition and pushtype are ints carried as given; nothing here checks their values.
     */
    private int definition;
    private int pushtype;
    private String videolayout;

    public int getMediaid() {
        return mediaid;
    }

    public void setMediaid(int mediaid) {
        this.mediaid = mediaid;
    }

    public int getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(int seriesid) {
        this.seriesid = seriesid;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveroom() {
        return liveroom;
    }

    public void setLiveroom(String liveroom) {
        this.liveroom = liveroom;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getPushtype() {
        return pushtype;
    }

    public void setPushtype(int pushtype) {
        this.pushtype = pushtype;
    }

    public String getVideolayout() {
        return videolayout;
    }

    public void setVideolayout(String videolayout) {
        this.videolayout = videolayout;
    }

    /**
     * Leaves every field at its default, so callers set what they need before parceling.
     */
    public StartLiveParamBean() {
    }

    /**
     * Reads int, int, string, string, string, int, int, string to mirror writeToParcel. If a field
     * were added on only one side, for example a new int written after seriesid, tplid would be
     * read from the wrong bytes and every later field would shift.
     */
    protected StartLiveParamBean(Parcel in) {
        mediaid = in.readInt();
        seriesid = in.readInt();
        tplid = in.readString();
        liveName = in.readString();
        liveroom = in.readString();
        definition = in.readInt();
        pushtype = in.readInt();
        videolayout = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaid);
        dest.writeInt(seriesid);
        dest.writeString(tplid);
        dest.writeString(liveName);
        dest.writeString(liveroom);
        dest.writeInt(definition);
        dest.writeInt(pushtype);
        dest.writeString(videolayout);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name when unparceling. createFromParcel
     * delegates to the protected constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<StartLiveParamBean> CREATOR = new Creator<StartLiveParamBean>() {
        @Override
        public StartLiveParamBean createFromParcel(Parcel in) {
            return new StartLiveParamBean(in);
        }

        @Override
        public StartLiveParamBean[] newArray(int size) {
            return new StartLiveParamBean[size];
        }
    };

    @Override
    public String toString() {
        return "StartLiveParamBean{" +
                "mediaid=" + mediaid +
                ", seriesid=" + seriesid +
                ", tplid=" + tplid +
                ", liveName=" + liveName +
                ", liveroom=" + liveroom +
                ", definition=" + definition +
                ", pushtype=" + pushtype +
                ", videolayout=" + videolayout +
                '}';
    }
}
