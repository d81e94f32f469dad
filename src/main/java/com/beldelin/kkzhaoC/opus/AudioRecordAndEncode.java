/*
 * Records 16 kHz mono 16-bit PCM from the microphone, encodes it to Opus and hands each encoded
 * chunk to the ExecuteOpusData held in e. startRecord opens the recorder and encoder and starts
 * RecordTask on a cached pool. RecordTask starts ExecuteDataTask, then reads chunks of up to 1024
 * bytes into the dataSet queue while isRecord holds, and ExecuteDataTask takes chunks off that
 * queue, encodes and forwards them. stopRecord clears isRecord and stops the recorder, and the
 * consumer drains what is left, closes the encoder and calls afterExecute.
 */
package com.beldelin.kkzhaoC.opus;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.evvidor.commonlib.util.LogUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class  AudioRecordAndEncode {

    private static final String TAG = "AudioRecAndEnc";
    protected static final int SAMPLERATEINHZ = 16000;
    protected static final int CHANNELCONFIG = AudioFormat.CHANNEL_IN_MONO;
    protected static final int AUDIOFORMAT = AudioFormat.ENCODING_PCM_16BIT;
    protected static int minBufferSize;
    protected AudioRecord ar;
    protected volatile boolean isRecord = false;
    protected long vctx;
    protected ConcurrentLinkedQueue<AudioDataCopy> dataSet = new ConcurrentLinkedQueue<AudioDataCopy>();
    protected long createtime;
    protected long pasttime;
    protected ExecutorService exec = Executors.newCachedThreadPool();
    protected static final int FRAMESIZE = 1920; //每帧字节数，16位单声道 60ms：SAMPLERATEINHZ * 60(ms)/1000 * 2

    public AudioRecordAndEncode() {
    }

    public AudioRecordAndEncode(ExecuteOpusData e) {
        this();
        this.e = e;
    }

    //开始录音
    public boolean startRecord() {
        // A second call while recording returns false and changes nothing. e must already be set,
        // through the ExecuteOpusData constructor or a subclass, because prevExecute is called on
        // it here.
        if (!isRecord) {
            isRecord = true;
            init();
            e.prevExecute();
            createtime = System.currentTimeMillis();
            ar.startRecording();
            exec.execute(new RecordTask());
            return true;
        }
        return false;
    }
    //录音结束
    public AudioInfo stopRecord() {
        isRecord = false;
        stopRelease();
        // Measured from just before startRecording to this call, in milliseconds.
        pasttime = System.currentTimeMillis() - createtime;
        return new AudioInfo(pasttime, null);
    }
    //初始化声音采集工具
    protected void init() {
        minBufferSize = AudioRecord.getMinBufferSize(SAMPLERATEINHZ, CHANNELCONFIG, AUDIOFORMAT); //获得缓冲区字节大小
        ar = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLERATEINHZ, CHANNELCONFIG, AUDIOFORMAT, minBufferSize * 2); //设置录音时使用什么频率的音频采集,单通道, 16bit

        if (OpusCodec.instance() == null) {
            LogUtils.i("CIBN", "opusCodec为空");
        }
        vctx = OpusCodec.instance().encodeInit(SAMPLERATEINHZ, 1, 16000, 1, 1, 10);
    }
    //声音的录音结束
    protected void stopRelease() {
        ar.stop();
        ar.release();
    }
    //获取Volume的值。
    private int volume;

    public int getVolume() {
        return volume;
    }

    //整个缓冲区字节的平方和除以本次读取的长度，作为音量估值
    private int getVolume(int bufferReadResult, byte[] buffer) {
        int sum = 0;
        for (byte b : buffer) {
            sum += b * b;
        }
        // Example: 1024 bytes read, each of value 10, gives 1024 × 100 / 1024 = 100.
        return (int) ((float) sum / bufferReadResult);
    }

    protected ExecuteOpusData e;

    //进行数据录制操作
    protected class RecordTask extends Thread {
        public void run() {
            byte[] bf = new byte[1024];
            int i = 0;
            exec.execute(new ExecuteDataTask());
            byte[] buffer;//用于存放pcm格式的音频片段。
            while (isRecord) {
                i = AudioRecordAndEncode.this.ar.read(bf, 0, bf.length);
                // The clone feeds only the volume estimate; the queued AudioDataCopy is given bf
                // itself and the count i.
                buffer = bf.clone();
                volume = AudioRecordAndEncode.this.getVolume(i, buffer);
                Log.i("TAG", "run: volume:" + volume);
                // Reads that return zero or a negative error code are not queued, though the
                // volume is still updated.
                if (i <= 0) {
                    continue;
                }
                dataSet.add(new AudioDataCopy(bf, i));

                Log.i(TAG, "ar.read--->" + i);
            }

        }
    }

    private class ExecuteDataTask extends Thread {
        @Override
        public void run() {

            // 192 bytes (FRAMESIZE / 10), and its length is passed to encode as the output limit.
            byte[] outBuf = new byte[FRAMESIZE / 10];

            while (true) {
                Log.i(TAG, "dataset.size-->" + dataSet.size());
                // The encoder is closed only when the queue is empty and recording has stopped, so
                // chunks read before stopRecord are still encoded and passed on.
                if (dataSet.size() == 0) {
                    if (!isRecord) {
                        OpusCodec.instance().encodeCl(vctx);
                        e.afterExecute();
                        break;
                    } else {
                        try {
                            TimeUnit.MILLISECONDS.sleep(20); //根据生产速度的快慢调试
                            continue;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                AudioDataCopy adc = dataSet.remove();

                int encLen = OpusCodec.instance().encode(vctx, adc.getData(), 0, adc.getLen(), 0, outBuf, 0, outBuf.length);
                Log.i(TAG, "encLen--->" + encLen);
                // Chunks that produce no encoded bytes are dropped without calling executeData.
                if (encLen == 0) continue;
                e.executeData(outBuf, encLen);
            }
        }
    }
}
