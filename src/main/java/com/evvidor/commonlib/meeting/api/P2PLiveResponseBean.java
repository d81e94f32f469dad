/*
 * Holds the reply to MeetingV2Api.p2pliveParam: the server address, the node, push and pull ids,
 * and a nested SksconfBean of push and play settings. Caller code reads the top level for where to
 * connect and getSksconf for per-direction settings. Port and node id are boxed Integers, so they
 * stay null when the reply leaves them out.
 */
package com.evvidor.commonlib.meeting.api;

public class P2PLiveResponseBean {

    private String code;
    /**
     * pushid and pullid are strings here but ints in AddMeetingV2ResponseBean. Passing them
     * between the two needs a parse or toString.
     */
    private String pushid;
    private String pullid;
    private String serverip;
    /**
     * Because the type is Integer, a missing port leaves null. Unboxing it into an int, for
     * example int p = getServerport(), throws NullPointerException.
     */
    private Integer serverport;
    /**
     * nodeid is boxed like serverport, with the same null risk on unboxing.
     */
    private Integer nodeid;
    /**
     * This stays null if the reply has no sksconf object.
     */
    private SksconfBean sksconf;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public Integer getServerport() {
        return serverport;
    }

    public void setServerport(Integer serverport) {
        this.serverport = serverport;
    }

    public String getServerip() {
        return serverip;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }


    public Integer getNodeid() {
        return nodeid;
    }

    public void setNodeid(Integer nodeid) {
        this.nodeid = nodeid;
    }

    public SksconfBean getSksconf() {
        return sksconf;
    }

    public void setSksconf(SksconfBean sksconf) {
        this.sksconf = sksconf;
    }

    /**
     * This is a separate static type from AddMeetingV2ResponseBean.SksconfBean, although its
     * seventeen fields match name for name. An instance of one cannot be assigned to the other.
     */
    public static class SksconfBean {

        /**
         * Every setting is a String. Callers parse any numeric or flag value themselves and must
         * handle null for absent keys.
         */
        private String protocol;
        /**
         * There are eight push settings, and each has a play counterpart with the same suffix.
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
         * The play group mirrors the push group one to one, so edits usually need doing in both.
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
         * The accessors follow a different order from the fields, with the window pair first and
         * protocol last.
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
