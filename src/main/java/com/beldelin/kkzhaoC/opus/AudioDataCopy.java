package com.beldelin.kkzhaoC.opus;

import java.util.Arrays;

/**
 * One chunk of recorded PCM queued for the encoder. The recorder reuses its read buffer, so the
 * first len bytes are copied when the chunk is made.
 */
public class AudioDataCopy {
    private final byte[] data;
    private final int len;

    public AudioDataCopy(byte[] buffer, int len) {
        this.len = Math.max(0, Math.min(len, buffer.length));
        this.data = Arrays.copyOf(buffer, this.len);
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return len;
    }
}
