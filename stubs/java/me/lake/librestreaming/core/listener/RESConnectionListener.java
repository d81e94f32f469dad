/*
 * Stand-in for librestreaming's RESConnectionListener, which can't be had here: the RTMP
 * connection callbacks.
 */
package me.lake.librestreaming.core.listener;

public interface RESConnectionListener {
    void onOpenConnectionResult(int result);

    void onWriteError(int errno);

    void onCloseConnectionResult(int result);
}
