/*
 * Data holder for audio file metadata, with a setter and getter for each of eleven fields. Type,
 * size and mime id are ints. Bit rate, sample rate, channel, codec and time values are kept as
 * strings exactly as supplied.
 */
package com.evvidor.materialmodule.bean.meta;

public class MusicDetailsBean {
    private String abit_rate;
    private int ftype;
    /**
     * As an int, the size is capped at 2,147,483,647 bytes; VideoDetailsBean holds its size as a
     * long instead.
     */
    private int fsize;
    private String sample_rate;
    private int mimeid;
    private String name;
    private String channel;
    private String codetime;
    private String mimetype;
    private String acode;
    private String mtime;

    /**
     * The setters do no validation or conversion: nulls and any string format are stored as given.
     */
    public void setAbit_rate(String abit_rate) {
        this.abit_rate = abit_rate;
    }
    public void setFtype(int ftype) {
        this.ftype = ftype;
    }
    public void setFsize(int fsize) {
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
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public void setCodetime(String codetime) {
        this.codetime = codetime;
    }
    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }
    public void setAcode(String acode) {
        this.acode = acode;
    }
    public void setMtime(String mtime) {
        this.mtime = mtime;
    }
    /**
     * Getters return the stored values directly. Unset strings read as null and unset numbers read
     * as 0.
     */
    public String getAbit_rate() {
        return abit_rate;
    }

    public int getFtype() {
        return ftype;
    }

    public int getFsize() {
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

    public String getChannel() {
        return channel;
    }

    public String getCodetime() {
        return codetime;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getAcode() {
        return acode;
    }

    public String getMtime() {
        return mtime;
    }

}
