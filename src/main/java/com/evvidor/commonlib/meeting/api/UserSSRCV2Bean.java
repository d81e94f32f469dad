/*
 * One participant entry from MeetingV2Api.getMeetingUserInfoSSRC. It adds role and the node, push
 * and pull ids to the uid and SSRC values. Every field except msgType is a String, while the
 * matching ids in AddMeetingV2ResponseBean are ints.
 */
package com.evvidor.commonlib.meeting.api;

public class UserSSRCV2Bean {
    /**
     * msgType is the only primitive field, so it reads 0 when never set.
     */
    private int msgType;
    private String uid;
    /**
     * role is a String here, but the ROLE_ADMIN and ROLE_NORMAL constants are ints. Checking a
     * role means comparing against, for example, String.valueOf(1).
     */
    private String role;
    private String pullid;
    private String nodeid;
    private String pushid;
    private String a_ssrc;
    private String v_ssrc;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public String getPushid() {
        return pushid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public String getPullid() {
        return pullid;
    }

    public void setPullid(String pullid) {
        this.pullid = pullid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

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
