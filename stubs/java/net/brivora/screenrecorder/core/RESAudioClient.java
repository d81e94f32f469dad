/*
 * Stand-in for the screen recorder library's RESAudioClient, which can't be had here. The
 * microphone and the AAC encoder are devices: prepare succeeds, and start keeps the collector
 * that encoded audio would go to. No sound is recorded.
 */
package net.brivora.screenrecorder.core;

import net.brivora.screenrecorder.rtmp.RESFlvDataCollecter;

public class RESAudioClient {
    private final RESCoreParameters parameters;
    private RESFlvDataCollecter collecter;
    private boolean running;

    public RESAudioClient(RESCoreParameters parameters) {
        this.parameters = parameters;
    }

    public boolean prepare() {
        return parameters != null;
    }

    public boolean start(RESFlvDataCollecter collecter) {
        this.collecter = collecter;
        running = true;
        return true;
    }

    public boolean stop() {
        running = false;
        collecter = null;
        return true;
    }

    public boolean isRunning() {
        return running;
    }
}
