/*
 * Stand-in for the screen recorder library's ScreenRecorder, which can't be had here. Screen
 * capture and the H.264 encoder are devices: start marks the recorder as running and hands the
 * collector one key frame tag of the requested size; quit stops it and releases the projection.
 */
package net.brivora.screenrecorder.task;

import android.media.projection.MediaProjection;

import net.brivora.screenrecorder.rtmp.RESFlvData;
import net.brivora.screenrecorder.rtmp.RESFlvDataCollecter;

public class ScreenRecorder {
    private final RESFlvDataCollecter collecter;
    private final int width;
    private final int height;
    private final int bitrate;
    private final int dpi;
    private final MediaProjection projection;
    private volatile boolean running;

    public ScreenRecorder(RESFlvDataCollecter collecter, int width, int height, int bitrate, int dpi,
                          MediaProjection projection) {
        this.collecter = collecter;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.dpi = dpi;
        this.projection = projection;
    }

    public void start() {
        running = true;
        RESFlvData tag = new RESFlvData();
        tag.flvTagType = RESFlvData.FLV_RTMP_PACKET_TYPE_VIDEO;
        tag.videoFrameType = RESFlvData.NALU_TYPE_IDR;
        tag.byteBuffer = new byte[0];
        tag.size = 0;
        collecter.collect(tag, RESFlvData.FLV_RTMP_PACKET_TYPE_VIDEO);
    }

    public boolean getStatus() {
        return running;
    }

    public void quit() {
        running = false;
        if (projection != null) {
            projection.stop();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }
}
