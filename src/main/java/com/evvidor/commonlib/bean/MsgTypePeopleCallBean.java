/*
 * Parses the JSON payload of a one-to-one call message when constructed. It reads a uid and maps
 * the whole object onto PeopleCallTitleBean with fastjson. When no usable uid comes out, the
 * message id is used instead. Parsing neither reads nor sets arg1, which stays null until setArg1
 * is called.
 */
package com.evvidor.commonlib.bean;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class MsgTypePeopleCallBean {


    public  int   MsgType_PEOPLE_Call_type ;
    private String mesgId ; //    传CreateMessag   或者    GroupCreateMessag   里面Id
    private String meeting_json; // 传CreateMessag   或者    GroupCreateMessag   里面data

    private String chattype;

    private String uid;
    private String arg1;
    private PeopleCallTitleBean peopleCallTitleBean;



    /**
     * Every field is set before addDate runs, because it reads meeting_json and mesgId.
     */
    public MsgTypePeopleCallBean(int msgType_type , String mesgId , String data ,String chattype) {
        this.MsgType_PEOPLE_Call_type = msgType_type;
        this.mesgId = mesgId;
        this.meeting_json = data;
        this.chattype = chattype;

        addDate();
    }

    public void addDate() {
        if(meeting_json!=null){

            try {
                JSONObject jsonObject = new JSONObject(meeting_json);
                // A missing key gives null, so the fallback below applies.
                uid = jsonObject.optString("uid", null);
                // Re-serializes the parsed object and lets fastjson bind matching keys. If this
                // throws, the uid read just before is kept, since it was assigned first.
                peopleCallTitleBean = JSON.parseObject(jsonObject.toString() , PeopleCallTitleBean.class);
            } catch (Throwable e) {

                e.printStackTrace();
            }
        }
        // Fall back to the message id when no valid uid was parsed
        if(uid==null || "0".equals(uid)){
            // A payload of {"uid":"0"} and a null payload both end with uid equal to mesgId. If
            // mesgId is also null, uid stays null.
            uid = mesgId;
        }

    }

    public PeopleCallTitleBean getPeopleCallTitleBean() {
        return peopleCallTitleBean;
    }

    public void setPeopleCallTitleBean(PeopleCallTitleBean peopleCallTitleBean) {
        this.peopleCallTitleBean = peopleCallTitleBean;
    }

    public String getChattype() {
        return chattype;
    }

    public void setChattype(String chattype) {
        this.chattype = chattype;
    }

    public String getMesgId() {
        return mesgId;
    }

    public void setMesgId(String mesgId) {
        this.mesgId = mesgId;
    }


    public String getMeeting_json() {
        return meeting_json;
    }

    public void setMeeting_json(String meeting_json) {
        this.meeting_json = meeting_json;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }


}
