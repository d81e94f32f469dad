/*
 * Holds one member record of corporate ids, contact fields, and lists of groups and roles, all
 * stored as set. Apart from its accessors, its only logic joins the group names into a single
 * display string.
 */
package com.evvidor.commonlib.base.bean;

import java.util.List;

public class UserInfoGroup {

    private String corpid;
    private String ctime;
    private String email;
    /**
     * grouplist and rolelist may be null, and their getters return the stored lists themselves.
     */
    private List<UserInfoGroupList> grouplist;
    private String headimgurl;
    private String isadmin;
    private String lastlogintime;
    private String mobile;
    private String nickname;
    private List<UserInfoRoleList> rolelist;
    private String sex;
    private String subid;
    private String uid;

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<UserInfoGroupList> getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(List<UserInfoGroupList> grouplist) {
        this.grouplist = grouplist;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getIsadmin() {
        return isadmin;
    }

    public void setIsadmin(String isadmin) {
        this.isadmin = isadmin;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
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

    public List<UserInfoRoleList> getRolelist() {
        return rolelist;
    }

    public void setRolelist(List<UserInfoRoleList> rolelist) {
        this.rolelist = rolelist;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns "" when grouplist is null or empty; otherwise it joins each group's name in list
     * order with "/" between entries and writes 未知 for a null name. For example, the names
     * "Sales", null and "Ops" give "Sales/未知/Ops", a single "Ops" gives "Ops", and an empty name
     * leaves an empty segment, as in "A//B". A null element in the list throws
     * NullPointerException at getGroupname.
     */
    public String getGroupNames() {
        String names = "";
        if (grouplist != null && grouplist.size() > 0) {
            StringBuffer sbf = new StringBuffer();
            for(int i=0;i<grouplist.size(); i++){
                UserInfoGroupList group = grouplist.get(i);
                sbf.append(group.getGroupname() == null ? "未知" : group.getGroupname() );
                // The separator is skipped after the last index, so the result never ends with a
                // slash.
                if(i < grouplist.size()-1){
                    sbf.append("/");
                }
            }
            names = sbf.toString();
        }

        return  names;
    }
}
