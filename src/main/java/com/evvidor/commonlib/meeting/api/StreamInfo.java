/*
 * Plain holder of one published stream's video and audio settings, fourteen fields, each with a
 * getter and setter. No setter checks or converts its value. PriTitleNodeBean carries one of these
 * as mliveUrl.
 */
package com.evvidor.commonlib.meeting.api;

/**
 * The stream parameters that a meeting member publishes.
 */
public class StreamInfo {
    /**
     * Int fields read 0 and String fields read null until they are set, so a 0 here cannot be told
     * apart from "never set".
     */
    private int pushid;
    private int nodeid;
    /**
     * An int rather than a boolean; the class gives its values no meaning, so callers decide which
     * number counts as present.
     */
    private int hasvideo;
    private String videocodec;
    private int width;
    private int height;
    private int fps;
    /**
     * sps and pps are stored as Strings as received; nothing here decodes or checks them.
     */
    private String sps;
    private String pps;
    /**
     * Int flag like hasvideo; its meaning is left to the callers.
     */
    private int hasaudio;
    private String audiocodec;
    private int samplerate;
    private int channels;
    private int audiobits;

    public int getPushid() {
        return pushid;
    }

    public void setPushid(int pushid) {
        this.pushid = pushid;
    }

    public int getNodeid() {
        return nodeid;
    }

    public void setNodeid(int nodeid) {
        this.nodeid = nodeid;
    }

    public int getHasvideo() {
        return hasvideo;
    }

    public void setHasvideo(int hasvideo) {
        this.hasvideo = hasvideo;
    }

    public String getVideocodec() {
        return videocodec;
    }

    public void setVideocodec(String videocodec) {
        this.videocodec = videocodec;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public String getSps() {
        return sps;
    }

    public void setSps(String sps) {
        this.sps = sps;
    }

    public String getPps() {
        return pps;
    }

    public void setPps(String pps) {
        this.pps = pps;
    }

    public int getHasaudio() {
        return hasaudio;
    }

    public void setHasaudio(int hasaudio) {
        this.hasaudio = hasaudio;
    }

    public String getAudiocodec() {
        return audiocodec;
    }

    public void setAudiocodec(String audiocodec) {
        this.audiocodec = audiocodec;
    }

    public int getSamplerate() {
        return samplerate;
    }

    public void setSamplerate(int samplerate) {
        this.samplerate = samplerate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getAudiobits() {
        return audiobits;
    }

    public void setAudiobits(int audiobits) {
        this.audiobits = audiobits;
    }

    /**
     * Prints every field in declaration order, so a field added later must also be added here to
     * show up. Unset strings print as "null".
     */
    @Override
    public String toString() {
        return "StreamInfo{" +
                "pushid=" + pushid +
                ", nodeid=" + nodeid +
                ", hasvideo=" + hasvideo +
                ", videocodec=" + videocodec +
                ", width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", sps=" + sps +
                ", pps=" + pps +
                ", hasaudio=" + hasaudio +
                ", audiocodec=" + audiocodec +
                ", samplerate=" + samplerate +
                ", channels=" + channels +
                ", audiobits=" + audiobits +
                '}';
    }
}
