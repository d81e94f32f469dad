/*
 * Holds a video's duration as text and its size as a long, each with a getter and a setter.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

/**
 * Extra data of a video: its duration (seconds, as text) and size (bytes).
 */
public class DetailVideosExtBean implements Serializable {
    private String duration;
    /**
     * A long, so sizes above about 2 GB, past the int range, still fit.
     */
    private long size;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "DetailVideosExtBean{" +
                "duration=" + duration +
                ", size=" + size +
                '}';
    }
}
