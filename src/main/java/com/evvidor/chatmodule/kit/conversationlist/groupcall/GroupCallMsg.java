/*
 * Routes incoming IM call messages by type: group call types 700 to 706 open the meeting screen
 * when the current user is a member, and types 710 and 711 are republished as an EventBus event.
 * Both paths drop messages whose send time lags the local server time by more than 30 seconds, and
 * both read call details from the message title through MsgTypeGroupCallBean. A separate entry,
 * isAppBackground, stores a meeting intent and shows a notification instead of navigating. The
 * class keeps no state besides its lazily created shared instance.
 */
package com.evvidor.chatmodule.kit.conversationlist.groupcall;

import android.content.Intent;
import android.util.Log;

import cn.wildfirechat.client.NotInitializedExecption;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.MSendMessage;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ChatManagerCall;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.bean.MsgTypeGroupCallBean;
import com.evvidor.commonlib.bean.meeting.MeetingUserInfo;
import com.evvidor.commonlib.im.groupcall.GroupCallMsgCallBack;
import com.evvidor.commonlib.im.peoplecall.PeopleCallMsgCallBack;
import com.evvidor.commonlib.meeting.api.UserSSRCV2Bean;
import com.evvidor.commonlib.util.SPUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GroupCallMsg {
    /**
     * Single shared instance, created on the first call to Instance().
     */
    private static GroupCallMsg groupCallMsg;

    /**
     * Returns the shared instance, creating it on the first call; later calls get the same object.
     */
    public static GroupCallMsg Instance() throws NotInitializedExecption {

        if(groupCallMsg == null) {
            groupCallMsg = new GroupCallMsg();

        }
        return groupCallMsg;
    }


    public void setGroupCallMsg(Message msg) {
        Log.i("GroupCallLog", "setGroupCallMsg --> message.msgtype = " + msg.msgtype+", message.content.title = " + msg.content.title);

        if (msg!=null){
            // Together with the >= 700 test, this accepts 700 through 706; for example 703 goes to
            // addGroupCallMsg, while 707 matches neither branch and is ignored.
            if (msg.msgtype >= 700 && msg.msgtype -  700 <= 6){//group call messages 700..706
                addGroupCallMsg(msg);
            }else if (msg.msgtype == 710 ||  msg.msgtype == 711){//one-to-one call messages
                addUserCallMsg(msg);
            }

        }


    }
    /**
     * Handles one-to-one call messages: a fresh message with a title is parsed, and if it carries
     * a message id, its uid, SSRC, node and push/pull fields plus the message type are posted as a
     * UserSSRCV2Bean on the default EventBus for any registered subscriber.
     */
    public void addUserCallMsg(Message msg){
        Log.i("GroupCallLog", "setGroupCallMsg --> message.msgtype = " + msg.msgtype+", message.content.title = " + msg.content.title);
        if (msg.content.title != null ){
            long serverTime =  BaseApplication.getLocalServerTime();//服务器的时间

            // Age in whole seconds, truncated by integer division: a gap of 30999 gives 30 and is
            // kept, 31000 gives 31 and is dropped; a send time ahead of the server time gives a
            // negative age and is kept.
            long longVal = (serverTime - msg.sendtime) / 1000;
            if (longVal > 30){//30秒 不执行
                Log.i("GroupCallLog", "时间过时");
                return;
            }
            MsgTypeGroupCallBean msgTypeGroupCallBean = new MsgTypeGroupCallBean(msg.msgtype,msg.conversation.target,msg.content.title,msg.content.chattype,msg.conversation.type == Conversation.ConversationType.Group);

            // Only messages whose title yields a message id are forwarded; the rest are dropped
            // without a log line.
            if(msgTypeGroupCallBean.getMesgId() != null){
                Log.i("GroupCallLog", "message --> message.content.title = 710 111 " + msg.content.title);
                UserSSRCV2Bean userSSRCV2Bean = new UserSSRCV2Bean();
                userSSRCV2Bean.setUid(msgTypeGroupCallBean.getUid());
                userSSRCV2Bean.setA_ssrc(msgTypeGroupCallBean.getA_ssrc());
                userSSRCV2Bean.setV_ssrc(msgTypeGroupCallBean.getV_ssrc());
                userSSRCV2Bean.setNodeid(msgTypeGroupCallBean.getNodeid());
                userSSRCV2Bean.setPushid(msgTypeGroupCallBean.getPushid());
                userSSRCV2Bean.setPullid(msgTypeGroupCallBean.getPullid());
                userSSRCV2Bean.setMsgType(msg.msgtype);
                EventBus.getDefault().post(userSSRCV2Bean);
            }
        }
    }
    /**
     * Handles group call messages: after the same title and 30-second checks, it opens
     * MeetingV2Activity through ARouter, but only when the parsed member list contains the current
     * user's uid from SPUtil.
     */
    public void addGroupCallMsg(Message msg){
        if (msg.content.title != null ){
            long serverTime =  BaseApplication.getLocalServerTime();//服务器的时间

            long longVal = (serverTime - msg.sendtime) / 1000;
            if (longVal > 30){//30秒 不执行
                return;
            }
            MsgTypeGroupCallBean msgTypeGroupCallBean = new MsgTypeGroupCallBean(msg.msgtype,msg.conversation.target,msg.content.title,msg.content.chattype,msg.conversation.type == Conversation.ConversationType.Group);

            if(msgTypeGroupCallBean.getMeetingRoomId() != null){
                if (msgTypeGroupCallBean.getMeetingRoomIdList().contains(SPUtil.getInstance().getUid())){
                    Log.i("GroupCallLog", "message --> message.content.title = " + msg.content.title);
                    ArrayList<MeetingUserInfo> meetingInfoList = new ArrayList<>();
                    // Each member's profile comes from ChatManager so the meeting screen gets
                    // display name and portrait; the list keeps the member order given by the
                    // bean.
                    for (String memberId : msgTypeGroupCallBean.getMeetingRoomIdList()) {
                        MeetingUserInfo meetingUserInfo = new MeetingUserInfo();
                        UserInfo userInfo = ChatManager.Instance().getUserInfo(memberId, true);
                        meetingUserInfo.setDisplayName(userInfo.displayName);
                        meetingUserInfo.setUid(memberId);
                        meetingUserInfo.setPortrait(userInfo.portrait);
                        meetingInfoList.add(meetingUserInfo);
                    }
                    Log.i("GroupCallLog", "message --> message.content.chattype = " + msg.content.chattype);
                    int type = 0;
                    // A chattype that is not an integer aborts here, after all member lookups, so
                    // no meeting screen opens.
                    try {
                        type = Integer.parseInt(msg.content.chattype);
                    }catch (Exception e){
                        Log.i("GroupCallLog", "message --> message.content.chattype error =  " + e);
                        return;
                    }

                    // These extras keys match the ones addP2PIntent puts on its stored intent, so
                    // the meeting screen gets the same data on both paths.
                    ARouter.getInstance().build("/ImModule/MeetingV2Activity")
                            .withBoolean("from_type", false)
                            .withString("meeting_id", msgTypeGroupCallBean.getMeetingRoomId())
                            .withInt("chattype",type)
                            .withParcelableArrayList("meeting_info_list", meetingInfoList)
                            .navigation();
                }
            }
        }
    }
    /**
     * Acts only on type 700 while GroupCallMsgCallBack reports it is not created. The meeting
     * intent is stored first, then a notification opens the main activity. Any Throwable is
     * caught and logged, so a failure shows no notification.
     */
    public void isAppBackground(String userId, MSendMessage messageData, Message chatMessage){
        try {
            if (messageData.msgType == 700 && GroupCallMsgCallBack.Instance().isOnCreate() == false){
                MsgTypeGroupCallBean msgTypeGroupCallBean = new MsgTypeGroupCallBean(chatMessage.msgtype,chatMessage.conversation.target,chatMessage.content.title,chatMessage.content.chattype,chatMessage.conversation.type == Conversation.ConversationType.Group);
                if(msgTypeGroupCallBean.getMeetingRoomId() != null){
                    // Same membership rule as addGroupCallMsg, but this path applies no 30-second
                    // age check.
                    if (msgTypeGroupCallBean.getMeetingRoomIdList().contains(SPUtil.getInstance().getUid())){
                        addP2PIntent(chatMessage,msgTypeGroupCallBean);
                        // The notification opens the main activity by class name; the meeting
                        // intent is only kept in PeopleCallMsgCallBack.
                        Intent intent = ChatManagerCall.Instance().getIntent("com.evvidor.cibneaster.activity.AppMainActivity");

                        ChatManagerCall.Instance().sendNotificationCompat(messageData.data.pushName,messageData.data.content,intent);
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("GroupCallLog", "isAppBackground --> error", e);
        }
    }
    /**
     * Builds the meeting-screen intent with the same member list and extras as addGroupCallMsg and
     * hands it to PeopleCallMsgCallBack instead of starting it.
     */
    private void addP2PIntent(Message msg,MsgTypeGroupCallBean msgTypeGroupCallBean){
        ArrayList<MeetingUserInfo> meetingInfoList = new ArrayList<>();
        for (String memberId : msgTypeGroupCallBean.getMeetingRoomIdList()) {
            MeetingUserInfo meetingUserInfo = new MeetingUserInfo();
            UserInfo userInfo = ChatManager.Instance().getUserInfo(memberId, true);
            meetingUserInfo.setDisplayName(userInfo.displayName);
            meetingUserInfo.setUid(memberId);
            meetingUserInfo.setPortrait(userInfo.portrait);
            meetingInfoList.add(meetingUserInfo);
        }
        Intent intent = ChatManagerCall.Instance().getIntent("com.evvidor.immodule.meeting.MeetingV2Activity");
        intent.putExtra("from_type",false);
        intent.putExtra("meeting_id",msgTypeGroupCallBean.getMeetingRoomId());
        // Unlike addGroupCallMsg, a non-numeric chattype is not caught here; when called from
        // isAppBackground, the exception reaches its catch and no notification is shown.
        intent.putExtra("chattype",Integer.parseInt(msg.content.chattype));
        intent.putParcelableArrayListExtra("meeting_info_list",meetingInfoList);
        PeopleCallMsgCallBack.Instance().setIntent(intent);
    }

    /**
     * Accepts 700 through 711 inclusive, a wider range than setGroupCallMsg routes: 711 returns
     * true, 712 returns false, and 707 returns true although setGroupCallMsg ignores it.
     */
    public boolean isGroupCallMsg(int msgType){
        if (msgType >= 700 && msgType -  700 <= 11){
            return true;
        }else {
            return false;
        }
    }



}
