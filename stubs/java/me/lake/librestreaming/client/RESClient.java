/*
 * Stand-in for librestreaming's RESClient (me.lake.librestreaming.client), which can't be had
 * here. The camera, the encoders and the RTMP connection are devices: this client keeps the
 * settings it is given, tracks preview and streaming state and reports a connection as opened
 * when streaming starts, so the app's push screens run. It sends nothing anywhere.
 */
package me.lake.librestreaming.client;

import android.graphics.SurfaceTexture;

import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.core.listener.RESVideoChangeListener;
import me.lake.librestreaming.filter.softaudiofilter.BaseSoftAudioFilter;
import me.lake.librestreaming.model.RESConfig;
import me.lake.librestreaming.model.Size;

public class RESClient {
    private RESConfig config;
    private boolean onlyAudio;
    private boolean prepared;
    private boolean previewing;
    private boolean streaming;
    private boolean flashOn;
    private boolean canPush;
    private int cameraIndex;
    private int startCount;
    private String rtmpAddr;
    private Size videoSize;
    private int bitrate;
    private RESConnectionListener connectionListener;
    private RESVideoChangeListener videoChangeListener;
    private BaseSoftAudioFilter softAudioFilter;

    /**
     * Always returns true and opens no camera, encoder or connection, unlike the library's client,
     * which returns false when preparation fails; here only a null resConfig can fail, by
     * throwing.
     */
    public boolean prepare(RESConfig resConfig, boolean onlyAudio) {
        this.config = resConfig;
        this.onlyAudio = onlyAudio;
        this.videoSize = resConfig.getTargetVideoSize();
        this.bitrate = resConfig.getBitRate();
        this.rtmpAddr = resConfig.getRtmpAddr();
        this.cameraIndex = resConfig.getDefaultCamera();
        prepared = true;
        return true;
    }

    public String getVertion() {
        return "standin-0.1";
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public void setConnectionListener(RESConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setVideoChangeListener(RESVideoChangeListener listener) {
        this.videoChangeListener = listener;
    }

    public void setSoftAudioFilter(BaseSoftAudioFilter filter) {
        this.softAudioFilter = filter;
    }

    public BaseSoftAudioFilter acquireSoftAudioFilter() {
        return softAudioFilter;
    }

    public void releaseSoftAudioFilter() {
    }

    public void startPreview(SurfaceTexture surfaceTexture, int width, int height) {
        previewing = true;
    }

    public void updatePreview(int width, int height) {
    }

    public void stopPreview(boolean releaseTexture) {
        previewing = false;
    }

    public void updateRtmpAddr(String addr) {
        this.rtmpAddr = addr;
    }

    /**
     * Calls onOpenConnectionResult(0) on the calling thread before returning, and again on every
     * repeated call, since no connection is attempted; startCount counts every call.
     */
    public void startStreaming() {
        streaming = true;
        startCount++;
        if (connectionListener != null) {
            connectionListener.onOpenConnectionResult(0);
        }
    }

    public void stopStreaming() {
        if (streaming && connectionListener != null) {
            connectionListener.onCloseConnectionResult(0);
        }
        streaming = false;
    }

    /** Lets the sender go on once the private protocol has the stream's SPS and PPS. */
    public void setCanPush111() {
        canPush = true;
    }

    public void destroy() {
        streaming = false;
        previewing = false;
        prepared = false;
    }

    /**
     * Only flips the stored index between 0 and 1 and always returns true; no camera is switched.
     */
    public boolean swapCamera() {
        cameraIndex = cameraIndex == 0 ? 1 : 0;
        return true;
    }

    public boolean toggleFlashLight() {
        flashOn = !flashOn;
        return true;
    }

    public void resetCamera() {
    }

    public void reSetVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void reSetVideoSize(Size size) {
        this.videoSize = size;
        if (videoChangeListener != null) {
            videoChangeListener.onVideoSizeChanged(size.getWidth(), size.getHeight());
        }
    }

    public void reSetDirection(RESConfig resConfig) {
        this.config = resConfig;
    }

    /** Bytes a second that a running stream sends: its bitrate over 8, or 0 when stopped. */
    public int getAVSpeed() {
        return streaming ? bitrate / 8 : 0;
    }

    public String getServerIpAddr() {
        return rtmpAddr;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public String getRtmpAddr() {
        return rtmpAddr;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getStartCount() {
        return startCount;
    }

    public boolean isOnlyAudio() {
        return onlyAudio;
    }
}
