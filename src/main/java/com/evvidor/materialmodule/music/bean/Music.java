package com.evvidor.materialmodule.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of the music player: where it plays from (a cloud view address or a local path), its
 * title and artist, a cover image address (may be null) and whether it is played over the network.
 */
public class Music implements Parcelable {
    private String songUrl;
    private String title;
    private String artist;
    private String imgUrl;
    private boolean isOnlineMusic;

    public Music(String songUrl, String title, String artist, String imgUrl, boolean isOnlineMusic) {
        this.songUrl = songUrl;
        this.title = title;
        this.artist = artist;
        this.imgUrl = imgUrl;
        this.isOnlineMusic = isOnlineMusic;
    }

    protected Music(Parcel in) {
        songUrl = in.readString();
        title = in.readString();
        artist = in.readString();
        imgUrl = in.readString();
        isOnlineMusic = in.readByte() != 0;
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    public String getSongUrl() {
        return songUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isOnlineMusic() {
        return isOnlineMusic;
    }

    /** Two entries are the same track when they play from the same address. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Music && songUrl != null && songUrl.equals(((Music) o).songUrl);
    }

    @Override
    public int hashCode() {
        return songUrl == null ? 0 : songUrl.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(songUrl);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(imgUrl);
        dest.writeByte((byte) (isOnlineMusic ? 1 : 0));
    }
}
