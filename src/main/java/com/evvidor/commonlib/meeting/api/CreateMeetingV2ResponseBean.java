/*
 * Carries the reply to MeetingV2Api.createMeeting. It has the status code and the string meeting
 * id, but no ip field.
 */
package com.evvidor.commonlib.meeting.api;

public class CreateMeetingV2ResponseBean {

    private String code;
    private String meetid;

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
}
