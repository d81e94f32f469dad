/*
 * Holds a recording's length and storage path; AudioRecordAndEncode.stopRecord builds it with
 * elapsed wall-clock milliseconds and a null path.
 */
package com.beldelin.kkzhaoC.opus;

import com.evvidor.commonlib.util.LogUtils;

public class AudioInfo {
    private long audioTime;
    private String audioPath;

    public AudioInfo() {
        super();
    }
    public AudioInfo(long audioTime, String audioPath) {
        super();
        this.audioTime = audioTime;
        this.audioPath = audioPath;
        LogUtils.i("RecordAndEncodeToFile1", "传进来的audioTime=" + audioTime + "audioTime=" + audioTime);
    }
    //录音的时长
    public long getAudioTime() {
        // Milliseconds when built by stopRecord.
        return audioTime;
    }
    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    //放置录音的地址
    public String getAudioPath() {
        return audioPath;
    }
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

}
