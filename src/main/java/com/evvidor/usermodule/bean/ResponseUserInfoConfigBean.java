/*
 * A two-level answer. config holds a ConfigUserUrl from commonlib, and info wraps the user record
 * one more level down, so the nickname is reached through getInfo().getUser().getNickname(). A
 * null at either step ends that chain. The nested User repeats the fields of ResponseUserInfoBean
 * but is a separate type.
 */
package com.evvidor.usermodule.bean;

import com.evvidor.commonlib.bean.ConfigUserUrl;

/**
 * The user's profile (info.user) and the service addresses (config) that the user info address answers.
 */
public class ResponseUserInfoConfigBean {

    /**
     * Null until set; check it before calling getUser.
     */
    private Info info;
    /**
     * Typed as the commonlib class, so it can be handed to code that takes a ConfigUserUrl without
     * converting it.
     */
    private ConfigUserUrl config;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public ConfigUserUrl getConfig() {
        return config;
    }

    public void setConfig(ConfigUserUrl config) {
        this.config = config;
    }

    /**
     * Wraps the user record.
     */
    public static class Info {

        /**
         * The single record held by Info; null until set.
         */
        private User user;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        /**
         * Account and profile of the logged-in user. sex is "male" or "female".
         */
        public static class User {

            /**
             * An int, so a missing value reads 0.
             */
            private int uid;
            private String uname;
            private String nickname;
            private String headimgurl;
            private String sex;
            private String email;
            private String mobile;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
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
    }
}
