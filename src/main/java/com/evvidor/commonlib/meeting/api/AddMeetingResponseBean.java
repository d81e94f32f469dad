/*
 * Holds the reply to MeetingApi.addMeeting, filled from the response body and read back through
 * the getters. Audio and video each get their own port and SSRC value, so a caller can address
 * each stream on its own.
 */
package com.evvidor.commonlib.meeting.api;

public class AddMeetingResponseBean {

    /**
     * The status code is kept as text rather than a number.
     */
    private String code;
    private int uid;
    private String meetid;
    private int a_port;
    private int v_port;
    private String serverip;
    /**
     * The SSRC values are ints here, but UserSSRCBean carries the same kind of value as strings,
     * so matching the two needs a parse.
     */
    private int a_ssrc;
    private int v_ssrc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    public int getA_port() {
        return a_port;
    }

    public void setA_port(int a_port) {
        this.a_port = a_port;
    }

    public int getV_port() {
        return v_port;
    }

    public void setV_port(int v_port) {
        this.v_port = v_port;
    }

    public String getServerip() {
        return serverip;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }

    public int getA_ssrc() {
        return a_ssrc;
    }

    public void setA_ssrc(int a_ssrc) {
        this.a_ssrc = a_ssrc;
    }

    public int getV_ssrc() {
        return v_ssrc;
    }

    public void setV_ssrc(int v_ssrc) {
        this.v_ssrc = v_ssrc;
    }
}
