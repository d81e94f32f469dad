/*
 * Merges contact data from several response shapes into one Parcelable record. An instance can be
 * built empty, from a parcel, from a ContactResultListBean, or from an existing UserInfo combined
 * with a UserInfoDetail. Values are read back from a parcel by position, so writing and reading
 * must visit the same fields in the same order. equals and hashCode rest on uid, updateDt and
 * type, while sorting uses displayName.
 */
package com.evvidor.commonlib.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * description:合并各种结构定义的好友信息
 */
public class UserInfo implements Parcelable, Comparable<UserInfo> {

    public String uid;
    public String corpid;
    public String subid;

    public String name;
    public String displayName;
    public String groupAlias;
    public String friendAlias; //备注名
    public String portrait;
    public int gender;
    public String mobile;
    public String email;
    public String address;
    public String company; // 单位
    public String notedesc;
    public String extra;
    public long updateDt;//上次更新时间
    public String birthdate;
    public int type;


    public String nickname;
    public String headimgurl;
    public String sex;

    /**
     * 部门id
     */
    public String groupid;
    /**
     * 部门名字
     */
    public String groupname;
    /**
     * 是否是管理员
     */
    public String isadmin;

    /**
     * Returns portrait when it is non-null and non-empty, and otherwise returns headimgurl as it
     * is, null included; for example, portrait "" with headimgurl "a.png" gives "a.png".
     */
    public String getHeadimgurl() {
        if(portrait!= null && !portrait.equals(""))
        {
            return portrait;
        }
        else if(headimgurl!= null)
        {
            return headimgurl;
        }
        return headimgurl;
    }

    /**
     * Orders by String.compareTo on displayName, which is case-sensitive and goes by UTF-16 code
     * unit; a null displayName on either side throws NullPointerException during sorting.
     */
    @Override
    public int compareTo(UserInfo o) {
        return this.displayName.compareTo(o.displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 23 values; birthdate and mUserInfo are not written, so an instance rebuilt from the
     * parcel has both null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.displayName);
        dest.writeString(this.groupAlias);
        dest.writeString(this.friendAlias);
        dest.writeString(this.portrait);
        dest.writeInt(this.gender);
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.address);
        dest.writeString(this.company);
        dest.writeString(this.notedesc);
        dest.writeString(this.extra);
        dest.writeLong(this.updateDt);
        dest.writeInt(this.type);
        dest.writeString(this.corpid);
        dest.writeString(this.subid);
        dest.writeString(this.nickname);
        dest.writeString(this.headimgurl);
        dest.writeString(this.sex);
        dest.writeString(this.groupid);
        dest.writeString(this.groupname);
        dest.writeString(this.isadmin);
    }

    public UserInfo() {
    }

    /**
     * Reads in exactly the order of writeToParcel; adding or moving a field on one side only
     * shifts every later value into the wrong field.
     */
    protected UserInfo(Parcel in) {
        this.uid = in.readString();
        this.name = in.readString();
        this.displayName = in.readString();
        this.groupAlias = in.readString();
        this.friendAlias = in.readString();
        this.portrait = in.readString();
        this.gender = in.readInt();
        this.mobile = in.readString();
        this.email = in.readString();
        this.address = in.readString();
        this.company = in.readString();
        this.notedesc = in.readString();
        this.extra = in.readString();
        this.updateDt = in.readLong();
        this.type = in.readInt();
        this.corpid = in.readString();
        this.subid = in.readString();
        this.nickname = in.readString();
        this.headimgurl = in.readString();
        this.sex = in.readString();
        this.groupid = in.readString();
        this.groupname = in.readString();
        this.isadmin = in.readString();
    }

    /**
     * Two records are equal when updateDt, type and uid all match, and the other fields are
     * ignored; uid must be non-null on this object or the check throws.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == this){
            return true;
        }
        if(obj == null || obj.getClass()!= this.getClass()){
            return false;
        }
        UserInfo userInfo = (UserInfo) obj;
        if(this.updateDt != userInfo.updateDt){
            return false;
        }
        if(this.type != userInfo.type){
            return false;
        }
        if(!this.uid.equals(userInfo.uid)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals, folding updateDt to an int by xoring its high and
        // low 32 bits, as Long.hashCode does; it also needs a non-null uid.
        int result = uid.hashCode();
        result = 31 * result + (int)(updateDt ^ (updateDt >>> 32));
        result = 31 * result + type;
        return result;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };


    public ContactResultListBean mUserInfo;

    public UserInfo(ContactResultListBean listBean) {
        this.uid = listBean.uid;
        this.corpid = listBean.corpid;
        this.subid = listBean.subid;
        this.portrait = listBean.headimgurl;
        // Falls back to cnickname only when nickname is null, so an empty nickname is kept.
        this.displayName = listBean.nickname != null ? listBean.nickname : listBean.cnickname;
        // Gives 1 for any non-null sex other than "female" and 0 otherwise: "male" gives 1, while
        // "female" and null give 0.
        this.gender = (listBean.sex != null && !listBean.sex.equals("female")) ? 1 : 0;
        this.birthdate = listBean.birthdate;
        this.mobile = listBean.mobile;
        this.friendAlias = listBean.notename != null ? listBean.notename : listBean.getName();
        this.notedesc = listBean.getNotedescNew();
        this.email = listBean.email;
        this.company = listBean.company;
        this.mUserInfo = listBean;
        this.nickname = listBean.nickname;
        this.headimgurl = listBean.headimgurl;
        this.isadmin = listBean.isadmin;
        this.sex = listBean.sex;
        this.groupname = listBean.groupname;
        this.groupid = listBean.groupid;

        // Uses the base bean's nickname only when the list bean has no company and a base is
        // present.
        if (this.company == null && listBean.getBase() != null) {
            this.company = listBean.getBase().getNickname();
        }

    }

    /**
     * Takes only uid, corpid and subid from userInfo and fills the rest from the detail, so every
     * other field of userInfo is dropped; userInfoDetail must be non-null.
     */
    public UserInfo(UserInfo userInfo, UserInfoDetailBean.UserInfoDetail userInfoDetail) {
        UserinfoBean userinfo = userInfoDetail.getUserinfo();
        this.uid = userInfo.uid;
        this.corpid = userInfo.corpid;
        this.subid = userInfo.subid;

        CorpinfoBean corpinfo = userInfoDetail.getCorpinfo();
        if (corpinfo != null) {
            this.company = corpinfo.getCorpname();
        }

        SubinfoBean subinfo = userInfoDetail.getSubinfo();
        if (subinfo != null) {
            this.displayName = subinfo.getNickname();
        }

        if (userinfo != null) {
            this.portrait = userinfo.getHeadimgurl();
            // When userinfo is present its sex must be non-null, because equals is called on it;
            // any value other than "female" gives 1.
            this.gender = (!userinfo.sex.equals("female")) ? 1 : 0;
            // The subinfo nickname wins, and userinfo's nickname fills in only when that left
            // displayName null.
            if (this.displayName == null)
                this.displayName = userinfo.getNickname();
        }

    }

    /**
     * Does a case-sensitive substring match on friendAlias first and then on displayName, skipping
     * either one when it is null or empty. An empty filterText matches whenever either field is
     * non-empty, because contains("") is true. A null filterText throws as soon as a non-empty
     * field is checked.
     */
    public boolean isContain(String filterText) {
        if (!TextUtils.isEmpty(friendAlias) && friendAlias.contains(filterText)) {
            return true;
        } else if (!TextUtils.isEmpty(displayName) && displayName.contains(filterText)) {
            return true;
        }

        return false;
    }

    @Override
    public String
    toString() {
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", corpid='" + corpid + '\'' +
                ", subid='" + subid + '\'' +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", groupAlias='" + groupAlias + '\'' +
                ", friendAlias='" + friendAlias + '\'' +
                ", portrait='" + portrait + '\'' +
                ", gender=" + gender +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", address='" + address + '\'' +
                ", company='" + company + '\'' +
                ", notedesc='" + notedesc + '\'' +
                ", extra='" + extra + '\'' +
                ", updateDt=" + updateDt +
                ", birthdate='" + birthdate + '\'' +
                ", type=" + type +
                ", nickname='" + nickname + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                '}';
    }
}
