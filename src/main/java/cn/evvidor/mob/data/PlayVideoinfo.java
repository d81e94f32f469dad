/*
 * Holds the technical description of one media file: audio and video codec names, bit rates,
 * channel count, sample rate, frame width and height, duration, MIME type and size. Each accessor
 * only reads or writes its one public field with no validation or unit conversion, so unset
 * numbers stay 0 and unset strings stay null.
 */
package cn.evvidor.mob.data;

public class PlayVideoinfo  {
    public int audiobitrate;
    public int audiochannel;
    public String audiocoding;
    public int audiosamplerate;
    public int duration;
    public int height;
    public String mime;
    /**
     * Kept as a long, unlike the other numeric fields, so values above Integer.MAX_VALUE
     * (2147483647) still fit.
     */
    public long size;
    public int totalbitrate;
    public String videocoding;
    /**
     * Held as a String rather than a number, so any parsing of the frame rate is left to the
     * caller.
     */
    public String videofps;
    public int videobitrate;
    public int width;

    public int getAudiobitrate() {
        return audiobitrate;
    }

    public int getAudiochannel() {
        return audiochannel;
    }

    public String getAudiocoding() {
        return audiocoding;
    }

    public int getAudiosamplerate() {
        return audiosamplerate;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getMime() {
        return mime;
    }

    public long getSize() {
        return size;
    }

    public int getTotalbitrate() {
        return totalbitrate;
    }

    public int getVideobitrate() {
        return videobitrate;
    }

    public String getVideocoding() {
        return videocoding;
    }

    public String getVideofps() {
        return videofps;
    }

    public int getWidth() {
        return width;
    }

    public void setAudiobitrate(int audiobitrate) {
        this.audiobitrate = audiobitrate;
    }

    public void setAudiochannel(int audiochannel) {
        this.audiochannel = audiochannel;
    }

    public void setAudiocoding(String n) {
        audiocoding = n;
    }

    public void setAudiosamplerate(int a) {
        audiosamplerate = a;
    }

    public void setDuration(int d) {
        duration = d;
    }

    public void setHeight(int h) {
        height = h;
    }

    public void setMime(String n) {
        mime = n;
    }

    public void setSize(long s) {
        size = s;
    }

    public void setTotalbitrate(int n) {
        totalbitrate = n;
    }

    public void setVideobitrate(int vb) {
        videobitrate = vb;
    }

    public void setVideocoding(String n) {
        videocoding = n;
    }

    public void setVideofps(String n) {
        videofps = n;
    }

    public void setWidth(int w) {
        width = w;
    }
}
