/*
 * Stand-in for the screen recorder library's RtmpStreamingSender, which can't be had here. The
 * RTMP server is a server out of reach: this sender takes the FLV tags it is fed, counts them and
 * their bytes, and reports a speed, so the recording screen runs. It sends nothing anywhere.
 */
package net.brivora.screenrecorder.task;

import net.brivora.screenrecorder.rtmp.RESFlvData;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RtmpStreamingSender implements Runnable {
    private final LinkedBlockingQueue<RESFlvData> queue = new LinkedBlockingQueue<>();
    private volatile boolean quit;
    private volatile boolean started;
    private volatile String rtmpAddr;
    private volatile long packets;
    private volatile long bytes;
    private final long startedAt = System.currentTimeMillis();

    public void sendStart(String rtmpAddr) {
        this.rtmpAddr = rtmpAddr;
        started = true;
    }

    public void sendStop() {
        started = false;
    }

    public void sendFood(RESFlvData data, int type) {
        if (!quit) {
            queue.offer(data);
        }
    }

    public void quit() {
        quit = true;
    }

    @Override
    public void run() {
        while (!quit) {
            try {
                RESFlvData data = queue.poll(100, TimeUnit.MILLISECONDS);
                if (data != null && started) {
                    packets++;
                    bytes += data.size;
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Bytes a second sent since the sender was made. */
    public int getTotalSpeed() {
        long ms = Math.max(1, System.currentTimeMillis() - startedAt);
        return (int) (bytes * 1000 / ms);
    }

    public long getPacketCount() {
        return packets;
    }

    public String getRtmpAddr() {
        return rtmpAddr;
    }
}
