/*
 * Stand-in for the screen recorder library's RESCoreParameters, which can't be had here: the
 * audio settings that RESAudioClient uses.
 */
package net.brivora.screenrecorder.core;

public class RESCoreParameters {
    public int audioRecoderSampleRate = 44100;
    public int audioRecoderChannelConfig = 1;
    public int audioRecoderSliceSize = 44100 / 10;
    public int mediacodecAACBitRate = 32 * 1024;
}
