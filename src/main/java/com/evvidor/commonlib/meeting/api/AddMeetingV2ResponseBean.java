/*
 * Holds the reply to MeetingV2Api.addMeeting. Compared with AddMeetingResponseBean, it replaces
 * the separate audio and video ports with one serverport. It adds node, push and pull ids, plus a
 * nested SksconfBean with transport settings for the push and play directions. A caller reads the
 * server address and ids from the top level and the per-direction settings from getSksconf.
 */
package com.evvidor.commonlib.meeting.api;

public class AddMeetingV2ResponseBean {

    private String code;
    private int uid;
    private String meetid;
    /**
     * There is one port for both media kinds, where the first version had a_port and v_port.
     */
    private int serverport;
    private String serverip;
    private int a_ssrc;
    private int v_ssrc;
    /**
     * nodeid, pushid and pullid are ints here, but P2PLiveResponseBean and UserSSRCV2Bean hold the
     * same names as strings. Code that compares or copies between them must convert.
     */
    private int nodeid;
    private int pushid;
    private int pullid;
    /**
     * This stays null if the reply has no sksconf object, so callers should check it before
     * reading any setting.
     */
    private SksconfBean sksconf;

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

    public int getServerport() {
        return serverport;
    }

    public void setServerport(int serverport) {
        this.serverport = serverport;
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

    public int getNodeid() {
        return nodeid;
    }

    public void setNodeid(int nodeid) {
        this.nodeid = nodeid;
    }

    public int getPushid() {
        return pushid;
    }

    public void setPushid(int pushid) {
        this.pushid = pushid;
    }

    public int getPullid() {
        return pullid;
    }

    public void setPullid(int pullid) {
        this.pullid = pullid;
    }

    public SksconfBean getSksconf() {
        return sksconf;
    }

    public void setSksconf(SksconfBean sksconf) {
        this.sksconf = sksconf;
    }

    /**
     * The class is static, so it can be created without an enclosing AddMeetingV2ResponseBean. It
     * has the same seventeen fields as P2PLiveResponseBean.SksconfBean, but the two are distinct
     * types. Moving settings from one to the other means copying each field by hand.
     */
    public static class SksconfBean {

        /**
         * Every setting is a String, including ones whose names suggest numbers or flags. A caller
         * must parse each value itself and handle null for any key the reply leaves out.
         */
        private String protocol;
        /**
         * There are eight push settings, and each one has a play counterpart further down with the
         * same suffix.
         */
        private String push_fec;
        private String push_fecfs;
        private String push_nodelay;
        private String push_flush;
        private String push_resend;
        private String push_nocwnd;
        private String pushsendwin;
        private String pushrecvwin;
        /**
         * The eight play settings mirror the push group name for name. A change to one group
         * usually needs the matching change in the other.
         */
        private String play_fec;
        private String play_fecfs;
        private String play_nodelay;
        private String play_flush;
        private String play_resend;
        private String play_nocwnd;
        private String playsendwin;
        private String playrecvwin;

        /**
         * The accessors are ordered differently from the field declarations, with the window pair
         * first and protocol last. Search by name rather than by position.
         */
        public String getPushsendwin() {
            return pushsendwin;
        }

        public void setPushsendwin(String pushsendwin) {
            this.pushsendwin = pushsendwin;
        }

        public String getPushrecvwin() {
            return pushrecvwin;
        }

        public void setPushrecvwin(String pushrecvwin) {
            this.pushrecvwin = pushrecvwin;
        }

        public String getPush_fec() {
            return push_fec;
        }

        public void setPush_fec(String push_fec) {
            this.push_fec = push_fec;
        }

        public String getPush_fecfs() {
            return push_fecfs;
        }

        public void setPush_fecfs(String push_fecfs) {
            this.push_fecfs = push_fecfs;
        }

        public String getPush_nodelay() {
            return push_nodelay;
        }

        public void setPush_nodelay(String push_nodelay) {
            this.push_nodelay = push_nodelay;
        }

        public String getPush_flush() {
            return push_flush;
        }

        public void setPush_flush(String push_flush) {
            this.push_flush = push_flush;
        }

        public String getPush_resend() {
            return push_resend;
        }

        public void setPush_resend(String push_resend) {
            this.push_resend = push_resend;
        }

        public String getPush_nocwnd() {
            return push_nocwnd;
        }

        public void setPush_nocwnd(String push_nocwnd) {
            this.push_nocwnd = push_nocwnd;
        }

        public String getPlaysendwin() {
            return playsendwin;
        }

        public void setPlaysendwin(String playsendwin) {
            this.playsendwin = playsendwin;
        }

        public String getPlayrecvwin() {
            return playrecvwin;
        }

        public void setPlayrecvwin(String playrecvwin) {
            this.playrecvwin = playrecvwin;
        }

        public String getPlay_fec() {
            return play_fec;
        }

        public void setPlay_fec(String play_fec) {
            this.play_fec = play_fec;
        }

        public String getPlay_fecfs() {
            return play_fecfs;
        }

        public void setPlay_fecfs(String play_fecfs) {
            this.play_fecfs = play_fecfs;
        }

        public String getPlay_nodelay() {
            return play_nodelay;
        }

        public void setPlay_nodelay(String play_nodelay) {
            this.play_nodelay = play_nodelay;
        }

        public String getPlay_flush() {
            return play_flush;
        }

        public void setPlay_flush(String play_flush) {
            this.play_flush = play_flush;
        }

        public String getPlay_resend() {
            return play_resend;
        }

        public void setPlay_resend(String play_resend) {
            this.play_resend = play_resend;
        }

        public String getPlay_nocwnd() {
            return play_nocwnd;
        }

        public void setPlay_nocwnd(String play_nocwnd) {
            this.play_nocwnd = play_nocwnd;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }
    }
}
