/*
 * Stand-in for the screen recorder library's RESFlvDataCollecter, which can't be had here: takes
 * each FLV tag that the encoders make.
 */
package net.brivora.screenrecorder.rtmp;

public interface RESFlvDataCollecter {
    void collect(RESFlvData flvData, int type);
}
