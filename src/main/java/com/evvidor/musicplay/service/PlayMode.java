package com.evvidor.musicplay.service;

/** How the music player goes on after a song: the whole list once, the list in a loop, one song, or shuffled. */
public enum PlayMode {
    SINGLE,
    LOOP,
    LIST,
    SHUFFLE;

    /** The mode that the mode button switches to next. */
    public static PlayMode switchNextMode(PlayMode current) {
        if (current == null) {
            return LOOP;
        }
        switch (current) {
            case LOOP:
                return LIST;
            case LIST:
                return SHUFFLE;
            case SHUFFLE:
                return SINGLE;
            default:
                return LOOP;
        }
    }
}
