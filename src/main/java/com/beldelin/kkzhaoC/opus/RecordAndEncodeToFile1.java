/*
 * Records into an .opus file with a header written at the end, as RecordAndEncodeToFile does, but
 * stopRecord returns at once. The file details arrive later through the GetAudio callback, which
 * afterExecute calls on the encode thread after the header is written. writeFailed records a
 * failure to open or write the file. Once it is set, later chunks are dropped, and afterExecute
 * only closes the file, without writing a header or calling back.
 */
package com.beldelin.kkzhaoC.opus;

import android.util.Log;

import com.evvidor.commonlib.util.LogUtils;
import com.beldelin.kkzhaoC.opus.constants.ConstantConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordAndEncodeToFile1 extends AudioRecordAndEncode1 {
	private String path;
	private byte[] head;
	private int headLen;
	private OpusCodec opusCodec;
	private GetAudio mGetAudio;
	private static final String TAG = "RecordAndEncodeToFile1";

	/**
	 * 回调接口
	 */
	public interface GetAudio {
		/****
		 * 音频文件信息
		 * 
		 * @param audioInfo
		 */
		void getAudioInfo(AudioInfo audioInfo);
	}

	/**
	 * 是对AudioRecordAndEncode中e的实现
	 */
	public RecordAndEncodeToFile1(GetAudio getaudio) {
		this.mGetAudio = getaudio;
		this.opusCodec = OpusCodec.instance();
		e = new ExecuteOpusData() {
			RandomAccessFile raf;
			// Reset in prevExecute so that a failure in one recording does not carry over to the
			// next.
			boolean writeFailed;

			public void prevExecute() {
				raf = null;
				writeFailed = false;
				try {
					File path = new File(ConstantConfig.CACHE_TEMP_PATH);
					if (!path.exists()) {
						path.mkdirs();
					}

					RecordAndEncodeToFile1.this.path = ConstantConfig.CACHE_TEMP_PATH
							+ File.separator + System.currentTimeMillis()
							+ ".opus";
					File file = new File(RecordAndEncodeToFile1.this.path);
					if (file.exists()) {
						file.delete();
					}
					raf = new RandomAccessFile(new File(
							RecordAndEncodeToFile1.this.path), "rw");
					try {
						headLen = opusCodec.getOpusHeadLen();
						// The gap of headLen bytes left here is filled by the header in
						// afterExecute.
						raf.seek(headLen);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					writeFailed = true;
				}
			}

			public int executeData(byte[] data, int length) {
				// After the first failed open or write, every later chunk is skipped.
				if (writeFailed) {
					return 0;
				}
				try {
					raf.write(data, 0, length);
				} catch (IOException e) {
					e.printStackTrace();
					writeFailed = true;
				}
				return 0;
			}

			public void afterExecute() {
				try {
					if (writeFailed) {
						if (raf != null) {
							raf.close();
						}
						return;
					}
					raf.seek(0);
					head = new byte[headLen];
					Log.i(TAG, "pasttime:" + pasttime + ",createtime:"
							+ createtime);
					Log.i(TAG, "headlen:" + headLen);
					Log.i(TAG, "bheadSize-->"
							+ opusCodec.buildOpusHead(vctx, head, 0, 2,
									pasttime, createtime));
					raf.write(head, 0, headLen);
					raf.close();
					AudioInfo mAudioInfo = new AudioInfo(pasttime, path);
					mAudioInfo.setAudioTime(pasttime);
					if (null != mGetAudio) {
						// Runs on the encode pool thread, not on the thread that called
						// stopRecord, so a receiver that updates a UI must switch threads itself.
						mGetAudio.getAudioInfo(mAudioInfo);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * 停止录制
	 */

	public void stopRecord() {
		// Returns without waiting for encoding to finish; the path and duration are delivered
		// through GetAudio.
		isRecord = false;
		stopRelease();
		pasttime = System.currentTimeMillis() - createtime;
		LogUtils.i(TAG, "createtime=" + createtime + "pasttime=" + pasttime);
	}

}
