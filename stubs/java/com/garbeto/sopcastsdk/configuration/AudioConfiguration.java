/*
 * Stand-in for SopCast's AudioConfiguration, which can't be had here: the capture and encoder
 * settings for audio, made with its Builder.
 */
package com.garbeto.sopcastsdk.configuration;

/**
 * Keeps only frequency, channel count and aec, while the library's configuration also holds
 * bitrate, encoding and MIME settings.
 */
public final class AudioConfiguration {
    public final int frequency;
    public final int channelCount;
    public final boolean aec;

    private AudioConfiguration(Builder builder) {
        frequency = builder.frequency;
        channelCount = builder.channelCount;
        aec = builder.aec;
    }

    public static AudioConfiguration createDefault() {
        return new Builder().build();
    }

    public static class Builder {
        private int frequency = 44100;
        private int channelCount = 1;
        private boolean aec;

        public Builder setFrequency(int frequency) {
            this.frequency = frequency;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder setAec(boolean aec) {
            this.aec = aec;
            return this;
        }

        public AudioConfiguration build() {
            return new AudioConfiguration(this);
        }
    }
}
