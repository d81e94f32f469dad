/*
 * Single-method callback that reports playback state as a boolean flag.
 */
package com.evvidor.chatmodule.kit.audio;

public interface PlayAudioInterface {
    public void onPlayAudioListener(boolean isPlay);
}
