/*
 * Holds one user's corporate profile in three parts: a shared base corp bean, the per-user
 * corpinfo record, and a config with a preview URL. Every member is a plain field with a getter
 * and setter, and nothing checks, converts or defaults a value, so an unset object field reads
 * back as null and an unset int field as zero.
 */
package com.evvidor.usermodule.bean;

import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;

public class ResponseOldUserInfoBean {

    /**
     * Uses the common library's corp bean type, the same type the corp list binder renders.
     */
    private ResponseCorpInfoBean base;

    private CorpinfoBean corpinfo;

    private ConfigBean config;

    public ResponseCorpInfoBean getBase() {
        return base;
    }

    public void setBase(ResponseCorpInfoBean base) {
        this.base = base;
    }

    public CorpinfoBean getCorpinfo() {
        return corpinfo;
    }

    public void setCorpinfo(CorpinfoBean corpinfo) {
        this.corpinfo = corpinfo;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }


    /**
     * Nested config part; the preview URL is kept as a raw string with no format check.
     */
    public static class ConfigBean {
        private String previewurl;

        public String getPreviewurl() {
            return previewurl;
        }

        public void setPreviewurl(String previewurl) {
            this.previewurl = previewurl;
        }
    }

    /**
     * Per-user record inside a corp: corpid and subid as ints, identity and contact strings, note
     * fields, avatar fields and a timestamp, all stored exactly as set.
     */
    public static class CorpinfoBean {
        private int corpid;
        private int subid;
        private String uniqueid;
        private String email;
        private String mobile;
        private String nickname;
        private String firstletter;
        /**
         * The three note fields are typed Object, so they accept a value of any type, and callers
         * must check and cast what the getters return.
         */
        private Object notename;
        private Object notedesc;
        private Object notefirstletter;
        private String birthdate;
        private String sex;
        private String headimgfid;
        /**
         * Also typed Object; no conversion to a date or number happens here.
         */
        private Object dtime;
        /**
         * A Java int, so it holds values only up to 2,147,483,647; a larger value cannot be passed
         * through this setter.
         */
        private int timestamp;
        private String headimgurl;

        public int getCorpid() {
            return corpid;
        }

        public void setCorpid(int corpid) {
            this.corpid = corpid;
        }

        public int getSubid() {
            return subid;
        }

        public void setSubid(int subid) {
            this.subid = subid;
        }

        public String getUniqueid() {
            return uniqueid;
        }

        public void setUniqueid(String uniqueid) {
            this.uniqueid = uniqueid;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFirstletter() {
            return firstletter;
        }

        public void setFirstletter(String firstletter) {
            this.firstletter = firstletter;
        }

        public Object getNotename() {
            return notename;
        }

        public void setNotename(Object notename) {
            this.notename = notename;
        }

        public Object getNotedesc() {
            return notedesc;
        }

        public void setNotedesc(Object notedesc) {
            this.notedesc = notedesc;
        }

        public Object getNotefirstletter() {
            return notefirstletter;
        }

        public void setNotefirstletter(Object notefirstletter) {
            this.notefirstletter = notefirstletter;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getHeadimgfid() {
            return headimgfid;
        }

        public void setHeadimgfid(String headimgfid) {
            this.headimgfid = headimgfid;
        }

        public Object getDtime() {
            return dtime;
        }

        public void setDtime(Object dtime) {
            this.dtime = dtime;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }
    }
}
