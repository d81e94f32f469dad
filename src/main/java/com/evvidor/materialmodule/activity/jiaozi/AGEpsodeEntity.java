package com.evvidor.materialmodule.activity.jiaozi;

/** One episode of the player's episode list: its play address, its name and a cover image (may be null). */
public class AGEpsodeEntity {
    private String videoUrl;
    private String videoName;
    private String imageUrl;

    public AGEpsodeEntity(String videoUrl, String videoName) {
        this(videoUrl, videoName, null);
    }

    public AGEpsodeEntity(String videoUrl, String videoName, String imageUrl) {
        this.videoUrl = videoUrl;
        this.videoName = videoName;
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
