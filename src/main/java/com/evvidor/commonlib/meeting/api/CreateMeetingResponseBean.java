/*
 * Carries the reply to MeetingApi.createMeeting. The meeting id arrives as a string, but
 * addMeeting and exitMeeting take an int meetid, so callers must parse it.
 */
package com.evvidor.commonlib.meeting.api;

public class CreateMeetingResponseBean {

    private String code;
    private String meetid;
    /**
     * Only this first version carries an ip string.
     */
    private String ip;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
