/*
 * Holds the user id and stream description carried with a people-call title, and is Serializable
 * so it can be passed whole between components. The nested LiveUrlBean keeps the stream settings
 * and push identifiers, each as a plain string.
 */
package com.evvidor.commonlib.bean;

import java.io.Serializable;

public class PeopleCallTitleBean implements Serializable {


    /**
     * uid
     */
    private String uid;


    /**
     * Null until setLiveUrlBean is called. Nothing in this class creates it.
     */
    private LiveUrlBean liveUrlBean;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public LiveUrlBean getLiveUrlBean() {
        return liveUrlBean;
    }

    public void setLiveUrlBean(LiveUrlBean liveUrlBean) {
        this.liveUrlBean = liveUrlBean;
    }

    /**
     * This is a non-static inner class, so each instance holds a hidden reference to an enclosing
     * PeopleCallTitleBean. Java serialization writes that outer object along with it. Code that
     * builds one by hand needs an outer instance, as in outer.new LiveUrlBean().
     */
    public class LiveUrlBean implements Serializable {

        /**
         * Every attribute is kept as the raw String it arrives as, including values that read as
         * numbers or flags (width, height, samplerate, hasvideo, hasaudio). Callers must parse
         * them and handle null or non-numeric text themselves.
         */
        private String fps;
        private String nodeid;
        private String samplerate;
        private String width;
        private String height;
        private String audiocodec;
        private String sps;
        private String channels;
        private String pushid;
        private String hasvideo;
        private String pps;
        private String audiobits;
        private String hasaudio;
        private String videocodec;

        public String getFps() {
            return fps;
        }

        public void setFps(String fps) {
            this.fps = fps;
        }

        public String getNodeid() {
            return nodeid;
        }

        public void setNodeid(String nodeid) {
            this.nodeid = nodeid;
        }

        public String getSamplerate() {
            return samplerate;
        }

        public void setSamplerate(String samplerate) {
            this.samplerate = samplerate;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getAudiocodec() {
            return audiocodec;
        }

        public void setAudiocodec(String audiocodec) {
            this.audiocodec = audiocodec;
        }

        public String getSps() {
            return sps;
        }

        public void setSps(String sps) {
            this.sps = sps;
        }

        public String getChannels() {
            return channels;
        }

        public void setChannels(String channels) {
            this.channels = channels;
        }

        public String getPushid() {
            return pushid;
        }

        public void setPushid(String pushid) {
            this.pushid = pushid;
        }

        public String getHasvideo() {
            return hasvideo;
        }

        public void setHasvideo(String hasvideo) {
            this.hasvideo = hasvideo;
        }

        public String getPps() {
            return pps;
        }

        public void setPps(String pps) {
            this.pps = pps;
        }

        public String getAudiobits() {
            return audiobits;
        }

        public void setAudiobits(String audiobits) {
            this.audiobits = audiobits;
        }

        public String getHasaudio() {
            return hasaudio;
        }

        public void setHasaudio(String hasaudio) {
            this.hasaudio = hasaudio;
        }

        public String getVideocodec() {
            return videocodec;
        }

        public void setVideocodec(String videocodec) {
            this.videocodec = videocodec;
        }
    }
}
