/*
 * Holds the reply to exitMeeting, which MeetingApi and MeetingV2Api both declare with this type.
 * Besides the code and meeting id, it carries a subid string.
 */
package com.evvidor.commonlib.meeting.api;

public class ExitMeetingBean {

    private String code;
    private String meetid;
    private String subid;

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

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }
}
