package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

/**
 * Extra data of a video.
 */
public class DetailVideosExtBean implements Serializable {
    private String duration;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "DetailVideosExtBean{" +
                "duration=" + duration +
                '}';
    }
}
