/*
 * One participant entry from MeetingApi.getMeetingUserInfoSSRC. The uid and both SSRC values are
 * strings, so comparing them with the int values in AddMeetingResponseBean needs a parse.
 */
package com.evvidor.commonlib.meeting.api;

public class UserSSRCBean {
    private String uid;

    private String a_ssrc;
    private String v_ssrc;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getA_ssrc() {
        return a_ssrc;
    }

    public void setA_ssrc(String a_ssrc) {
        this.a_ssrc = a_ssrc;
    }

    public String getV_ssrc() {
        return v_ssrc;
    }

    public void setV_ssrc(String v_ssrc) {
        this.v_ssrc = v_ssrc;
    }
}
