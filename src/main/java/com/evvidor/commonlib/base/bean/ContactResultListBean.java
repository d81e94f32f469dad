/*
 * Merges contact details into one record. They arrive in paired fields, such as nickname and
 * cnickname or notename and cnotename, and from attached userinfo, subinfo and base objects.
 * addDate copies whichever value of each pair is present onto the other, then reruns the three
 * setters so the attached objects fill fields that are still empty. The name getters then choose a
 * display value, treating null, empty and the literal text "null" as missing.
 */
package com.evvidor.commonlib.base.bean;

public class ContactResultListBean {

    public String corpid;
    public String uid;
    public String nickname;
    public String cnickname;
    public String notename;
    public String cnotename;
    public String notedesc;
    public String cnotedesc;
    public String sex;
    public String headimgurl;
    public String headimgfid;    //普通好友信息 头像头
    public String cheadimgfid;
    public String birthdate;
    public String mobile;
    public String notephonenumber;
    public String cnotephonenumber;
    public String email;
    public String company;       //普通的公司
    public String companyname;   //通讯录中公司名称company中
    public String groupname;
    public String ismanager;
    public String isadmin;
    public String groupid;
    public String relationship;
    public String subid;

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    private UserinfoBean userinfo;    //通过userinfo群成员

    private SubinfoBean subinfo;      //通过subinfo网站用户和企业通讯录信息
    private BaseBean base;            //通过baseinfo企业信息

    /**
     * Order matters: each pair is reconciled first, and only then are the attached objects applied
     * to fill what is still empty. Because setUserinfo runs before setSubinfo, a userinfo value
     * wins when both supply the same field.
     */
    public void addDate(){
        String name = null;
        // Example: nickname "Ann" with cnickname "A" leaves both as "Ann"; nickname null with
        // cnickname "A" leaves both as "A". If both are null they stay null.
        if(nickname!=null) {
            name = nickname;
            cnickname = name;
        }else{
            nickname = cnickname;
        }
        if(company!=null) {
            companyname = company;
        }else{
            company = companyname;
        }
        //头像地址
        if(headimgurl!=null){
            headimgfid = headimgurl;
        }else{
            headimgurl = headimgfid;
        }
        //电话
        String phones =null;
        // A non-null mobile is copied to both note numbers. Otherwise the first note number that
        // is non-null and not the text "null" becomes mobile. If neither qualifies, mobile stays
        // null.
        if(mobile!=null){
            phones = mobile;
            notephonenumber = mobile;
            cnotephonenumber = mobile;
        }else{
            if(notephonenumber!=null&&!notephonenumber.equals("null")) {
                phones = notephonenumber;
                mobile = phones;
            }else if(cnotephonenumber!=null&&!cnotephonenumber.equals("null")){
                phones = cnotephonenumber;
                mobile = phones;
            }
        }

        String notenames = "";
        if(notename!=null&&!notename.equals("null")) {
            notenames = notename;
            cnotename = notenames;
        }else{
            notename = cnotename;
        }
        String notedescs = "";
        if(notedesc!=null&&!notedesc.equals("null")) {
            notedescs = notedesc;
            cnotedesc = notedescs;
        }else {
            notedesc = cnotedesc;
        }
        //从subinfo中获取用户和企业通讯录信息
        setUserinfo(userinfo);
        setSubinfo(subinfo);
        setCorpinfo(base);

    }

    /**
     * corpid is taken from base only when base is non-null. A null base clears the stored
     * reference but leaves corpid unchanged.
     */
    public void setCorpinfo(BaseBean base) {
        this.base = base;
        if(base!=null){
            corpid = base.corpid;
        }
    }
    /**
     * Priority is notename, then cnotename, then cnickname, then nickname. The last one is
     * returned unchecked and may be null, empty or "null".
     */
    public String getName(){
        if(notename!=null&&!notename.equals("")&&!notename.equals("null")){
            return notename;
        }
        if(cnotename!=null&&!cnotename.equals("")&&!cnotename.equals("null")){
            return cnotename;
        }
        if(cnickname!=null&&!cnickname.equals("")&&!cnickname.equals("null")){
            return cnickname;
        }
        return nickname;
    }
    /**
     * Uses the same note-name priority as getName but falls back to an empty string, so it never
     * returns null.
     */
    public String getMyNotename(){
        if(notename!=null&&!notename.equals("")&&!notename.equals("null")){
            return notename;
        }
        if(cnotename!=null&&!cnotename.equals("")&&!cnotename.equals("null")){
            return cnotename;
        }
        return "";
    }
    /**
     * The cnickname fallback is returned without checks, so the result can still be null or empty.
     */
    public String getMyNickname(){
        if(nickname!=null&&!nickname.equals("")&&!nickname.equals("null")){
            return nickname;
        }
        return cnickname;
    }
    /**
     * Joins nickname and note name for search. Example: "Tom" with note name "Tommy" gives
     * "Tom(Tommy)"; an equal or empty note name gives just "Tom". A null nickname is replaced by
     * the note name, which is never null, so the result is never null.
     */
    public String getSearchName(){
        String nickname = getMyNickname();
        String notename = getMyNotename();
        if(nickname==null){
            nickname = notename;
        }

        if(nickname != null && notename != null && !notename.equals("") && !nickname.equals(notename)) {
            nickname = nickname + "("+notename+")";
        }
        return nickname;
    }
    private void setName(String nick){
        nickname = nick;
        cnickname = nick;
    }
    /**
     * Returns cnotedesc whenever it is non-null, even if notedesc holds a different value.
     */
    public String getNotedescNew(){
        if(cnotedesc!=null){
            return cnotedesc;
        }else {
            return notedesc;
        }
    }

    /**
     * When subinfo is non-null, subid is overwritten. The name, description and head image fields
     * are filled only if null; notename is also replaced when it holds the text "null".
     * cheadimgfid is filled from the subinfo head image URL too.
     */
    public void setSubinfo(SubinfoBean subinfo) {
        this.subinfo = subinfo;
        if(subinfo!=null){
            subid = subinfo.subid;
            if(nickname==null){
                setName(subinfo.getNickname());
            }
            if(notename == null||notename.equals("null")){
                notename = subinfo.getNotename();
            }
            if(notedesc ==null){
                notedesc = subinfo.getNotedesc();
            }
            if(headimgurl == null){
                headimgurl = subinfo.getHeadimgurl();
            }
            if(cheadimgfid == null){
                cheadimgfid = subinfo.getHeadimgurl();
            }
        }
    }

    /**
     * When userinfo is non-null, uid is overwritten. nickname is replaced when null or empty,
     * going through setName so cnickname changes as well; the other fields are filled only when
     * null.
     */
    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
        if(userinfo!=null){
            uid = userinfo.uid;
            if(nickname==null||nickname.equals("")){
                setName (userinfo.getNickname());
            }

            if(notename ==null){
                notename = userinfo.getNotename();
            }
            if(notedesc ==null){
                notedesc = userinfo.getNotedesc();
            }
            if(headimgurl == null){
                headimgurl = userinfo.getHeadimgurl();
            }
        }
    }

    public BaseBean getBase() {
        return base;
    }

    public SubinfoBean getSubinfo() {
        return subinfo;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public ContactResultListBean() {
    }


    /**
     * friendAlias becomes the note name, portrait the head image URL, and displayName both
     * nickname fields. A gender of 0 maps to "female" and any other value to "male".
     */
    public ContactResultListBean(UserInfo item) {
        this.subid = item.subid;
        this.corpid = item.corpid;
        this.uid = item.uid;
        this.notedesc = item.notedesc;
        this.notename = item.friendAlias;
        this.sex = item.gender == 0 ? "female" : "male";
        this.headimgurl = item.portrait;
        setName(item.displayName);
        this.birthdate = item.birthdate;
        this.mobile = item.mobile;
        this.email = item.email;
        this.company = item.company;

    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNotename() {
        return notename;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public String getNotedesc() {
        return notedesc;
    }

    public void setNotedesc(String notedesc) {
        this.notedesc = notedesc;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getMobile() {

        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    @Override
    public String toString() {
        return "ContactResultListBean{" +
                "uid='" + uid + '\'' +
                ", corpid='" + corpid + '\'' +
                ", subid='" + subid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", notename='" + notename + '\'' +
                ", notedesc='" + notedesc + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", birthdate='" + birthdate + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", sex=" + sex +
                '}';
    }


}
