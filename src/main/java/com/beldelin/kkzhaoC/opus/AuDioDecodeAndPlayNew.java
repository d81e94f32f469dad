/*
 * Plays Opus voice files from a list one at a time on a single background thread. Each queued task
 * builds a fresh 16 kHz mono 16-bit AudioTrack and decoder context, passes AudioTrackExecData1 to
 * OpusCodec.decodeByFile so decoded PCM is written to the track, then releases both. PlayAndStop
 * compares the tapped position with the last started position and the isPlaying flag to decide
 * whether to stop the current track, queue a file, or both. A stop puts the track in the stopped
 * state, so executeData returns -1 instead of writing. at, vctx and playingPosition are shared
 * between the caller thread and the executor thread.
 */
package com.beldelin.kkzhaoC.opus;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evvidor.commonlib.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表中语音的播放和停止功能
 */
public class AuDioDecodeAndPlayNew {
    public static final String TAG = AuDioDecodeAndPlayNew.class.getSimpleName();
    private static final int SAMPLERATEINHZ = 16000;
    private static final int CHANNELCONFIG = AudioFormat.CHANNEL_OUT_MONO;
    private static final int AUDIOFORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * With a single thread, queued files play strictly in order, and a new task's init runs only
     * after the previous task's afterExecute has released the old track.
     */
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();
    private long vctx;
    protected AudioTrack at;
    /**
     * Position of the last file started through PlayAndStop, compared with the next tap to tell a
     * replay or stop of the same item from a tap on another item.
     */
    private int CurrentPosition = 0;
    /**
     * Set by the running task and reported by stopRelease, so the callback names the file that
     * task actually played even when several were queued.
     */
    private int playingPosition = 0;
    public interface CallBackforAudio {
        void CallbackPostion(int postion);
    }
    private CallBackforAudio mCallBackforAudio;
    /**
     * Runs on the executor thread at the start of every task, so at and vctx are replaced for each
     * file, and the track is already playing before any data is written.
     */
    public void init() {
        LogUtils.i("PlayAndStop", "这个地方init()");
        int minBufferSize = AudioTrack.getMinBufferSize(SAMPLERATEINHZ, CHANNELCONFIG, AUDIOFORMAT);
        at = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLERATEINHZ, CHANNELCONFIG, AUDIOFORMAT, minBufferSize, AudioTrack.MODE_STREAM);
        LogUtils.i("PlayAndStop","init()at="+at);
        at.play();
        vctx = OpusCodec.instance().decodeInit(16000, 1);
    }
    public void stopRelease() {
        if (at != null) {
            if (at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ||  at.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                at.stop();
            }
            LogUtils.i("PlayAndStop","1");
            if (at.getState() != AudioTrack.STATE_UNINITIALIZED) {
                LogUtils.i("PlayAndStop","2");
                LogUtils.i("PlayAndStop","3");
                at.release();
            }
        }
        LogUtils.i("PlayAndStop","OpusCodec.instance().decodeCl=");
        int icodes= OpusCodec.instance().decodeCl(vctx);
        // This runs on the executor thread after every file. It reports the position of the file
        // that task played, with the callback from the most recent PlayAndStop call.
        mCallBackforAudio.CallbackPostion(playingPosition);
        LogUtils.i("PlayAndStop","icodes="+icodes);
    }

    public void playFile(final File mFile, final int position) {
        LogUtils.i("PlayAndStop","进playFile方法了");
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                playingPosition = position;
                ated.prevExecute();
                try {
                    LogUtils.i("PlayAndStop","开始执行解码了");
                    OpusCodec.instance().decodeByFile(mFile, ated, vctx);
                } catch (IOException e) {
                    LogUtils.i("PlayAndStop","OpusCodec IOException");
                    e.printStackTrace();
                }
                // Reached after a normal end or an IOException, so in both cases the track is
                // released, the decoder context is closed and the callback fires.
                ated.afterExecute();
            }
        });
    }
    public void PlayAndStop(File mFile, int position, boolean isPlaying, CallBackforAudio mCallBackforAudio) {
            LogUtils.i("PlayAndStop", "at=" + at + "postion=" + position + "isplay=" + isPlaying+"CurrentPosition="+CurrentPosition);
            this.mCallBackforAudio=mCallBackforAudio;
            // at is never set back to null after the first play, even after release, so this
            // branch covers every call except the first.
            if (at != null) {
                //at!=null 此时可能是正在播放
                if (position == CurrentPosition) {
                    //这句代码执行的条件是 1.点击的播放时候 2.点击停止的时候
                    if (isPlaying) {
                        //这个判断是点击播放的时候
                        if (at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ||  at.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                            at.stop();
                        }
                        LogUtils.i("PlayAndStop","执行到这个地方了1");
                        //这个地方没有改变position的值是应为要对比上次点击的值和这次点击的值
                        playFile(mFile, position);
                    } else {
                        //停止操作
                        LogUtils.i("PlayAndStop","现在的状态是 state="+at.getPlayState()+"at="+at);
                        if (at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                            //at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING 判断当前播放的状态
                            LogUtils.i("PlayAndStop", "执行了at.stop()2");
                            at.stop();
                        }else{
                            // Reaching here means the track is not playing, so this only stops a
                            // paused track.
                            if (at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ||  at.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                                LogUtils.i("PlayAndStop", "执行了at.stop()2");
                                at.stop();
                            }
                        }
                    }
                }else {
                    //这句代码是对播放状态，点击的列表的位置不同进行声音播放
                    if (at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ||  at.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                        LogUtils.i("PlayAndStop","执行了at.stop()3");
                        at.stop();
                    }
                    LogUtils.i("PlayAndStop","执行到这个地方了2");
                    // Example: with item 2 playing and item 5 tapped, the track of item 2 is
                    // stopped, item 5 is queued and CurrentPosition becomes 5.
                    playFile(mFile, position);
                        CurrentPosition=position;
                }
            } else {
                //此时还没有进入该方法--at=null(第一次进入该方法)
                LogUtils.i("PlayAndStop","第一次进入开始播放声音了");
                    // On the first call there is no track to stop, and the task's init creates
                    // one.
                    playFile(mFile, position);
                    CurrentPosition=position;
                LogUtils.i("PlayAndStop","将当前的 Position 赋值给CurrentPosition="+CurrentPosition);

            }
    }
    //停止播放
    public void stop(){
        LogUtils.i("PlayAndStop", "停止了哈1");
        if (at != null) {
            if (at.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ||  at.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                LogUtils.i("PlayAndStop", "执行了at.stop()2");
                at.stop();
            }
        }
    }
    class AudioTrackExecData1 implements ExecuteOpusData {
        @Override
        public void prevExecute() {
            init();
        }

        @Override
        public int executeData(byte[] data, int len) {
            // A stopped track returns -1 to the decoder instead of writing; otherwise len bytes of
            // PCM are written to the stream-mode track, which blocks while its buffer is full.
            if (at != null) {
                if (at.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                    LogUtils.i("PlayAndStop","执行到这个地方了executeData");
                    return -1;
                } else {
                    int write = at.write(data, 0, len);
                }
            }
            // With no track, nothing is written and 0 is returned, just as for a written chunk.
            return 0;
        }

        @Override
        public void afterExecute() {
            LogUtils.i("PlayAndStop","执行了afterExecute");
            stopRelease();
        }
    }

    private AudioTrackExecData1 ated = new AudioTrackExecData1();
}
