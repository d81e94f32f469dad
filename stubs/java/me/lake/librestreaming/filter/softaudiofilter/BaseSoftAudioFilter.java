/*
 * Stand-in for librestreaming's BaseSoftAudioFilter, which can't be had here: a filter that gets
 * each 16-bit PCM frame before encoding and may write a changed frame to targetBuff.
 */
package me.lake.librestreaming.filter.softaudiofilter;

public class BaseSoftAudioFilter {
    protected int SIZE;
    protected int SIZE_HALF;

    public void onInit(int size) {
        SIZE = size;
        SIZE_HALF = size / 2;
    }

    /** Returns true when targetBuff holds the filtered frame, false to keep orignBuff. */
    public boolean onFrame(byte[] orignBuff, byte[] targetBuff, long presentationTimeMs, int sequenceNum) {
        return false;
    }

    public void onDestroy() {
    }
}
