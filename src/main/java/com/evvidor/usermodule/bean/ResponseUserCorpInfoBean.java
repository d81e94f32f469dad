/*
 * A response holder split into two nested objects, one for the user and one for the company. Each
 * stays null until set, so callers check before going a level down. The company part carries only
 * its name.
 */
package com.evvidor.usermodule.bean;

/**
 * The user's record in a company (base) and the company (corpinfo).
 */
public class ResponseUserCorpInfoBean {

    /**
     * Null until set; reading getBase().getUid() on an empty answer would fail.
     */
    private Base base;
    /**
     * Null until set, the same as base.
     */
    private Corpinfo corpinfo;

    public Base getBase() {
        return base;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public Corpinfo getCorpinfo() {
        return corpinfo;
    }

    public void setCorpinfo(Corpinfo corpinfo) {
        this.corpinfo = corpinfo;
    }

    /**
     * The user within the company. sex is "male" or "female".
     */
    public static class Base {

        /**
         * Numeric here, while SearchPeopleBean keeps uid as a String.
         */
        private int uid;
        private String headimgurl;
        private String nickname;
        private String sex;
        /**
         * corpid and subid are ints, so a missing value reads as 0.
         */
        private int corpid;
        private int subid;
        private String email;
        private String mobile;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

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

    }
    /**
     * The company.
     */
    public static class Corpinfo {

        /**
         * The only company field carried.
         */
        private String companyname;

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

    }
}
