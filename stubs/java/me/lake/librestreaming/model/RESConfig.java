/*
 * Stand-in for librestreaming's RESConfig (me.lake.librestreaming.model), which can't be had here:
 * the push settings that the app sets before RESClient.prepare.
 */
package me.lake.librestreaming.model;

public class RESConfig {
    private int videoFPS = 15;
    private int videoGOP = 2;
    private int renderingMode;
    private int defaultCamera;
    private int filterMode;
    private Size targetVideoSize = new Size(1280, 720);
    private int bitRate = 2000000;
    private int frontCameraDirectionMode;
    private int backCameraDirectionMode;
    private String rtmpAddr;

    public static RESConfig obtain() {
        return new RESConfig();
    }

    public void setVideoFPS(int videoFPS) { this.videoFPS = videoFPS; }
    public int getVideoFPS() { return videoFPS; }
    public void setVideoGOP(int videoGOP) { this.videoGOP = videoGOP; }
    public int getVideoGOP() { return videoGOP; }
    /**
     * The rendering mode is stored but nothing here reads it back, so it changes no output; the
     * same holds for setFilterMode.
     */
    public void setRenderingMode(int renderingMode) { this.renderingMode = renderingMode; }
    public void setDefaultCamera(int defaultCamera) { this.defaultCamera = defaultCamera; }
    public int getDefaultCamera() { return defaultCamera; }
    public void setFilterMode(int filterMode) { this.filterMode = filterMode; }
    public void setTargetVideoSize(Size targetVideoSize) { this.targetVideoSize = targetVideoSize; }
    public Size getTargetVideoSize() { return targetVideoSize; }
    public void setBitRate(int bitRate) { this.bitRate = bitRate; }
    public int getBitRate() { return bitRate; }
    public void setFrontCameraDirectionMode(int mode) { this.frontCameraDirectionMode = mode; }
    public int getFrontCameraDirectionMode() { return frontCameraDirectionMode; }
    public void setBackCameraDirectionMode(int mode) { this.backCameraDirectionMode = mode; }
    public int getBackCameraDirectionMode() { return backCameraDirectionMode; }
    public void setRtmpAddr(String rtmpAddr) { this.rtmpAddr = rtmpAddr; }
    public String getRtmpAddr() { return rtmpAddr; }
}
