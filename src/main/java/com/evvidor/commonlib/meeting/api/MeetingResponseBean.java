/*
 * Generic envelope of a meeting-server reply: a status code and message, a meeting id and a list
 * of payload items of type T. It has plain accessors and a toString that prints every field.
 */
package com.evvidor.commonlib.meeting.api;

import java.util.List;

/**
 * Answer of the meeting server: code "200" means success, data holds the payload.
 */
public class MeetingResponseBean<T> {
    /**
     * Kept as a String, so a success check compares the text "200" rather than a number.
     */
    private String code;
    private String msg;
    private String meetid;
    /**
     * Payload is always a list of T, even for a single item; it stays null when never set.
     */
    private List<T> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMeetid() {
        return meetid;
    }

    public void setMeetid(String meetid) {
        this.meetid = meetid;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MeetingResponseBean{" +
                "code=" + code +
                ", msg=" + msg +
                ", meetid=" + meetid +
                ", data=" + data +
                '}';
    }
}
