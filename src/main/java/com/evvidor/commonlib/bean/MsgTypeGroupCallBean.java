/*
 * Parses the JSON payload of a group-call or live-creation message at construction. In group mode
 * it reads a dash-separated meeting list id and a room id, and splits the list id into
 * meetingRoomIdList. Otherwise it reads another participant's stream fields: uid, audio and video
 * ssrc, node, push and pull ids. Parsing runs once, from the constructor through addDate. Setters
 * change fields without re-parsing, and calling addDate again appends to the room list instead of
 * replacing it.
 */
package com.evvidor.commonlib.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MsgTypeGroupCallBean {


    /**
     * Public type code, stored as given and not read by the parsing here.
     */
    public  int   MsgType_GROUP_Call_type ;
    private String mesgId ; //    传CreateMessag   或者    GroupCreateMessag   里面Id
    private String meeting_json; // 传CreateMessag   或者    GroupCreateMessag   里面data

    private String chattype;
    private boolean isGroup;


    //群聊时解析，以"-"分隔
    private String meeting_list_id;
    /**
     * Starts empty and is filled only in group mode. A payload that fails to parse leaves it
     * empty.
     */
    private List<String > meetingRoomIdList = new ArrayList<>();


    //创建直播解析
    private String meetingRoomId;

    //接收创建直播  其他人的推流信息
    private String uid;            //推流人的uid
    private String a_ssrc;
    private String v_ssrc;
    private String nodeid;
    private String pushid;
    private String pullid;

    /**
     * Every field is assigned before addDate runs, because parsing reads meeting_json and isGroup.
     */
    public MsgTypeGroupCallBean(int msgType_type , String mesgId , String data ,String chattype , boolean isGroup) {
        this.MsgType_GROUP_Call_type = msgType_type;
        this.mesgId = mesgId;
        this.meeting_json = data;
        this.chattype = chattype;
        this.isGroup = isGroup;

        addDate();
    }

    public void addDate() {
        // A null payload skips parsing, so the parsed fields stay null and the list stays empty.
        if(meeting_json==null){
            return;
        }
        if(isGroup) {  //群聊
            try {
                JSONObject jsonObject = new JSONObject(meeting_json);
                // optString returns an empty string when the key is missing.
                meeting_list_id = jsonObject.optString("meetingListId");

                meetingRoomId = jsonObject.optString("meetingRoomId");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Null only when parsing failed. A missing key gives an empty string, which adds
            // nothing to the list.
            if (meeting_list_id != null && !meeting_list_id.isEmpty()) {
                // "r1-r2-r3" gives [r1, r2, r3], and "r1--r2" gives [r1, "", r2]. split keeps
                // inner empty pieces but drops trailing ones, so "r1-" gives [r1].
                String[] split = meeting_list_id.split("-");
                for (String roomId : split)
                    meetingRoomIdList.add(roomId);
            }
        }else{
            try {
                // Missing keys give empty strings. These fields stay null only when the payload
                // fails to parse.
                JSONObject jsonObject = new JSONObject(meeting_json);
                uid = jsonObject.optString("uid");
                a_ssrc = jsonObject.optString("a_ssrc");
                v_ssrc = jsonObject.optString("v_ssrc");
                nodeid = jsonObject.optString("nodeid");
                pushid = jsonObject.optString("pushid");
                pullid = jsonObject.optString("pullid");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    public String getMeeting_json() {
        return meeting_json;
    }

    public void setMeeting_json(String meeting_json) {
        this.meeting_json = meeting_json;
    }

    public String getMeeting_list_id() {
        return meeting_list_id;
    }

    public void setMeeting_list_id(String meeting_list_id) {
        this.meeting_list_id = meeting_list_id;
    }

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public List<String> getMeetingRoomIdList() {
        return meetingRoomIdList;
    }

    /**
     * Replaces the list object. A later addDate call appends to the new list.
     */
    public void setMeetingRoomIdList(List<String> meetingRoomIdList) {
        this.meetingRoomIdList = meetingRoomIdList;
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

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getA_ssrc() {
        return a_ssrc;
    }

    public void setA_ssrc(String a_ssrc) {
        this.a_ssrc = a_ssrc;
    }

    public String getV_ssrc() {
        return v_ssrc;
    }

    public void setV_ssrc(String v_ssrc) {
        this.v_ssrc = v_ssrc;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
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
}
