/*
 * Sets up a one-to-one call through PenetrateUtil's native streaming layer. getP2PLiveParam asks
 * MeetingV2Api for the local side's server parameters and stores them in this object's fields. It
 * then configures the push tuning and the encoders, creates the push, and builds the
 * stream-description JSON. Next it requests the remote side's parameters, and when they arrive
 * initPull creates the pull. The native helpers read fields that only a successful response fills,
 * so they must run after it. Request failures reach the activity's meetingHandler as
 * MEETING_HANDLER_ERROR messages, and exitMeeting tears down the push and then the pull.
 */
package com.evvidor.immodule.meeting;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evvidor.commonlib.bean.MsgTypePeopleCallBean;
import com.evvidor.commonlib.meeting.api.MeetingV2Api;
import com.evvidor.commonlib.meeting.api.P2PLiveResponseBean;
import com.evvidor.commonlib.meeting.api.PriTitleNodeBean;
import com.evvidor.commonlib.meeting.api.StreamInfo;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.GsonUtilsLib;
import com.evvidor.commonlib.util.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 通话和会议 逻辑和ui展示
 */

public class PrivateP2PHelper {

    private static final String TAG = "MeetingHelper";
    private static final String MEETING = "Meeting";
    /**
     * Owning activity; it supplies chatType, meetingHandler, bindAutoDispose and the
     * tempSetPushId/tempSetNoSend hooks used below.
     */
    private PrivateP2PTalkActivity mContext;
    /**
     * serverIP through pullid are filled only by a "200" local response in getP2PLiveParam; push
     * and pull creation read them.
     */
    public  String serverIP;
    public  int    serverPort;
    public  int    nodeid;
    public  int    pushid;
    public  int    pullid;
    /**
     * Tuning values arrive as strings and every getter is run through Integer.parseInt, so a null
     * or non-numeric value throws NumberFormatException.
     */
    private P2PLiveResponseBean.SksconfBean sksconfBean;
    /**
     * Set true after a successful local response and back to false in exitMeeting.
     */
    public boolean isPrivateP2p = false;
    /**
     * Becomes true once initPull has asked the native layer for the pull.
     */
    public boolean createPull   = false;

    /**
     * When chatType is 1, the caller must set mSps and mPps before the local response arrives,
     * because exeNativeSetVideoEncodeParam reads their lengths; the two String fields are copied
     * into the stream info JSON instead.
     */
    public byte[] mSps;
    public byte[] mPps;
    public String mSpsString;
    public String mPpsString;
    public int chatTypeHelper = 0;

    public StringBuilder meetingData;

    private PenetrateUtil penetrateUtil;
    private long rtpAudioSessionHandler;
    private long rtpVideoSessionHandler;

    private int    sendwin = 128;
    private int    recvwin = 128;
    private char   fec     = (char) 1;
    private char   fecfs   = (char) 0;
    private int    level   = 5;
    /**
     * JSON of the stream description made by executePrivateStreamInfo; it is also the payload of
     * the EventBus notice.
     */
    public String titleJson = null;
    public String onlyAudioTitle = null;

    public PrivateP2PHelper(Context context) {
        // The cast throws ClassCastException unless the context is a PrivateP2PTalkActivity.
        mContext = (PrivateP2PTalkActivity) context;
        penetrateUtil = PenetrateUtil.getInstance();
    }



    /**
     * Order: push and pull tuning, then the video encoder only for chatType 1, then the audio
     * encoder, and last the push itself. With no sksconfBean it only logs. getP2PLiveParam passes
     * opposite_uid here, so that value becomes the NAT uid of the push.
     */
    private void startNativeMethod(int uid) {
        if (sksconfBean!=null) {
            exeNativeSksPushParaLevelV2();
            exeNativeSksPullParaLevelV2();
            if(mContext.chatType==1){
                exeNativeSetVideoEncodeParam();
            }
            exeNativeSetAudioEncodeParam();
            exeNativeSksMeetingCreatePush(serverIP, serverPort, pushid,uid);
        } else {
            Log.d(TAG, "sksconfBean null...");
        }
    }


    //对方打开后才能的创建 pull
    public void initPull(int uid) {
        // Reapplies pull tuning, which dereferences sksconfBean, so the local response must
        // already have been handled.
        exeNativeSksPullParaLevelV2();
        ArrayList<Integer> nodePushIDs = new ArrayList<>();
        ArrayList<Integer> nodeIDs     = new ArrayList<>();
        nodePushIDs.add(pushid_opposite);
        nodeIDs.add(nodeid_opposite);
        // Fixed 12-slot arrays of which only slot 0 is filled. The array named pullIds_arg
        // receives the remote push id and pushIds_arg the remote node id; the count argument is 1.
        int[] pullIds_arg = new int[12];
        int[] pushIds_arg = new int[12];
        for (int i = 0; i < nodePushIDs.size(); i++) {
            pullIds_arg[i] = nodePushIDs.get(i);
            pushIds_arg[i] = nodeIDs.get(i);
        }
        exeNativeSksMeetingCreatePull(serverIP, serverPort, pullid,
                nodePushIDs.size(), pullIds_arg, pushIds_arg,uid);
        createPull = true;
    }

    /**
     * 1、 配置push参数
     */
    public int exeNativeSksPushParaLevelV2() {
        // Parses eight push-side strings from sksconfBean and passes them to the native layer; fec
        // and fecfs are narrowed to char.
        int res = penetrateUtil.nativeSksPushParaLevelV2(
                Integer.parseInt(sksconfBean.getPushsendwin()),
                Integer.parseInt(sksconfBean.getPushrecvwin()),
                (char) Integer.parseInt(sksconfBean.getPush_fec()),
                (char) Integer.parseInt(sksconfBean.getPush_fecfs()),
                Integer.parseInt(sksconfBean.getPush_nodelay()),
                Integer.parseInt(sksconfBean.getPush_flush()),
                Integer.parseInt(sksconfBean.getPush_resend()),
                Integer.parseInt(sksconfBean.getPush_nocwnd()));
        return res;
    }

    public int exeNativeSksPullParaLevelV2() {
        // Same as the push variant, but it reads the play-side fields.
        int res = penetrateUtil.nativeSksPullParaLevelV2(
                Integer.parseInt(sksconfBean.getPlaysendwin()),
                Integer.parseInt(sksconfBean.getPlayrecvwin()),
                (char) Integer.parseInt(sksconfBean.getPlay_fec()),
                (char) Integer.parseInt(sksconfBean.getPlay_fecfs()),
                Integer.parseInt(sksconfBean.getPlay_nodelay()),
                Integer.parseInt(sksconfBean.getPlay_flush()),
                Integer.parseInt(sksconfBean.getPlay_resend()),
                Integer.parseInt(sksconfBean.getPlay_nocwnd()));
        return res;
    }

    /**
     * 2、初始化视频编码器
     */
    public int exeNativeSetVideoEncodeParam() {
        // Throws NullPointerException if mSps or mPps was never set.
        return penetrateUtil.nativeSetVideoEncodeParam(mSps, mSps.length, mPps, mPps.length);
    }

    /**
     * 3、初始化音频编码器
     */
    public int exeNativeSetAudioEncodeParam() {
        // Mono at 16000 Hz, matching the audio values written in executePrivateStreamInfo.
        return penetrateUtil.nativeSetAudioEncodeParam(1, 16000);
    }


    /**
     * 创建推流
     */
    public long exeNativeSksMeetingCreatePush(String mip, int mport, int pushId, int  uid) {
        //是否启用nat 1启用 0不用，启用后就uid是必须的
        long pushResId = penetrateUtil.nativeSksMeetingCreatePush(mip, mport, pushId, 0, "", 0, 0, 0, 1);

        // After the push is created, its NAT uid is bound to the pushId, and the activity is told
        // which push id to send on.
        penetrateUtil.nativeSksNatConSetUid(pushId, String.valueOf(uid));
        mContext.tempSetPushId(pushId);
        return pushResId;

    }

    /**
     * 删除 push
     */
    public int exeNativeSksMeetingDeletePush(int pushId) {
        return penetrateUtil.nativeSksMeetingDeletePush(pushId, 1);
    }

    /**
     * 创建拉流
     */
    public long exeNativeSksMeetingCreatePull(String serverIp, int serverPort, int pullId,
                                              int nodePushIDsSize, int[] pullIds_arg, int[] pushIds_arg,int opposite_uId) {
        long pullResId = penetrateUtil.nativeSksMeetingCreatePull(serverIp, serverPort, pullId,
                nodePushIDsSize, pullIds_arg, pushIds_arg,1);

        Log.d(TAG, "nativeSksNatConSetUid -->  opposite_uId = "+opposite_uId +"   "+String.valueOf(opposite_uId));

        // Binds the pull's NAT uid to the remote user's id.
        penetrateUtil.nativeSksNatConSetUid(pullId, String.valueOf(opposite_uId));
        return pullResId;
    }

    /**
     * 删除pull
     */
    public long exeNativeSksMeetingDeletePull(int pullId) {
        return penetrateUtil.nativeSksMeetingDeletePull(pullId,1);
    }

    /**
     * 音频StartByePacket
     */
    public int exeNativeRtpSessionSendByePacketAudio() {
        return penetrateUtil.nativeRtpSessionSendByePacket(rtpAudioSessionHandler);
    }
    public int exeNativeRtpSessionSendByePacketVideo() {
        return penetrateUtil.nativeRtpSessionSendByePacket(rtpVideoSessionHandler);
    }

    /**
     * 销毁音频和视频的 RtpSession
     */
    public int exeNativeDestroyRtpSessionAudio() {
        // Payload types 97 (audio) and 96 (video) match the rtpmap numbers SdpUtils writes.
        return penetrateUtil.nativeDestroyRtpSession(rtpAudioSessionHandler, (byte) 97);
    }
    public int exeNativeDestroyRtpSessionVideo() {
        return penetrateUtil.nativeDestroyRtpSession(rtpVideoSessionHandler, (byte) 96);
    }

    /**
     * 删除Session push和pull
     */
    public int exeNativeSksAllSessionClose(int sessionID) {
        return penetrateUtil.nativeSksAllSessionClose(sessionID);
    }

    /**
     * Filled by getP2PLiveParam_opposite; initPull reads only pushid_opposite and nodeid_opposite.
     */
    public String serverIP_opposite;
    public int    serverPort_opposite,nodeid_opposite,pushid_opposite,pullid_opposite;
    public int           uId;


    public void getP2PLiveParam(int uid, int type, int quality,boolean audioOnly, int chatType, int opposite_uid){
        // Same as the full overload with no completion callback.
        getP2PLiveParam( uid,  type,  quality, audioOnly,  chatType,  opposite_uid, null);
    }

    //本端
    public void getP2PLiveParam(int uid, int type, int quality,boolean audioOnly, int chatType, int opposite_uid, PrivateP2PCallBack p2pCallBack) {
        // The request runs on the io scheduler and is handled on the main thread, and
        // bindAutoDispose ties the subscription to the activity's lifecycle. Only code "200"
        // counts as success; any other code, and any stream error, posts an error message instead.
        RetrofitFactory
                .getRetrofit()
                .create(MeetingV2Api.class)
                .p2pliveParam(uid, type, quality)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mContext.bindAutoDispose())
                .subscribe(new Consumer<P2PLiveResponseBean>() {
                    @Override
                    public void accept(P2PLiveResponseBean bean) throws Exception {
                        if ("200".equals(bean.getCode())) {
                            mContext.meetingHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                            isPrivateP2p = true;
                            // These values must be stored before startNativeMethod, which reads
                            // serverIP, serverPort, pushid and sksconfBean.
                            serverIP = bean.getServerip();
                            serverPort = bean.getServerport();
                            nodeid = bean.getNodeid();
                            pushid = Integer.parseInt(bean.getPushid());
                            pullid = Integer.parseInt(bean.getPullid());
                            sksconfBean = bean.getSksconf();
                            //创建本端 nat
                            startNativeMethod( opposite_uid);
                            //企业元数据 发送
                            executePrivateStreamInfo(false,audioOnly,chatType,opposite_uid);


                            // Chained after local setup because initPull needs the local serverIP,
                            // serverPort, pullid and sksconfBean.
                            getP2PLiveParam_opposite(opposite_uid,type,quality);

                            if (p2pCallBack != null) {
                                // Reports 0 once the remote request has been started, not after
                                // the pull exists.
                                p2pCallBack.P2PCallBack(0);
                            }
                        } else {

                            mContext.meetingHandler.sendMessage(getErrorMessage("getP2PLiveParam no 200失败"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        mContext.meetingHandler.sendMessage(getErrorMessage("getP2PLiveParam失败"));
                    }
                });
    }


    //ask 流程
    public void getP2PLiveParam_opposite(int opposite_uId, int type, int quality) {
        // Same request keyed by the remote uid; on "200" it stores the remote fields and opens the
        // local pull against them.
        RetrofitFactory
                .getRetrofit()
                .create(MeetingV2Api.class)
                .p2pliveParam(opposite_uId, type, quality)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mContext.bindAutoDispose())
                .subscribe(new Consumer<P2PLiveResponseBean>() {
                    @Override
                    public void accept(P2PLiveResponseBean bean) throws Exception {
                        if ("200".equals(bean.getCode())) {
                            mContext.meetingHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                            serverIP_opposite = bean.getServerip();
                            serverPort_opposite = bean.getServerport();
                            nodeid_opposite = bean.getNodeid();
                            pushid_opposite = Integer.parseInt(bean.getPushid());
                            pullid_opposite = Integer.parseInt(bean.getPullid());

                            //对方的参数到达后，打开本端的 pull
                            initPull(opposite_uId);
                        } else {

                            mContext.meetingHandler.sendMessage(getErrorMessage("getP2PLiveParam no 200失败 getP2PLiveParam_opposite"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                        mContext.meetingHandler.sendMessage(getErrorMessage("getP2PLiveParam失败 getP2PLiveParam_opposite"));
                    }
                });
    }


    public interface PrivateP2PCallBack{
        void P2PCallBack(int index);
    }



    /**
     * 退出会议时所作的一些操作
     */
    public void exitMeeting() {
        // Sending stops first, then each stream is deleted and its sessions closed, push before
        // pull. Each call passes the stored ids whether or not a pull was created.
        isPrivateP2p = false;
        mContext.tempSetNoSend();
        //删除push
        exeNativeSksMeetingDeletePush(pushid);
        //删除session连接
        exeNativeSksAllSessionClose(pushid);
        //删除pull
        exeNativeSksMeetingDeletePull(pullid);
        exeNativeSksAllSessionClose(pullid);
        Log.d(TAG, "退出通话成功 ---> ");
    }


    /**
     *
     * @param audioOnly         是否只传输一路音频
     * @param needNotifyAddRtsp 是否通知对方本端有视频增加
     */
    private void executePrivateStreamInfo(boolean audioOnly, boolean needNotifyAddRtsp,int chatType,int opposite_uId) {
        // Writes a fixed 720x1280, 25 fps h264 description plus the SPS/PPS strings, unless
        // audioOnly is set. Audio is always aac, 16000 Hz, mono, 16 bits. hasvideo takes chatType
        // directly (1 video, 0 none).
        PriTitleNodeBean priTitleNodeBean = new PriTitleNodeBean();
        PriTitleNodeBean onlyAudioTitleBean = new PriTitleNodeBean();
        StreamInfo streamInfo = new StreamInfo();
        streamInfo.setPushid(pushid);
        streamInfo.setNodeid(nodeid);
        //语音（1有视频  0无视频）
        streamInfo.setHasvideo(chatType);
        if (!audioOnly) {
            streamInfo.setVideocodec("h264");
            streamInfo.setWidth(720);
            streamInfo.setHeight(1280);
            //分辨率720*1280，fps25
            streamInfo.setFps(25);
            streamInfo.setSps(mSpsString);
            streamInfo.setPps(mPpsString);
        }
        //音频标识 1 表示有音频
        streamInfo.setHasaudio(1);
        streamInfo.setAudiocodec("aac");
        streamInfo.setSamplerate(16000);
        streamInfo.setChannels(1);
        streamInfo.setAudiobits(16);
        priTitleNodeBean.setMliveUrl(streamInfo);

        titleJson = GsonUtilsLib.getGson().toJson(priTitleNodeBean);
        Log.d(TAG, "PrivateP2PHelper-->executePrivateStreamInfo  title 1= " +titleJson);

        // titleJson is already a string, so changing hasvideo on the shared StreamInfo leaves it
        // with the chatType value.
        streamInfo.setHasvideo(0);

        onlyAudioTitleBean.setMliveUrl(streamInfo);
        onlyAudioTitle = GsonUtilsLib.getGson().toJson(priTitleNodeBean);
        Log.d(TAG, "PrivateP2PHelper-->executePrivateStreamInfo  title 2= " +titleJson);

        if (needNotifyAddRtsp) {
            //通知对方 本端打开了 视频
            EventBus.getDefault().post(new MsgTypePeopleCallBean(900,
                    opposite_uId+"",titleJson,
                    chatType+""));

        }
    }



    public void exeNativeSksResetPlayerData(int pullId) {
        // Resets one pull's player data; the no-argument variant resets all players.
        penetrateUtil.nativeSksResetPlayerData(pullId);

    }

    public void exeNativeSksResetPlayersData() {
        penetrateUtil.nativeSksResetPlayersData();

    }

    /**
     * Returns false and shows a toast at the first zero argument; with no arguments it returns
     * true. The toast must be shown on the main thread.
     */
    private boolean verificationParams(int... args) {
        for (int i = 0; i < args.length; i++) {
            if (0 == args[i]) {

                Toast.makeText(mContext, "参数验证错误", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "参数验证错误 ---> ");
                return false;
            }
        }
        return true;
    }

    private Message getErrorMessage(String s) {
        // The activity's handler picks this up by what == MEETING_HANDLER_ERROR and reads the text
        // under the "error" key.
        Message msg = new Message();
        msg.what = PrivateP2PTalkActivity.MEETING_HANDLER_ERROR;

        Bundle data = new Bundle();
        data.putString("error", s);
        msg.setData(data);
        return msg;
    }
}
