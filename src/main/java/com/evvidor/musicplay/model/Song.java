/*
 * Immutable song record that can travel as a Parcelable, for example inside a fragment's arguments
 * Bundle. The playback service hands its path to MediaPlayer.setDataSource.
 */
package com.evvidor.musicplay.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One song of the music player library: its title, singer and where it plays from. */
public class Song implements Parcelable {
    private String title;
    private String artist;
    private String path;
    private int duration;

    public Song(String title, String artist, String path, int duration) {
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.duration = duration;
    }

    /**
     * Fields are read in the exact order writeToParcel writes them: title, artist, path, then the
     * int. Changing one order without the other shifts every value.
     */
    protected Song(Parcel in) {
        title = in.readString();
        artist = in.readString();
        path = in.readString();
        duration = in.readInt();
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(path);
        dest.writeInt(duration);
    }
}
