/*
 * Records microphone audio, encodes it and passes the encoded chunks to an ExecuteOpusData sink,
 * while reporting a running volume. startRecord opens an AudioRecord, creates an encoder handle in
 * vctx and starts a RecordTask on the pool. That task starts an ExecuteDataTask and then reads
 * chunks into the shared dataSet queue. The encode task drains the queue through OpusCodec, passes
 * each non-empty result to executeData, and posts the volume to the handler on every pass. When
 * isRecord is false and the queue is empty, it frees the encoder and calls afterExecute.
 */
package com.beldelin.kkzhaoC.opus;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvidor.commonlib.util.LogUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class AudioRecordAndEncode1 {
	private static final String TAG = "AudioRecAndEnc";

	protected static final int SAMPLERATEINHZ = 16000;
	protected static final int CHANNELCONFIG = AudioFormat.CHANNEL_IN_MONO;
	protected static final int AUDIOFORMAT = AudioFormat.ENCODING_PCM_16BIT;
	protected static final int FRAMESIZE = 1920;
	protected ExecuteOpusData e;
	/**
	 * Carries chunks from the read thread to the encode thread; it is a concurrent queue because
	 * the two tasks run on separate pool threads.
	 */
	protected ConcurrentLinkedQueue<AudioDataCopy> dataSet = new ConcurrentLinkedQueue<AudioDataCopy>();
	protected ExecutorService exec = Executors.newCachedThreadPool();
	protected static int minBufferSize;
	protected AudioRecord ar;
	/**
	 * Volatile so that both loops see the false written by stopRecord; the encode loop ends only
	 * when this is false and the queue is empty.
	 */
	protected volatile boolean isRecord = false;
	/********************************** 音量值 *****************************************/
	private static final int volumesize = 1006;
	private AudioVol mAudioVol;
	/**
	 * Built with the constructing thread's looper, so AudioVol is called on that thread, not the
	 * encode thread. arg1 is the volume of the latest chunk read.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case volumesize:
				int vol = msg.arg1;
				if (mAudioVol != null) {
					mAudioVol.getAudioVol(vol);
				}
				break;

			default:
				break;
			}
		}
	};

	protected long pasttime, createtime;
	protected long vctx;
	/**
	 * Written by the read thread and read by the encode thread when it posts to the handler;
	 * volatile so that each post carries the latest value.
	 */
	private volatile int volume;

	// As AudioRecordAndEncode estimates volume (squared bytes summed, over the count read), but summing only the bytes read, not the whole buffer.
	private int getVolume(int len, byte[] buffer) {
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum += buffer[i] * buffer[i];
		}
		// For the bytes 3 and -4 with len 2, sum is 9 + 16 = 25 and the result is 12, truncated
		// from 12.5.
		return (int) ((float) sum / len);
	}

	public AudioRecordAndEncode1() {

	}

	public AudioRecordAndEncode1(ExecuteOpusData e) {
		this();
		this.e = e;
	}

	/**
	 * 开始录制并编码
	 * 
	 * @return 是否开始了新的录制
	 */
	public boolean startRecord(AudioVol mAudioVol) {

		boolean rec = false;
		// Allows only one recording at a time: a second call while isRecord is true returns false
		// and leaves ar untouched.
		if (!isRecord) {
			// The flag is set before the read task starts so that its loop runs, and it is cleared
			// again if no recorder could be opened.
			isRecord = true;
			init();
			if (ar == null) {
				isRecord = false;
				return false;
			}
			// e must already be set, by a subclass or the one-argument constructor; prevExecute
			// runs on the caller's thread before any data reaches executeData.
			e.prevExecute();// 编码前
			createtime = System.currentTimeMillis();
			LogUtils.i("RecordAndEncodeToFile1", "刚刚开始的时间createtime="
					+ createtime);
			this.mAudioVol = mAudioVol;
			LogUtils.i(TAG, "\tar.getState();=" + ar.getState());
			ar.startRecording();
			exec.execute(new RecordTask());
			rec = true;
		}
		return rec;
	}

	/**
	 * 停止录制
	 */
	public void stopRecord() {
		// Clearing the flag ends the read loop, but the encode task keeps draining the queue on
		// its own, so this method returns before afterExecute runs.
		isRecord = false;
		stopRelease();
		pasttime = System.currentTimeMillis() - createtime;
	}

	protected void init() {
		try {
			ar = findAudioRecord();
			if (ar == null) {
				return;
			}
			LogUtils.i(TAG, "i=" + ar.getState());
			if (null == OpusCodec.instance()) {
				LogUtils.i("CIBN", "opusCodec为空");
			}
			// The handle stored in vctx is passed to every encode call and later to encodeCl, and
			// subclasses also pass it when building the file header.
			this.vctx = OpusCodec.instance().encodeInit(SAMPLERATEINHZ, 1,
					SAMPLERATEINHZ, 1, 1, 10);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	protected void stopRelease() {
		ar.stop();
		ar.release();
	}

	/**
	 * Tries rate, then 16- and 8-bit, then mono and stereo. Returns the first AudioRecord that
	 * reaches STATE_INITIALIZED, or null if none does. Exceptions from one combination are
	 * swallowed and the next one is tried.
	 */
	public AudioRecord findAudioRecord() {
		for (int rate : mSampleRates) {
			for (short audioFormat : new short[] { AudioFormat.ENCODING_PCM_16BIT,
					AudioFormat.ENCODING_PCM_8BIT }) {
				for (short channelConfig : new short[] {
						AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.CHANNEL_IN_STEREO }) {
					try {

						int bufferSize = AudioRecord.getMinBufferSize(rate,
								channelConfig, audioFormat);

						if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
							AudioRecord recorder = new AudioRecord(
									MediaRecorder.AudioSource.DEFAULT, rate,
									channelConfig, audioFormat, bufferSize);

							if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
								return recorder;
							// A recorder that did not initialise is released before the next
							// combination is tried, so its native resources are freed.
							recorder.release();


						}
					} catch (Exception e) {

					}
				}
			}
		}
		return null;
	}

	private static int[] mSampleRates = new int[] { 16000, 11025, 8000, 22050,
			32000, 44100, 48000 };

	protected class RecordTask extends Thread {
		public void run() {
			// If the recorder opened at 16000 Hz, 16-bit mono, each 1024-byte read holds 512
			// samples, which is 32 ms of audio.
			byte[] audioData = new byte[1024];
			int len = 0;
			exec.execute(new ExecuteDataTask());
			while (isRecord) {
				len = ar.read(audioData, 0, audioData.length);
				LogUtils.i("arar", "len=" + len + "audioData.length="
						+ audioData.length);
				if (len > 0) {
					volume = getVolume(len, audioData);
					// Each chunk is queued with its own length because a read may fill less than
					// the whole 1024 bytes.
					dataSet.add(new AudioDataCopy(audioData, len));
					Log.i(TAG, "ar.read--->" + len);
				} else {
					continue;
				}
			}
		}
	}

	private class ExecuteDataTask extends Thread {
		public void run() {
			int encLen = 0;
			byte[] encData = new byte[192];
			while (true) {

				Log.i(TAG, "dataset.size-->" + dataSet.size());
				// A message is posted on every pass, including passes that only wait 20 ms on an
				// empty queue, so the volume callback keeps firing while the queue is idle.
				Message message = new Message();
				message.arg1 = volume;
				message.what = volumesize;
				mHandler.sendMessage(message);
				// Finishing needs both an empty queue and a cleared flag, so chunks queued before
				// stopRecord are still encoded.
				if (dataSet.size() == 0) {
					if (!isRecord) {// 数据全部编码完毕后，停止编码，返回数据信息
						OpusCodec.instance().encodeCl(vctx);
						e.afterExecute();
						break;
					}
					try {
						TimeUnit.MILLISECONDS.sleep(20);
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}// 数据为空暂停一下

				}
				AudioDataCopy adc = dataSet.remove();
				encLen = OpusCodec.instance().encode(vctx, adc.getData(), 0,
						adc.getLen(), 0, encData, 0, encData.length);
				Log.i(TAG, "encLen--->" + encLen);
				// An encode result of 0 produces no output for that chunk, and executeData is not
				// called.
				if (encLen == 0) {
					continue;
				}
				e.executeData(encData, encLen);// 输出数据
			}
		}
	};

}
