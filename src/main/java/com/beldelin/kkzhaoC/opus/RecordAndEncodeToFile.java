/*
 * Records into a new .opus file in the cache directory and leaves space for a header that is
 * written after encoding ends. The sink opens the file in prevExecute and seeks past headLen
 * bytes, then appends each encoded chunk in executeData. In afterExecute it seeks back to the
 * start and writes the header built from vctx, pasttime and createtime. stopRecord blocks until
 * afterExecute sets isEncodeDone, then returns the duration and the path.
 */
package com.beldelin.kkzhaoC.opus;

import android.util.Log;

import com.beldelin.kkzhaoC.opus.constants.ConstantConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordAndEncodeToFile extends AudioRecordAndEncode {
	private static final String TAG = "RecAndEncToFile";
	/**
	 * Volatile because the encode thread sets it in afterExecute while stopRecord polls it on the
	 * caller's thread.
	 */
	private volatile boolean isEncodeDone = false;
	private String path;
	private byte[] head;
	private int headLen;
	private OpusCodec opusCodec = OpusCodec.instance();

	/**
	 * 是对AudioRecordAndEncode中e的实现
	 */
	public RecordAndEncodeToFile() {
		e = new ExecuteOpusData() {
			RandomAccessFile raf;

			public void prevExecute() {
				raf = null;
				try {
					File path = new File(ConstantConfig.CACHE_TEMP_PATH);
					if (!path.exists()) {
						path.mkdirs();
					}

					RecordAndEncodeToFile.this.path = ConstantConfig.CACHE_TEMP_PATH
							+ File.separator + System.currentTimeMillis()
							+ ".opus";
					File file = new File(RecordAndEncodeToFile.this.path);
					// A "rw" RandomAccessFile does not truncate an existing file, so any file
					// already at this path is deleted first so that no old bytes remain.
					if (file.exists()) {
						file.delete();
					}
					raf = new RandomAccessFile(new File(
							RecordAndEncodeToFile.this.path), "rw");
					try {
						headLen = opusCodec.getOpusHeadLen();
						// Seeking past headLen leaves a gap at the start, which afterExecute fills
						// with the header once the duration is known.
						raf.seek(headLen);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// No file: stopRecord then returns a null path, as AudioRecordAndEncode does.
					RecordAndEncodeToFile.this.path = null;
				} 
			}

			public int executeData(byte[] data, int length) {
				if (raf == null) {
					return 0;
				}
				try {
					raf.write(data, 0, length);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return 0;
			}

			public void afterExecute() {
				if (raf == null) {
					// The flag is still set when no file was opened, so the wait loop in
					// stopRecord can end.
					isEncodeDone = true;
					return;
				}
				try {
					raf.seek(0);
					head = new byte[headLen];
					Log.i(TAG, "pasttime:" + pasttime + ",createtime:" + createtime);
					Log.i(TAG, "headlen:" + headLen);
					Log.i(TAG, "bheadSize-->"
							+ opusCodec.buildOpusHead(vctx, head, 0, 2,
									pasttime, createtime));
					raf.write(head, 0, headLen);
					raf.close();
					isEncodeDone = true;
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * 停止录制
	 */

	public AudioInfo stopRecord() {
		// A stop without an active recording returns null and does not wait.
		if (!isRecord) {
			return null;
		}
		isRecord = false;
		stopRelease();
		pasttime = System.currentTimeMillis() - createtime;
		// Polls every 10 ms until the encode thread has written the header, so the file behind the
		// returned path is complete.
		while (true) {
			if (!isEncodeDone) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			} else {
				break;
			}
		}
		// Reset so that the next recording waits again.
		isEncodeDone = false;
		return new AudioInfo(pasttime, path);
	}
}
