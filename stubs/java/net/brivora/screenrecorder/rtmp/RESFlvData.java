/*
 * Stand-in for the screen recorder library's RESFlvData, which can't be had here: one FLV tag
 * (audio or video) and the shared video bitrate that the resolution picks.
 */
package net.brivora.screenrecorder.rtmp;

public class RESFlvData {
    public static final int FLV_RTMP_PACKET_TYPE_VIDEO = 9;
    public static final int FLV_RTMP_PACKET_TYPE_AUDIO = 8;
    public static final int NALU_TYPE_IDR = 5;

    /** Bits a second of the screen video: 0 is 1080p, 2 is 480p, anything else 720p. */
    public static int VIDEO_BITRATE = 2000000;
    public static int VIDEO_WIDTH = 1280;
    public static int VIDEO_HEIGHT = 720;

    public boolean droppable;
    public int dts;
    public byte[] byteBuffer;
    public int size;
    public int flvTagType;
    public int videoFrameType;

    public static void changeResolution(int type) {
        switch (type) {
            case 0:
                VIDEO_WIDTH = 1920;
                VIDEO_HEIGHT = 1080;
                VIDEO_BITRATE = 4000000;
                break;
            case 2:
                VIDEO_WIDTH = 854;
                VIDEO_HEIGHT = 480;
                VIDEO_BITRATE = 1000000;
                break;
            default:
                VIDEO_WIDTH = 1280;
                VIDEO_HEIGHT = 720;
                VIDEO_BITRATE = 2000000;
                break;
        }
    }

    public boolean isKeyframe() {
        return videoFrameType == NALU_TYPE_IDR;
    }
}
