/*
 * Plays one Opus file at a time through a 16 kHz mono AudioTrack on a single background thread and
 * reports start, stop and completion to a PlayFinishCallBack. playByFile stops anything already
 * playing and queues a task that creates the track and decoder, feeds decoded PCM from
 * OpusCodec.decodeByFile into the track through AudioTrackExecData, then releases both. stopPlay
 * bumps stopCount and stops the track, which makes executeData return -1. Each task compares
 * stopCount with the value captured when it was queued to choose onStop or onComplete.
 */
package com.beldelin.kkzhaoC.opus;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;

import com.evvidor.chatmodule.kit.conversation.message.model.UiMessage;
import com.evvidor.commonlib.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioDecodeAndPlay {
    private static final String TAG = "AudioDecAndTrac";
    private static final int SAMPLERATEINHZ = 16000;
    private static final int CHANNELCONFIG = AudioFormat.CHANNEL_OUT_MONO;
    private static final int AUDIOFORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();
    private long vctx;
    private volatile AudioTrack at;
    private volatile boolean isStopPlay = false;
    /**
     * Counts stopPlay calls; tasks only compare it with their captured mark, and it is never
     * reset.
     */
    private volatile int stopCount;

    private void init() {
        LogUtils.i("CIBN", "AudioDecodeAndPlay private void init() { 开始");
        int minBufferSize = AudioTrack.getMinBufferSize(SAMPLERATEINHZ, CHANNELCONFIG, AUDIOFORMAT);
        at = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLERATEINHZ, CHANNELCONFIG, AUDIOFORMAT, minBufferSize, AudioTrack.MODE_STREAM);
        at.play();
        vctx = OpusCodec.instance().decodeInit(16000, 1);
        LogUtils.i("CIBN", "AudioDecodeAndPlay private void init() {  结束");
    }

    private void stopRelease() {
        if (at != null) {
            if (at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ||  at.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                at.stop();
            }

            if (at.getState() != AudioTrack.STATE_UNINITIALIZED) {
                at.release();
            }
        }
        OpusCodec.instance().decodeCl(vctx);
    }
    /*播放实际文件对象*/
    public void playByFile(final File file, PlayFinishCallBack callBack) {
        if (isPlaying()) {
            stopPlay();
        }
        // Example: stopCount is 3 when file A is queued, so A's mark is 3, and a later stopPlay
        // makes it 4, so A reports onStop. The stopPlay just above runs before the capture, so it
        // does not count against this file.
        final int stopMark = stopCount;
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("CIBN", "AudioDecodeAndPlay==》playByFile正在执行");
                Uri uri = Uri.fromFile(file);
                ated.prevExecute();
                // A stopPlay made while this task waited in the queue acted on an earlier track;
                // stopping the new track here makes the first executeData call return -1, so the
                // file ends at once and is reported as stopped.
                if (stopCount != stopMark) {
                    at.stop();
                }
                callBack.onStart(uri);
                try {
                    OpusCodec.instance().decodeByFile(file, ated, vctx);
                    LogUtils.i("CIBN", "OpusCodec.instance().decodeByFile(file, ated, vctx);");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ated.afterExecute();
                // A stopPlay call since this file was queued separates a user stop from a normal
                // end: onStop for the first, onComplete for the second.
                if (stopCount != stopMark) {
                    callBack.onStop(uri);
                    LogUtils.i("CIBN", "AudioDecodeAndPlay==》playByFile执行未完成,调用callBack接口");
                } else {
                    callBack.onComplete(uri);
                    LogUtils.i("CIBN", "AudioDecodeAndPlay==》playByFile执行完成,调用callBack接口");
                }
                // isStopPlay is cleared only here, after the callback, ready for the next file.
                isStopPlay = false;
            }
        });
    }

    //停止播放
    public void stopPlay() {
        stopCount++;
        if (at != null) {
            // The count and flag are raised before stop(), so the decode task sees them once
            // executeData returns -1.
            isStopPlay = true;
            if (at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ||  at.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                at.stop();
            }
            LogUtils.i("CIBN", "public void stopPlay() {     if (at != null) {    ");
        }
    }

    //是否正在播放录音
    public boolean isPlaying() {
        if (at == null)  return false;
        // A paused or stopped track counts as not playing, so playByFile calls stopPlay only for a
        // track in the playing state.
        return at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    //播放音频监听
    public interface PlayFinishCallBack {
        //开始播放回调
        void onStart(Uri uri);
        //播放停止回调
        void onStop(Uri uri);
        //播放完成回调
        void onComplete(Uri uri);
    }

    //音频播放任务
    class AudioTrackExecData implements ExecuteOpusData {
        @Override
        public void prevExecute() {
            init();
            LogUtils.i("CIBN", "public void prevExecute() {");
        }

        @Override
        public int executeData(byte[] data, int len) {
            if (at != null) {
                if (at.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                    return -1;
                } else {
                    int write = at.write(data, 0, len);
                    LogUtils.i("CIBN", "public int executeData(byte[] data, int len) {");
                }
            }
            return 0;
        }

        @Override
        public void afterExecute() {
            stopRelease();
            LogUtils.i("CIBN", "public void afterExecute() {");
        }
    }
    private AudioTrackExecData ated = new AudioTrackExecData();

    /**
     * Kept only for the caller through the accessors below; nothing else in this class reads it.
     */
    private UiMessage message;

    public UiMessage getMessage() {
        return message;
    }

    public void setMessage(UiMessage message) {
        this.message = message;
    }

}
