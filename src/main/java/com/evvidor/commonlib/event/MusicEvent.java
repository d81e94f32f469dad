/*
 * Wraps one int type code; the constructor takes any int and does not check it against the three
 * constants.
 */
package com.evvidor.commonlib.event;

public class MusicEvent {

    public static final int MUSIC_FLOAT_SHOW = 11;
    public static final int MUSIC_FLOAT_HIDE = 22;
    public static final int MUSIC_FLOAT_REMOVE = 33;//停止播放移除音频icon

    public int MusicEventType;

    public MusicEvent(int type) {
        this.MusicEventType = type;
    }
}
