/*
 * Stand-in for SopCast's Packer (com.garbeto.sopcastsdk.stream.packer), which can't be had here:
 * takes the encoders' output and hands packets to its listener.
 */
package com.garbeto.sopcastsdk.stream.packer;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public interface Packer {
    interface OnPacketListener {
        void onPacket(byte[] data, int packetType, long pts);
    }

    void setPacketListener(OnPacketListener listener);

    void onVideoData(ByteBuffer bb, MediaCodec.BufferInfo bi);

    void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi);

    void onVideo(byte[] video, boolean isKeyFrame);

    void start();

    void stop();
}
