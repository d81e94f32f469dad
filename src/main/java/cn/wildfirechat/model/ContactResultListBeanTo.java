/*
 * Flattens a UserInfo into the field layout of a contact record. The constructor copies each value
 * once, giving each plain and c-prefixed name, note and portrait pair the same source. Fields with
 * no source, such as relationship, isadmin, ismanager, groupid, cnotephonenumber, company and
 * headimgurl, stay null.
 */
package cn.wildfirechat.model;

import com.evvidor.commonlib.base.bean.UserInfo;

public class ContactResultListBeanTo {
    public String relationship;
    public String isadmin;
    public String ismanager;
    public String corpid;
    public String subid;
    public String uid;
    public String groupid;
    public String nickname;
    public String notename;
    public String notedesc;
    public String cnickname;
    public String cnotename;
    public String cnotedesc;

    public String sex;
    public String headimgfid;
    public String cheadimgfid;
    public String birthdate;
    public String email;
    public String notephonenumber;
    public String mobile;
    public String cnotephonenumber;
    public String company;
    public String companyname;
    public String headimgurl;

    public ContactResultListBeanTo(UserInfo userinfo){

        subid = userinfo.subid;
        corpid = userinfo.corpid;
        uid = userinfo.uid;
        nickname = userinfo.displayName;
        cnickname = userinfo.displayName;
        notename = userinfo.friendAlias;
        notedesc = userinfo.notedesc;
        cnotename = userinfo.friendAlias;
        cnotedesc = userinfo.notedesc;
        // Only a gender of exactly 0 maps to "female". Every other value, including unexpected
        // ones, maps to "male".
        sex = userinfo.gender==0?"female":"male";
        headimgfid = userinfo.portrait;
        cheadimgfid = userinfo.portrait;
        birthdate = userinfo.birthdate;
        mobile = userinfo.mobile;
        email = userinfo.email;
        // The note phone number is seeded with the mobile number.
        notephonenumber = userinfo.mobile;
        companyname = userinfo.company;
    }
}
