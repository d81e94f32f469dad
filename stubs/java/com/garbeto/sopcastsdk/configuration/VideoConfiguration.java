/*
 * Stand-in for SopCast's VideoConfiguration, which can't be had here: the size, frame rate and
 * bitrate range (kbps) of the video encoder, made with its Builder.
 */
package com.garbeto.sopcastsdk.configuration;

/**
 * Holds no keyframe interval or MIME type, both of which the library's configuration also carries.
 */
public final class VideoConfiguration {
    public final int width;
    public final int height;
    public final int fps;
    public final int minBps;
    public final int maxBps;

    private VideoConfiguration(Builder builder) {
        width = builder.width;
        height = builder.height;
        fps = builder.fps;
        minBps = builder.minBps;
        maxBps = builder.maxBps;
    }

    public static VideoConfiguration createDefault() {
        return new Builder().build();
    }

    public static class Builder {
        private int width = 640;
        private int height = 360;
        private int fps = 15;
        private int minBps = 300;
        private int maxBps = 800;

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setBps(int minBps, int maxBps) {
            this.minBps = minBps;
            this.maxBps = maxBps;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }
}
