/*
 * Stand-in for librestreaming's RESVideoChangeListener, which can't be had here: told when the
 * output video size changes.
 */
package me.lake.librestreaming.core.listener;

public interface RESVideoChangeListener {
    void onVideoSizeChanged(int width, int height);
}
