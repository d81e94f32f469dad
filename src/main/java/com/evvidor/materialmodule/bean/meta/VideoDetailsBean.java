/*
 * Data holder for video file metadata: twenty-one fields, each with a setter and a getter. It
 * carries the same eleven fields as MusicDetailsBean, with fsize widened to long. It adds ten
 * video-specific fields: resolution, display ratio, bit type, video bit rate, video codec, pixel
 * format, B-frames, level, profile and frame rate. Apart from type, mime id and size, every value
 * is kept as a string in whatever format the source supplied.
 */
package com.evvidor.materialmodule.bean.meta;

public class VideoDetailsBean {
    private String resolvepower;
    private String codetime;
    private String display_ratio;
    private String bittype;
    private String channel;
    private String acode;
    private String vbit_rate;
    private String mtime;
    private String vcode;
    private String abit_rate;
    private String pix_fmt;
    private String b_frames;
    private String level;
    /**
     * ftype and mimeid are ints, unlike SearchCloudFileBean where the same names hold strings, so
     * values moved between the beans need parsing.
     */
    private int ftype;
    /**
     * A long holds sizes up to 9,223,372,036,854,775,807 bytes. The int size in MusicDetailsBean
     * overflows past 2,147,483,647, so a value copied across from here may not fit there.
     */
    private long fsize;
    private String sample_rate;
    private int mimeid;
    private String name;
    private String mimetype;
    private String profile;
    private String frame_rate;

    /**
     * Setters store values as given, with no parsing or range checks. For example, frame_rate and
     * display_ratio keep whatever text the source used.
     */
    public void setAbit_rate(String abit_rate) {
        this.abit_rate = abit_rate;
    }
    public void setPix_fmt(String pix_fmt) {
        this.pix_fmt = pix_fmt;
    }
    public void setLevel(String level) {
        this.level = level;
    }
    public void setVbit_rate(String vbit_rate) {
        this.vbit_rate = vbit_rate;
    }
    public void setB_frames(String b_frames) {
        this.b_frames = b_frames;
    }
    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setCodetime(String codetime) {
        this.codetime = codetime;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public void setAcode(String acode) {
        this.acode = acode;
    }
    public void setMtime(String mtime) {
        this.mtime = mtime;
    }
    public void setFrame_rate(String frame_rate) {
        this.frame_rate = frame_rate;
    }
    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
    public void setResolvepower(String resolvepower) {
        this.resolvepower = resolvepower;
    }
    public void setBittype(String bittype) {
        this.bittype = bittype;
    }
    public void setDisplay_ratio(String display_ratio) {
        this.display_ratio = display_ratio;
    }
    public void setFtype(int ftype) {
        this.ftype = ftype;
    }
    public void setFsize(long fsize) {
        this.fsize = fsize;
    }
    public void setSample_rate(String sample_rate) {
        this.sample_rate = sample_rate;
    }
    public void setMimeid(int mimeid) {
        this.mimeid = mimeid;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }


    /**
     * Getters return stored references unchanged. A field never set reads as null, or as 0 for
     * ftype, fsize and mimeid.
     */
    public String getAbit_rate() {
        return abit_rate;
    }
    public String getPix_fmt() {
        return pix_fmt;
    }
    public String getLevel() {
        return level;
    }

    public String getVbit_rate() {
        return vbit_rate;
    }

    public String getB_frames() {
        return b_frames;
    }

    public String getProfile() {
        return profile;
    }

    public String getCodetime() {
        return codetime;
    }
    public String getChannel() {
        return channel;
    }


    public String getAcode() {
        return acode;
    }

    public String getMtime() {
        return mtime;
    }
    public String getFrame_rate() {
        return frame_rate;
    }
    public String getVcode() {
        return vcode;
    }
    public String getResolvepower() {
        return resolvepower;
    }

    public String getBittype() {
        return bittype;
    }

    public String getDisplay_ratio() {
        return display_ratio;
    }

    public int getFtype() {
        return ftype;
    }

    /**
     * Returns the full long size. Callers that narrow it to int lose values above 2,147,483,647.
     */
    public long getFsize() {
        return fsize;
    }

    public String getSample_rate() {
        return sample_rate;
    }

    public int getMimeid() {
        return mimeid;
    }

    public String getName() {
        return name;
    }

    public String getMimetype() {
        return mimetype;
    }

}
