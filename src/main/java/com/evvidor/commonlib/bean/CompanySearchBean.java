/*
 * Mutable record for one row of a company search or join flow. It holds company details, apply and
 * invite states with their times, and a user's profile fields. The int fields default to 0 when
 * never set, and the field notes read 0 as pending, unauthenticated or not applied, so an unset
 * field cannot be told apart from a real 0. All fields except falg are reached through getters and
 * setters, which only read and write with no validation.
 */
package com.evvidor.commonlib.bean;

public class CompanySearchBean {
        /**
         * Nothing here checks the range, so any int can be stored, not just the four codes listed.
         */
        private  int  jointype;  //int, 申请加入类型，0-公司申请加入并经负责人处理结果；1-负责人邀请用户申请加入，邀请审批结果；2-员工申请入职调岗并经负责人处理结果；3-负责人邀请员工申请加入，邀请审批结果；

        /**
         * Defaults to 0, which the note reads as pending, so a row without an apply state looks
         * like a pending application.
         */
        private  int  applystate; //int, 员工申请加入的审批状态，0-待审批，1-同意，2-拒绝；待审批通过后
        private  String  applytime; //string, 员工申请加入的时间

        private String  corpname; //string,
        private String  corpimgurl; //string,
        /**
         * Codes 0 to 3 are only a convention; the setter accepts any value.
         */
        private  int  authstate; //int, 公司认证状态，0未认证，1认证中，2已认证，3拒绝认证
        private  String  corpid; //string, 公司id
        private  int  corpscale; //int,  公司规模
        /**
         * Read alongside applystate and invitestate; a default of 0 here means not applied.
         */
        private  int   isapply; //int,是否已申请加入，如果所有企业都不包含申请信息，0-否，1-是

        private  int  invitestate; //int, 邀请用户加入的审批状态，0-待审批，1-同意，2-拒绝；待审批通过后
        private  String  invitetime; // string, 邀请时间


        private String nickname;
        private  String headimgurl;
        private String uname;
        private String mobile;
        private String uid;

        /**
         * Public and without accessors, unlike the other fields, so callers read and write it
         * directly. It starts at 0, so a row counts as not the last one until it is set to 1.
         */
        public int falg ; //判断是否最后一条    (1为最后一条  0不是)

    public int getJointype() {
        return jointype;
    }

    public void setJointype(int jointype) {
        this.jointype = jointype;
    }

    public int getApplystate() {
        return applystate;
    }

    public void setApplystate(int applystate) {
        this.applystate = applystate;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getCorpname() {
        return corpname;
    }

    public void setCorpname(String corpname) {
        this.corpname = corpname;
    }

    public String getCorpimgurl() {
        return corpimgurl;
    }

    public void setCorpimgurl(String corpimgurl) {
        this.corpimgurl = corpimgurl;
    }

    public int getAuthstate() {
        return authstate;
    }

    public void setAuthstate(int authstate) {
        this.authstate = authstate;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public int getCorpscale() {
        return corpscale;
    }

    public void setCorpscale(int corpscale) {
        this.corpscale = corpscale;
    }

    public int getIsapply() {
        return isapply;
    }

    public void setIsapply(int isapply) {
        this.isapply = isapply;
    }

    public int getInvitestate() {
        return invitestate;
    }

    public void setInvitestate(int invitestate) {
        this.invitestate = invitestate;
    }

    public String getInvitetime() {
        return invitetime;
    }

    public void setInvitetime(String invitetime) {
        this.invitetime = invitetime;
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

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Lists every field except jointype. corpscale is an int but is printed inside quotes like
        // the string fields, for example corpscale='3'.
        return "CompanySearchBean{" +
                "corpname='" + corpname + '\'' +
                ", corpimgurl='" + corpimgurl + '\'' +
                ", authstate=" + authstate +
                ", corpid='" + corpid + '\'' +
                ", corpscale='" + corpscale + '\'' +
                ", isapply=" + isapply +
                ", invitestate=" + invitestate +
                ", invitetime='" + invitetime + '\'' +
                ", applystate=" + applystate +
                ", applytime='" + applytime + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", uname='" + uname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", uid='" + uid + '\'' +
                ", falg=" + falg +
                '}';
    }
}
