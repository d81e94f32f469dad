/*
 * Callback that hands over an audio ByteBuffer with its MediaCodec.BufferInfo.
 */
package com.evvidor.immodule.meeting;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public interface TempAudioDataListener {
    void tempAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi);
}
