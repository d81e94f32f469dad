/*
 * Runs one device's side of a multi-party audio/video meeting: it talks to the meeting server over
 * Retrofit and drives the native push/pull and RTP layer through PenetrateUtil. Joining is a chain
 * of asynchronous callbacks: createMeeting (creator only) calls addMeeting, whose success calls
 * uploadStreaminfo, whose success calls startMeeting, which configures push/pull, creates the push
 * and calls getMeetingUserInfoSSRC, which creates the pull and opens each peer's stream via
 * startSDP. Server answers fill shared public fields (server address, SSRCs, ports, push/pull/node
 * ids) that later steps read, so the order must be kept. Peers are tracked in meetingGroupMap
 * keyed by uid. Results and errors reach the owning MeetingV2Activity as meetingHandler messages
 * or EventBus posts. exitMeeting tears down local media through stopMeeting before telling the
 * server.
 */
package com.evvidor.immodule.meeting;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evvidor.commonlib.bean.MsgTypeGroupCallBean;
import com.evvidor.commonlib.bean.meeting.MeetingUserInfo;
import com.evvidor.commonlib.meeting.api.AddMeetingV2ResponseBean;
import com.evvidor.commonlib.meeting.api.CreateMeetingV2ResponseBean;
import com.evvidor.commonlib.meeting.api.ExitMeetingBean;
import com.evvidor.commonlib.meeting.api.MeetingResponseBean;
import com.evvidor.commonlib.meeting.api.MeetingStateV2Bean;
import com.evvidor.commonlib.meeting.api.MeetingV2Api;
import com.evvidor.commonlib.meeting.api.StreamInfo;
import com.evvidor.commonlib.meeting.api.UserSSRCV2Bean;
import com.evvidor.commonlib.temp_ts.util.LocalUdpUtil;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.GsonUtilsLib;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.commonlib.util.SPUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class MeetingV2Helper {
    private static final String TAG = "MeetingHelper";
    private static final String LOCAL_MEETING_SDP = "local_meeting.sdp";
    /**
     * Folder name under the app's external files directory; downloaded peer SDP files are written
     * as Meeting/<meetId>/<uid>.sdp and deleteFolder removes that same per-meeting folder.
     */
    private static final String MEETING = "Meeting";

    /**
     * Local ports given to nativeCreateRtpSession, cast to short there; both values fit because
     * they are below 32767.
     */
    public static final int audio_local_port = 30002;
    public static final int video_local_port = 30000;

    /**
     * Native RTP session handles returned by exeNativeCreateRtpSession*; every poll,
     * add-destination, bye and destroy wrapper passes these back, and stopMeeting resets them to 0
     * after destroying the sessions.
     */
    private long rtpVideoSessionHandler;
    private long rtpAudioSessionHandler;

    private MeetingV2Activity mContext;
    public ExecutorService executorService;

    /**
     * retrofit申请交互
     */
    public int uId;
    /**
     * uId and meetId hold 0 until addMeeting (or createMeeting for meetId) sets them, and
     * verificationParams rejects any server call while either is still 0.
     */
    public int meetId;

    /**
     * Taken from the adduser response; used for the native push and pull, for the local SDP and as
     * host:port of the mlive play URL.
     */
    public String serverIP;
    public int serverPort;

    /**
     * Own audio and video SSRCs from the adduser response; addMeeting derives a_port and v_port
     * from them, and the RTP sessions are created with them.
     */
    public int a_ssrc;
    public int v_ssrc;

    /**
     * Stay 0 until addMeeting derives them, so saveLocalSdp refuses to run before a successful
     * join.
     */
    public int a_port = 0;
    public int v_port = 0;

    /**
     * Own node, push and pull ids from the adduser response; pushid and nodeid go into the
     * uploaded stream info, and pullid is the pull every peer's stream is attached to.
     */
    public int nodeid;
    public int pushid;
    public int pullid;

    /**
     * Set true only on a 200 or 201 adduser answer, and set false by stopMeeting or by a rejected
     * join.
     */
    public boolean isMeeting = false;//当前是否在会议中
    /**
     * Copied from the chatType argument of createMeeting and addMeeting; startMeeting and
     * stopMeeting instead read mContext.chatType, where 1 selects the video steps.
     */
    public int chatTypeHelper = 0;// 聊天类型 0 语音 1 视频

    // 视频编码参数 sps pps
    public byte[] mSps;
    /**
     * Raw bytes are read by the SDP builder and exeNativeSetVideoEncodeParam; the string forms go
     * into the uploaded stream info. None are set here, so they must be filled before video steps
     * run.
     */
    public byte[] mPps;
    public String mSpsString;
    public String mPpsString;

    /**
     * 穿透组件相关参数
     */
    private PenetrateUtil penetrateUtil;
    /**
     * These fixed values feed only the non-V2 push/pull parameter methods; the V2 methods take
     * their values from sksconfBean.
     */
    private int sendwin = 128;  // 发送窗口值
    private int recvwin = 128;  // 接收窗口值
    private char fec = 1;    // fec参数
    private char fecfs = 0;  // fec包长补全满长度
    private int level = 5;  // 等级

    /**
     * Singleton holding the per-SSRC loopback datagram packets that readSdpPort registers;
     * stopMeeting clears them.
     */
    private LocalUdpUtil localUdpUtil;//本地存储udp数据包

    /**
     * Peers only, never the own uid, each with its server entry and a play state that is false
     * until its stream has been opened.
     */
    public ConcurrentHashMap<Integer,MeetingStateV2Bean> meetingGroupMap;//参会成员列表
    /**
     * Own participant description built by getMeetingUserInfoSSRC in the form
     * {uid:..,a_ssrc:..,v_ssrc:..,nodeid:..,pushid:..,pullid:..,role:..}; it is sent as payload of
     * the join (710) and exit (711) notices.
     */
    public StringBuilder meetingData;

    /**
     * Push/pull tuning values from the adduser response; null until then, so startMeeting checks
     * it before calling the V2 parameter methods.
     */
    private AddMeetingV2ResponseBean.SksconfBean sksconfBean;//穿透参数信息bean类

    /**
     * Casts the context, so only a MeetingV2Activity can own this helper. If
     * LocalUdpUtil.getInstance throws SocketException, the trace is printed and localUdpUtil stays
     * null.
     */
    public MeetingV2Helper(Context context) {
        mContext = (MeetingV2Activity) context;
        executorService = Executors.newSingleThreadExecutor();
        penetrateUtil = PenetrateUtil.getInstance();
        try {
            localUdpUtil = LocalUdpUtil.getInstance();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        meetingGroupMap = new ConcurrentHashMap<>();
    }

    //启动会议
    public void startMeeting() {
        // Runs after the stream info upload succeeds. Push and pull parameters and encoder
        // settings are set before the push is created, and the member query last, because its
        // callback creates the pull and starts playback. Without sksconfBean nothing starts.
        if (sksconfBean != null){
            exeNativeSksPushParaLevelV2();
            exeNativeSksPullParaLevelV2();
            if (mContext.chatType == 1){
                exeNativeSetVideoEncodeParam();
            }
            exeNativeSetAudioEncodeParam();
            exeNativeSksMeetingCreatePush(serverIP, serverPort, pushid);// 创建会议push
            getMeetingUserInfoSSRC();//获取会议成员信息
        }else {
            Log.d(TAG,"sksconfBean null...");
        }
    }

    //停止参会 exitMeeting 接口之前
    public void stopMeeting() {
        // Clears the meeting flag and queued packets and stops activity sending first, then
        // removes the native push and pull, then sends RTCP BYE before destroying each RTP
        // session, since the handle is gone after destroy.
        isMeeting = false;
        //清空所有的包
        localUdpUtil.exitRemoveAllPacket();
        mContext.tempSetNoSend();
        //delete push     结束穿透会议
        exeNativeSksMeetingDeletePush(pushid);
        //delete pull     结束穿透会议
        exeNativeSksMeetingDeletePull(pullid);
        //结束音讯会话
        exeNativeRtpSessionSendByePacketAudio();
        //删除音频会话句柄
        exeNativeDestroyRtpSessionAudio();
        if (mContext.chatType == 1) {
            //结束视频会话
            exeNativeRtpSessionSendByePacketVideo();
            //删除视频会话句柄
            exeNativeDestroyRtpSessionVideo();
        }
        // After shutdownNow this executor rejects new tasks, so the helper cannot run executor
        // work again once a meeting has stopped; the handles are zeroed so later wrapper calls do
        // not reuse destroyed sessions.
        executorService.shutdownNow();
        rtpVideoSessionHandler = 0;
        rtpAudioSessionHandler = 0;
        //退出参会，通知会议列表中的每个成员
        for (final Map.Entry entry : meetingGroupMap.entrySet()){
            mContext.meetingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 参会类型：711-退出会议
                    EventBus.getDefault().post(new MsgTypeGroupCallBean(711,entry.getKey() + "", meetingData.toString(), mContext.chatType + "" , false));
                }
            }, 100);
        }

    }

    /**
     * Uses the fixed window, fec and level fields (128, 128, 1, 0, 5), unlike the V2 variant.
     */
    public int exeNativeSksPushParaLevel() {
        return penetrateUtil.nativeSksPushParaLevel(sendwin, recvwin, fec, fecfs, level);
    }

    public int exeNativeSksPushParaLevelV2(){
        // Every sksconf value is a string parsed with Integer.parseInt, so a null sksconfBean or a
        // non-numeric field throws; fec and fecfs are narrowed to char. The pull variant below
        // reads the play* fields the same way.
        return penetrateUtil.nativeSksPushParaLevelV2(Integer.parseInt(sksconfBean.getPushsendwin()), Integer.parseInt(sksconfBean.getPushrecvwin()), (char) Integer.parseInt(sksconfBean.getPush_fec()), (char) Integer.parseInt(sksconfBean.getPush_fecfs()), Integer.parseInt(sksconfBean.getPush_nodelay()), Integer.parseInt(sksconfBean.getPush_flush()), Integer.parseInt(sksconfBean.getPush_resend()), Integer.parseInt(sksconfBean.getPush_nocwnd()));
    }

    public int exeNativeSksPullParaLevel() {
        return penetrateUtil.nativeSksPullParaLevel(sendwin, recvwin, fec, fecfs, level);
    }

    public int exeNativeSksPullParaLevelV2(){
        return penetrateUtil.nativeSksPullParaLevelV2(Integer.parseInt(sksconfBean.getPlaysendwin()), Integer.parseInt(sksconfBean.getPlayrecvwin()), (char) Integer.parseInt(sksconfBean.getPlay_fec()), (char) Integer.parseInt(sksconfBean.getPlay_fecfs()), Integer.parseInt(sksconfBean.getPlay_nodelay()), Integer.parseInt(sksconfBean.getPlay_flush()), Integer.parseInt(sksconfBean.getPlay_resend()), Integer.parseInt(sksconfBean.getPlay_nocwnd()));
    }

    public long exeNativeCreateRtpSessionVideo() {
        // Video session uses payload type 96, v_ssrc and local port 30000; the audio one uses 97,
        // a_ssrc and 30002. The same payload type is passed again on destroy. The handle is also
        // handed to the activity, so v_ssrc must already be set by addMeeting.
        rtpVideoSessionHandler = penetrateUtil.nativeCreateRtpSession(true, (byte) 96, v_ssrc, (short) video_local_port, 6000, true);
        mContext.tempSetHandlerV(rtpVideoSessionHandler);
        return rtpVideoSessionHandler;
    }

    public long exeNativeCreateRtpSessionAudio() {
        rtpAudioSessionHandler = penetrateUtil.nativeCreateRtpSession(true, (byte) 97, a_ssrc, (short) audio_local_port, 1024, true);
        mContext.tempSetHandlerA(rtpAudioSessionHandler);
        return rtpAudioSessionHandler;
    }

    /**
     * 用来往文件里写入 一条 sdp 格式的数据，并上传
     */
    public void saveLocalSdp(final boolean isOnlyAudio) {
        // Both ports must be non-zero even for an audio-only SDP, so this only works after a
        // successful join; the SDP is written on an io thread and uploaded from the main thread.
        if (verificationParams(a_port, v_port)) return;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                //v=0 SDP协议的版本号
                //s=aaa 会话名称
                String data;
                // Audio-only SDP carries the audio port at 16000 Hz; the full form also adds the
                // video port and the raw SPS/PPS bytes.
                if (isOnlyAudio){
                    data = SdpUtils.getSessionDescriptionOnlyAudio("0",
                            "aaa",
                            serverIP,
                            a_port + "",
                            16000);
                }else {
                    data = SdpUtils.getSessionDescription("0",
                            "aaa",
                            serverIP,
                            a_port + "",
                            16000,
                            v_port + "",
                            mSps,
                            mPps);
                }
                //将data写入文件中 文件名为：LOCAL_MEETING_SDP
                SdpUtils.saveFile(data, LOCAL_MEETING_SDP);
                // uploadSDP reads the same file name from the external storage root, so both ends
                // must keep LOCAL_MEETING_SDP. Any error in this block is logged and shown as a
                // toast, and then no upload happens.
                Log.d(TAG, "生成本地 sdp ---> " + data);
                emitter.onNext(true);
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mContext.<Boolean>bindAutoDispose())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean bool) throws Exception {

                        Log.d(TAG, "生成本地 sdp ---> ");
                        //上传之前创建的sdp文件
                        uploadSDP(uId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);

                        Toast.makeText(mContext, "创建本地sdp失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reads mSps.length and mPps.length, so both arrays must be set before this runs; startMeeting
     * calls it only when the activity's chatType is 1.
     */
    public int exeNativeSetVideoEncodeParam() {
        return penetrateUtil.nativeSetVideoEncodeParam(mSps, mSps.length, mPps, mPps.length);
    }

    public int exeNativeSetAudioEncodeParam() {
        // One channel at 16000 Hz, the same values uploadStreaminfo advertises and the SDP uses.
        return penetrateUtil.nativeSetAudioEncodeParam(1, 16000);
    }

    public long exeNativeSksMeetingCreatePush(String sksServAddress, int sksServPort, int pushId) {
        // Creates the native push to the meeting server for pushId and also hands pushId to the
        // activity.
        long ret = penetrateUtil.nativeSksMeetingCreatePush(sksServAddress, sksServPort, pushId, 0, "", 0, 0, 0, 2);
        mContext.tempSetPushId(pushId);
        return ret;
    }

    public int exeNativeSksMeetingDeletePush(int pushId) {
        // The second argument 2 is the same value passed when the push and pull are created and
        // deleted.
        return penetrateUtil.nativeSksMeetingDeletePush(pushId, 2);
    }

    //将rtp's dst和 resender设置为 127.0.0.1:5000  目的是发包
    public int exeNativeRtpSessionAddDestinationVideo() {
        return penetrateUtil.nativeRtpSessionAddDestination(rtpVideoSessionHandler, "127.0.0.1", (short) 5000);
    }

    //将rtp's dst和 resender设置为 127.0.0.1:5002 目的是发包
    public int exeNativeRtpSessionAddDestinationAudio() {
        return penetrateUtil.nativeRtpSessionAddDestination(rtpAudioSessionHandler, "127.0.0.1", (short) 5002);
    }

    public int exeNativeRtpSessionPollVideo() {
        // Polls the stored session handle; with the handle at 0 after stopMeeting the call targets
        // no session.
        return penetrateUtil.nativeRtpSessionPoll(rtpVideoSessionHandler);
    }

    public int exeNativeRtpSessionPollAudio() {
        return penetrateUtil.nativeRtpSessionPoll(rtpAudioSessionHandler);
    }

    public long exeNativeSksMeetingCreatePull(String sksServAddress, int sksServPort, int pullId, int playerCount, int[] pushId, int[] nodeId) {
        // pushId and nodeId are parallel arrays of playerCount entries, one pair per peer to
        // attach under pullId.
        return penetrateUtil.nativeSksMeetingCreatePull(sksServAddress, sksServPort, pullId, playerCount, pushId, nodeId, 2);
    }

    public long exeNativeSksMeetingDeletePull(int streamPullId) {
        return penetrateUtil.nativeSksMeetingDeletePull(streamPullId, 2);
    }

    public int exeNativeRtpSessionSendByePacketAudio() {
        // BYE is sent on the still-live handle, which is why stopMeeting calls it before destroy.
        return penetrateUtil.nativeRtpSessionSendByePacket(rtpAudioSessionHandler);
    }

    public int exeNativeRtpSessionSendByePacketVideo() {
        return penetrateUtil.nativeRtpSessionSendByePacket(rtpVideoSessionHandler);
    }

    public int exeNativeDestroyRtpSessionAudio() {
        return penetrateUtil.nativeDestroyRtpSession(rtpAudioSessionHandler, (byte) 97);
    }

    public int exeNativeDestroyRtpSessionVideo() {
        return penetrateUtil.nativeDestroyRtpSession(rtpVideoSessionHandler, (byte) 96);
    }

    public int exeNativeSksAllSessionClose(int type) {
        return penetrateUtil.nativeSksAllSessionClose(type);
    }


    /********************************* retrofit 交互 ***********************************************/

    /**
     * 创建会议
     */
    public void createMeeting(int uId, final String groupId, final List<MeetingUserInfo> meetingUserInfoList, final int chatType) {
        // Step one of the creator's path: asks the server for a new meeting, and on code 200 sends
        // the 700 invitation, joins it itself and reports the meeting id to the activity. Any
        // other code or a request error sends the "create failed" error message.
        chatTypeHelper = chatType;
        RetrofitFactory.getRetrofit()
                .create(MeetingV2Api.class)
                .createMeeting("create", uId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mContext.<CreateMeetingV2ResponseBean>bindAutoDispose())
                .subscribe(new Consumer<CreateMeetingV2ResponseBean>() {
                    @Override
                    public void accept(CreateMeetingV2ResponseBean responseBean) throws Exception {

                        if ("200".equals(responseBean.getCode())) {

                            Log.d(TAG, "创建会议成功 ---> ");
                            meetId = Integer.parseInt(responseBean.getMeetid());

                            //1.1.构造参会AV消息体
                            final StringBuilder meetingData = new StringBuilder();
                            // Shadows the meetingData field; the invitation carries this list of
                            // uids. Example: meetId 42 with uids 7, 8, 9 gives
                            // {meetingRoomId:42,meetingListId:7-8-9}; an empty list gives
                            // {meetingRoomId:42,meetingListId:}.
                            meetingData.append("{meetingRoomId:" + meetId+",meetingListId:");
                            for (int i = 0;i<meetingUserInfoList.size();i++){
                                if (i == meetingUserInfoList.size()-1){
                                    meetingData.append(meetingUserInfoList.get(i).getUid());
                                }else {
                                    meetingData.append(meetingUserInfoList.get(i).getUid()+"-");
                                }
                            }
                            meetingData.append("}");
                            Log.i(TAG, "meetingData -- = " + meetingData);

                            //1.2.构造自己参会的消息通知，跳转参会界面，收到该消息后，自己也会 跳转 其他人也会收到该消息 也会 跳转
                            mContext.meetingHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //发消息告诉对方，自己要开始进行会话啦  参会类型：700-发送参会(创建方)-true(表示自己发的通知) 自己也会收到该消息
                                    EventBus.getDefault().post(new MsgTypeGroupCallBean(700,groupId, meetingData.toString(), chatType + "" , true));
                                }
                            }, 100);

                            //1.3.从服务器获取会议信息，正式参会
                            addMeeting(uId, meetId, chatTypeHelper);
                            // Sent right after addMeeting is started, so the activity learns the
                            // meeting id without waiting for the join answer.
                            Message message = new Message();
                            message.what = MeetingV2Activity.MEETING_HANDLER_WHAT_MEETID;
                            Bundle bundle = new Bundle();
                            bundle.putInt("meetid",meetId);
                            message.setData(bundle);
                            mContext.meetingHandler.sendMessage(message);

                        } else {

                            mContext.meetingHandler.sendMessage(getErrorMessage("创建会议失败"));

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {

                        ErrorAction.print(throwable);

                        mContext.meetingHandler.sendMessage(getErrorMessage("创建会议失败"));
                    }
                });

    }

    /**
     * 加入会议
     *
     * @param uId
     * @param meetId
     */
    public void addMeeting(final int uId, final int meetId,final int chatType) {
        // Stores uId and meetId before the request so later steps (stream info, member query,
        // exit) use them; a zero for either shows a toast and stops here.
        if (verificationParams(uId, meetId)) return;
        this.uId = uId;
        this.meetId = meetId;
        chatTypeHelper = chatType;
        RetrofitFactory.getRetrofit()
                .create(MeetingV2Api.class)
                .addMeeting("adduser", uId, uId, 0,meetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mContext.<AddMeetingV2ResponseBean>bindAutoDispose())
                .subscribe(new Consumer<AddMeetingV2ResponseBean>() {
                    @Override
                    public void accept(AddMeetingV2ResponseBean addMeetingResponseBean) throws Exception {

                        // Both 200 and 201 count as joined; any other code sends "join failed" and
                        // clears isMeeting.
                        if ("200".equals(addMeetingResponseBean.getCode()) || "201".equals(addMeetingResponseBean.getCode())) {

                            //加入会议成功
                            isMeeting = true;
                            Log.d(TAG, "加入会议成功 ---> ");

                            serverIP = addMeetingResponseBean.getServerip();
                            serverPort = addMeetingResponseBean.getServerport();

                            a_ssrc = addMeetingResponseBean.getA_ssrc();
                            v_ssrc = addMeetingResponseBean.getV_ssrc();

                            // ssrc 奇数换 偶数
                            a_port = a_ssrc % 2 == 1 ? a_ssrc - 1 : a_ssrc;
                            // SSRCs become even ports: odd audio rounds down, odd video rounds up.
                            // Example: a_ssrc 12345 gives 12344 and v_ssrc 12345 gives 12346, so
                            // the two never share a port pair.
                            v_port = v_ssrc % 2 == 1 ? v_ssrc + 1 : v_ssrc;
                            // Ports below 1024 are moved up by 10000, e.g. 500 becomes 10500.
                            a_port = a_port < 1024 ? a_port + 10000 : a_port;
                            v_port = v_port < 1024 ? v_port + 10000 : v_port;

                            nodeid = addMeetingResponseBean.getNodeid();
                            pushid = addMeetingResponseBean.getPushid();
                            pullid = addMeetingResponseBean.getPullid();
                            // chatType 0 uploads audio-only stream info; any other value includes
                            // video.
                            sksconfBean = addMeetingResponseBean.getSksconf();

                            // 上传streamInfo，包含本地Pushid和NodeId参数
                            uploadStreaminfo(chatType == 0 ? true : false);

                        } else {

                            mContext.meetingHandler.sendMessage(getErrorMessage("加入会议失败"));

                            isMeeting = false;

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {

                        ErrorAction.print(throwable);

                        mContext.meetingHandler.sendMessage(getErrorMessage("加入会议失败"));
                    }
                });
    }

    /**
     * 获取会议成员列表
     */
    public void getMeetingUserInfoSSRC() {

        // Fetches all participants and builds meetingData for the own uid. For more than one
        // participant it registers new peers and opens their streams, then always attaches all
        // peers' push/node ids to the own pull.
        if (verificationParams(uId, meetId)) return;

        RetrofitFactory.getRetrofit()
                .create(MeetingV2Api.class)
                .getMeetingUserInfoSSRC("getuser", uId, meetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mContext.<MeetingResponseBean<UserSSRCV2Bean>>bindAutoDispose())
                .subscribe(new Consumer<MeetingResponseBean<UserSSRCV2Bean>>() {
                    @Override
                    public void accept(MeetingResponseBean<UserSSRCV2Bean> userResponseBean) throws Exception {

                        if ("200".equals(userResponseBean.getCode())) {

                            List<UserSSRCV2Bean> userSSRCBeanList = userResponseBean.getData();

                            //参会PushId
                            List<Integer> pushid_group = new ArrayList<>();

                            //参会NodeId
                            List<Integer> nodeid_group = new ArrayList<>();

                            // Rebuilt on every query; if the own uid is missing from the list it
                            // stays empty, and the 710 and 711 notices then carry an empty string.
                            meetingData = new StringBuilder();

                            // First pass only serializes the own entry; peers are handled in the
                            // second pass, so meetingData is complete before any 710 notice runs.
                            for (int i = 0; i < userSSRCBeanList.size(); i++) {
                                //拿到每个对象
                                UserSSRCV2Bean userSSRCV2Bean = userSSRCBeanList.get(i);
                                //每一个人的 uid
                                int ergodic_uid = Integer.parseInt(userSSRCV2Bean.getUid());
                                //先获取自己的在线信息
                                if (ergodic_uid == uId) {
                                    //meetingData参会双端信息
                                    meetingData.append("{uid:" + userSSRCV2Bean.getUid()+",");
                                    meetingData.append("a_ssrc:" + userSSRCV2Bean.getA_ssrc()+",");
                                    meetingData.append("v_ssrc:" + userSSRCV2Bean.getV_ssrc()+",");
                                    meetingData.append("nodeid:" + userSSRCV2Bean.getNodeid()+",");
                                    meetingData.append("pushid:" + userSSRCV2Bean.getPushid()+",");
                                    meetingData.append("pullid:" + userSSRCV2Bean.getPullid()+",");
                                    meetingData.append("role:" + userSSRCV2Bean.getRole()+"}");
                                }
                            }
                            // Zero entries sends an error; one entry is only the own user. In both
                            // cases the code still falls through and creates the pull with a count
                            // of 0.
                            if (userSSRCBeanList.size() == 0) {
                                // 获取参与会议uid失败
                                mContext.meetingHandler.sendMessage(getErrorMessage("获取参与会议UID失败"));
                            } else if (userSSRCBeanList.size() == 1) {
                                //只有一个人的时候
                            } else {
                                //有非一个人
                                for (int ergodic = 0; ergodic < userSSRCBeanList.size(); ergodic++) {

                                    //拿到每个对象
                                    UserSSRCV2Bean userSSRCV2Bean = userSSRCBeanList.get(ergodic);
                                    //每一个人的 uid
                                    final int ergodic_uid = Integer.parseInt(userSSRCV2Bean.getUid());
                                    //大于1个人的组中 不是用户本人的 uid
                                    if (ergodic_uid != uId) {
                                        // 非自己的 uid 不在meetingGroupMap里面，才创建
                                        if (meetingGroupMap.get(ergodic_uid) == null) {
                                            // Only uids not yet in the map get an entry and a 710
                                            // notice, so a repeat query does not notify the same
                                            // peer twice. The notice runs after 1000 ms and reads
                                            // the meetingData field at that moment.
                                            MeetingStateV2Bean meetingStateBean = new MeetingStateV2Bean();
                                            meetingStateBean.setUserSSRCV2Bean(userSSRCV2Bean);
                                            meetingStateBean.setPlayState(false);
                                            meetingGroupMap.put(ergodic_uid,meetingStateBean);

                                            //切换会议通知
                                            mContext.meetingHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //发消息告诉对方，自己要开始进行会话啦  参会类型：710--自己进入(被请求方)-false(表示不是自己发的通知)
                                                    EventBus.getDefault().post(new MsgTypeGroupCallBean(710,ergodic_uid+"",meetingData.toString(), mContext.chatType + "" , false));
                                                }
                                            }, 1000);
                                        }

                                        //拿到非用户本人的 pushid & nodeid
                                        pushid_group.add(Integer.parseInt(userSSRCV2Bean.getPushid()));
                                        nodeid_group.add(Integer.parseInt(userSSRCV2Bean.getNodeid()));
                                    }
                                }

                                // Opens streams for every peer whose play state is still false;
                                // this starts before the pull is created below.
                                startSDP();
                            }

                            //换成int数组 匹配android穿透方法
                            int[] pushids = new int[pushid_group.size()];
                            // Example: participants 7 (self), 8 and 9 give two entries, the push
                            // and node ids of 8 and 9, and a player count of 2.
                            int[] nodeids = new int[pushid_group.size()];
                            // One slot per peer; pushid_group.size() is passed as the count.
                            for (int push = 0; push < pushid_group.size(); push++) {
                                pushids[push] = pushid_group.get(push);
                                nodeids[push] = nodeid_group.get(push);
                            }
                            //将会议中人员 加入到 pullid 之下
                            exeNativeSksMeetingCreatePull(serverIP, serverPort, pullid, pushid_group.size(), pushids, nodeids);// 创建会议pull

                        } else {

                            mContext.meetingHandler.sendMessage(getErrorMessage("获取参与会议UID失败" + userResponseBean.getCode()));

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {

                        ErrorAction.print(throwable);

                        Toast.makeText(mContext, throwable.toString(), Toast.LENGTH_SHORT).show();

                        mContext.meetingHandler.sendMessage(getErrorMessage("获取参与会议UID失败"));
                    }
                });
    }

    /**
     * 退出会议
     */
    public void exitMeeting(final int uId) {

        // Needs the meetId from the join; with either id at 0 nothing is torn down.
        if (verificationParams(uId, meetId)) return;

        // Local media is stopped before the server request, so it ends even when deluser fails.
        stopMeeting();

        RetrofitFactory.getRetrofit()
                .create(MeetingV2Api.class)
                .exitMeeting("deluser", uId, meetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mContext.<ExitMeetingBean>bindAutoDispose())
                .subscribe(new Consumer<ExitMeetingBean>() {
                    @Override
                    public void accept(ExitMeetingBean exitMeetingBean) throws Exception {

                        if ("200".equals(exitMeetingBean.getCode())) {

                            Toast.makeText(mContext, "退出会议成功", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "退出会议成功 ---> ");
                            // The local SDP folder for this meeting is removed only on a 200
                            // answer.
                            deleteFolder(meetId);

                        } else {

                            mContext.meetingHandler.sendMessage(getErrorMessage("退出会议失败"));

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {

                        ErrorAction.print(throwable);

                        mContext.meetingHandler.sendMessage(getErrorMessage("退出会议失败"));

                    }
                });

    }

    public void getOtherUserSdp(final int otherUid, final UserSSRCV2Bean userSSRCV2Bean) {
        // Observes on an io thread because the callback does blocking file writes; results reach
        // the activity only through meetingHandler messages.
        RetrofitFactory.getRetrofit()
                .create(MeetingV2Api.class)
                .downloadSDP(otherUid, meetId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .as(mContext.<ResponseBody>bindAutoDispose())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {

                        writeResponseBodyToDisk(body, otherUid, meetId, userSSRCV2Bean);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    /**
     * 上传本地生成的 sdp
     *
     * @param uId
     */
    public void uploadSDP(int uId) {
        // Reads the SDP file written by saveLocalSdp into a buffer sized by available(); if
        // opening or reading throws, a toast shows the message and no upload happens. The stream
        // is closed in finally either way.
        if (verificationParams(uId, meetId)) return;
        RequestBody requestBody;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(Environment.getExternalStorageDirectory() + "/", LOCAL_MEETING_SDP));
            byte[] bytes = new byte[inputStream.available()];
            while (inputStream.read(bytes) != -1) {
            }
            requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // A non-200 code or a request error sends the "upload sdp failed" error message.
        RetrofitFactory.getRetrofit()
                .create(MeetingV2Api.class)
                .uploadSDP(uId, meetId, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mContext.<MeetingResponseBean>bindAutoDispose())
                .subscribe(new Consumer<MeetingResponseBean>() {
                    @Override
                    public void accept(MeetingResponseBean meetResponseBean) throws Exception {

                        if ("200".equals(meetResponseBean.getCode())) {

                            Log.d(TAG, "上传sdp成功 ---> ");

                        } else {

                            Log.d(TAG, "上传sdp失败 ---> ");

                            mContext.meetingHandler.sendMessage(getErrorMessage("上传sdp失败"));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {

                        ErrorAction.print(throwable);

                        mContext.meetingHandler.sendMessage(getErrorMessage("上传sdp失败"));

                    }
                });
    }

    public void getOtherUserStreamInfo(final int otherUid, UserSSRCV2Bean userSSRCV2Bean) {
        // Fetches a peer's stream description and asks the activity to open a player for it. The
        // callback runs on an io thread.
        RetrofitFactory.getRetrofit()
                .create(MeetingV2Api.class)
                .downloadStreaminfo(otherUid, meetId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .as(mContext.<StreamInfo>bindAutoDispose())
                .subscribe(new Consumer<StreamInfo>() {
                    @Override
                    public void accept(StreamInfo streamInfo) throws Exception {

                        Message message = new Message();
                        message.what = MeetingV2Activity.MEETING_HANDLER_WHAT_OPENIJK;
                        Bundle bundle = new Bundle();

                        String bind_address = serverIP + ":" + serverPort;
                        String path = "mlive://" + bind_address + "/play?" +
                                "pushid=" + streamInfo.getPushid()
                                + "&nodeid=" + streamInfo.getNodeid()
                                + "&hasaudio=" + streamInfo.getHasaudio()
                                + "&audiocodec=" + streamInfo.getAudiocodec()
                                + "&samplerate=" + streamInfo.getSamplerate()
                                + "&channels=" + streamInfo.getChannels()
                                + "&audiobits=" + streamInfo.getAudiobits()
                                + "&hasvideo=" + streamInfo.getHasvideo()
                                + "&videocodec=" + streamInfo.getVideocodec()
                                + "&width=" + streamInfo.getWidth()
                                + "&height=" + streamInfo.getHeight()
                                + "&fps=" + streamInfo.getFps()
                                + "&pullid=" + pullid;
                        bundle.putString("PATH", path);
                        bundle.putInt("USERID", otherUid);
                        bundle.putInt("MEETID", meetId);
                        bundle.putInt("hasaudio", streamInfo.getHasaudio());//是否有音频流
                        bundle.putInt("hasvideo", streamInfo.getHasvideo());//是否有视频流
                        bundle.putInt("pushid", streamInfo.getPushid());
                        //保存player的参数
                        penetrateUtil.nativeSksSetPlayerData(streamInfo.getHasaudio(), streamInfo.getHasvideo(), streamInfo.getPushid());
                        message.setData(bundle);
                        mContext.meetingHandler.sendMessage(message);

                        // Marks the peer as playing so later startSDP runs skip it; a peer removed
                        // meanwhile is ignored.
                        if (meetingGroupMap.get(otherUid) != null){
                            meetingGroupMap.get(otherUid).setPlayState(true);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorAction.print(throwable);
                    }
                });
    }

    public void uploadStreaminfo(boolean isOnlyAudio) {
        // Describes the own push for peers; video fields are only set when not audio-only (H.264,
        // 176x176 at 15 fps with the SPS/PPS strings). Audio is always AAC, 16000 Hz, one channel,
        // 16 bits.
        StreamInfo streamInfo = new StreamInfo();
        streamInfo.setPushid(pushid);
        streamInfo.setNodeid(nodeid);
        if (!isOnlyAudio){
            streamInfo.setHasvideo(1);// 是否有视频流
            streamInfo.setVideocodec("h264");
            streamInfo.setWidth(176);
            streamInfo.setHeight(176);
            streamInfo.setFps(15);
            streamInfo.setSps(mSpsString);
            streamInfo.setPps(mPpsString);
        }
        streamInfo.setHasaudio(1);
        streamInfo.setAudiocodec("aac");
        streamInfo.setSamplerate(16000);
        streamInfo.setChannels(1);
        streamInfo.setAudiobits(16);
        String json = GsonUtilsLib.getGson().toJson(streamInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The user id sent here is parsed from SPUtil, not taken from the uId field, and must be
        // numeric.
        RetrofitFactory.getRetrofit()
                .create(MeetingV2Api.class)
                .uploadStreaminfo(SPUtil.getInstance().getCorpid(), Integer.parseInt(SPUtil.getInstance().getUid()), meetId, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mContext.<MeetingResponseBean>bindAutoDispose())
                .subscribe(new Consumer<MeetingResponseBean>() {
                    @Override
                    public void accept(MeetingResponseBean responseBean) throws Exception {

                        // Only a 200 answer continues the join chain into startMeeting; otherwise
                        // the chain stops with an error message.
                        if ("200".equals(responseBean.getCode())) {
                            Log.d(TAG, "上传streamInfo success ---> ");
                            //开始会议
                            startMeeting();
                        } else {
                            Log.d(TAG, "上传streamInfo fail ---> ");

                            mContext.meetingHandler.sendMessage(getErrorMessage("上传streamInfo失败"));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {

                        ErrorAction.print(throwable);

                        mContext.meetingHandler.sendMessage(getErrorMessage("上传streamInfo失败"));

                    }
                });
    }

    /**
     * 重置会议参数
     */
    public void exeNativeSksResetPlayerData(int pushId) {
        penetrateUtil.nativeSksResetPlayerData(pushId);
    }

    public void exeNativeSksResetPlayersData() {
        penetrateUtil.nativeSksResetPlayersData();
    }

    //获取参加会议中人员的流信息，开播
    private void startSDP() {
        // Starts a stream-info download for each peer whose play state is still false; peers
        // already marked playing are skipped.
        for (final Map.Entry entry : meetingGroupMap.entrySet()) {
            int uid = (int) entry.getKey();
            MeetingStateV2Bean meetingStateBean = (MeetingStateV2Bean) entry.getValue();
            if (!meetingStateBean.isPlayState()) {
                getOtherUserStreamInfo(uid, meetingStateBean.getUserSSRCV2Bean());
            }
        }
    }


    /********************************* 通用方法 ***********************************************/

    /**
     * 参数验证
     *
     * @param params
     * @return 有参数为0时返回true
     */
    private boolean verificationParams(int... params) {
        // Example: (5, 42) returns false; (5, 0) shows the toast and returns true, and the caller
        // returns without doing anything.
        for (int i : params) {
            if (i == 0) {
                Toast.makeText(mContext, "参数验证错误", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "参数验证错误 ---> ");
                return true;
            }
        }
        return false;
    }

    /**
     * 删除会议对应的本地文件夹
     *
     * @param meetId
     */
    public void deleteFolder(int meetId) {
        // Deletes only the files directly inside the meeting folder and then the folder;
        // File.delete fails on a folder that still has entries.
        final File meetingFile = new File(mContext.getExternalFilesDir(null) + File.separator + MEETING + File.separator + meetId);
        if (meetingFile.exists()) {
            File[] children = meetingFile.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            meetingFile.delete();
        }
    }

    /**
     * 在应用外部存储的 Meeting/会议id 目录下创建文件，写入sdp文件内容
     *
     * @param body
     * @param userId
     * @return
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, final int userId, int meetId, UserSSRCV2Bean userSSRCV2Bean) {
        File file = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            try {
                Log.d("writeResponseBodyToDisk", "Thread name = " + Thread.currentThread().getName() + ", id = " + Thread.currentThread().getId() );
                // Creates Meeting and then Meeting/<meetId> one level at a time with mkdir, so the
                // parent must exist before the child.
                File rootFile = new File(mContext.getExternalFilesDir(null) + File.separator + MEETING);
                if (!rootFile.exists()) {
                    rootFile.mkdir();
                }
                File meetFile = new File(mContext.getExternalFilesDir(null) + File.separator + MEETING + File.separator + meetId);
                if (!meetFile.exists()) {
                    meetFile.mkdir();
                }
                file = new File(mContext.getExternalFilesDir(null) + File.separator + MEETING + File.separator + meetId + File.separator + userId + ".sdp");
                // An older copy is deleted so the file is rewritten from scratch for this peer.
                if (file.exists()) {
                    file.delete();
                }
                // Copies the body in 4096-byte chunks; the streams are closed in the inner finally
                // even when a read or write throws.
                byte[] fileReader = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);

                    // Each chunk is parsed on its own for ports, so the audio and video lines must
                    // fall inside the same chunk.
                    readSdpPort(new String(fileReader, 0, read), userId, meetId, userSSRCV2Bean);

                }
                outputStream.flush();
                // Asks the activity to open a player on the saved SDP file path, then marks the
                // peer playing.
                Message message = new Message();
                message.what = MeetingV2Activity.MEETING_HANDLER_WHAT_OPENIJK;
                Bundle bundle = new Bundle();
                bundle.putString("PATH", mContext.getExternalFilesDir(null) + File.separator + MEETING + File.separator + meetId + File.separator + userId + ".sdp");
                bundle.putInt("USERID", userId);
                bundle.putInt("MEETID", meetId);
                message.setData(bundle);
                mContext.meetingHandler.sendMessage(message);

                if (meetingGroupMap.get(userId) != null){
                    meetingGroupMap.get(userId).setPlayState(true);
                }

                return true;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Any IOException, including one from closing the streams, makes the method return
            // false and skips the open-player message.
            return false;
        }
    }

    // 读取 sdp 内的 port
    private void readSdpPort(String sdpStr, final int userId, int meetId, UserSSRCV2Bean userSSRCV2Bean) {

        // Audio port is taken between "m=audio" and the first "RTP/AVP"; video port between
        // "m=video" and the last "RTP/AVP", so the audio line must precede the video line.
        int a_port_begin = sdpStr.indexOf("m=audio");
        int a_port_end = sdpStr.indexOf("RTP/AVP");

        int v_port_begin = sdpStr.indexOf("m=video");
        int v_port_end = sdpStr.lastIndexOf("RTP/AVP");
        try {

            byte[] buf = new byte[2048];

            // 7 is the length of "m=audio". Example: "m=audio 40000 RTP/AVP 97" gives " 40000 ",
            // trimmed to 40000. A missing marker gives -1 and substring throws into the catch.
            int a_rtpport = Integer.parseInt(sdpStr.substring(a_port_begin + 7, a_port_end).trim());

            DatagramPacket audio_rtpdatagramPacket = new DatagramPacket(buf, buf.length, InetAddress.getByName("127.0.0.1"), a_rtpport);
            localUdpUtil.putRtpDatagramPacket(Integer.parseInt(userSSRCV2Bean.getA_ssrc()), audio_rtpdatagramPacket);
            DatagramPacket audio_rtcpdatagramPacket = new DatagramPacket(buf, buf.length, InetAddress.getByName("127.0.0.1"), a_rtpport + 1);
            localUdpUtil.putRtcpDatagramPacket(Integer.parseInt(userSSRCV2Bean.getA_ssrc()), audio_rtcpdatagramPacket);

            // Parsed after audio is registered, so an SDP without a video line still leaves the
            // audio packets in place before the exception is logged.
            int v_rtpport = Integer.parseInt(sdpStr.substring(v_port_begin + 7, v_port_end).trim());

            DatagramPacket video_rtpdatagramPacket = new DatagramPacket(buf, buf.length, InetAddress.getByName("127.0.0.1"), v_rtpport);
            localUdpUtil.putRtpDatagramPacket(Integer.parseInt(userSSRCV2Bean.getV_ssrc()), video_rtpdatagramPacket);
            DatagramPacket video_rtcpdatagramPacket = new DatagramPacket(buf, buf.length, InetAddress.getByName("127.0.0.1"), v_rtpport + 1);
            localUdpUtil.putRtcpDatagramPacket(Integer.parseInt(userSSRCV2Bean.getV_ssrc()), video_rtcpdatagramPacket);

        } catch (Exception e) {
            Log.d(TAG, "读取sdp内的port错误");
        }

    }


    public void OnNewSource(final int pullId) {

        Log.d(TAG, "MeetingHelper-->OnNewSource ssrc = " + pullId);

        mContext.meetingHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public void meetingAddUserJoin(final UserSSRCV2Bean userSSRCV2Bean){//有人加入会议

        // Called for a newly joined peer: its entry is put (replacing any entry for the same uid),
        // its push/node id is added to the own pull as one player, and startSDP opens every peer
        // not yet playing.
        MeetingStateV2Bean meetingStateBean = new MeetingStateV2Bean();
        meetingStateBean.setUserSSRCV2Bean(userSSRCV2Bean);
        meetingStateBean.setPlayState(false);
        meetingGroupMap.put(Integer.parseInt(userSSRCV2Bean.getUid()), meetingStateBean);

        int[] pushids = new int[]{Integer.parseInt(userSSRCV2Bean.getPushid())};
        int[] nodeids = new int[]{Integer.parseInt(userSSRCV2Bean.getNodeid())};

        penetrateUtil.nativeSksMeetingAddPull(pullid,1,pushids,nodeids);
        startSDP();
    }

    public void meetingDeleUserQuit(final UserSSRCV2Bean userSSRCV2Bean){//有人退出会议

        // ConcurrentHashMap.remove(key, value) removes only when the stored value equals this
        // newly built bean; the peer's push/node id is then removed from the own pull.
        MeetingStateV2Bean meetingStateBean = new MeetingStateV2Bean();
        meetingStateBean.setUserSSRCV2Bean(userSSRCV2Bean);
        meetingGroupMap.remove(Integer.parseInt(userSSRCV2Bean.getUid()), meetingStateBean);

        int[] pushids = new int[]{Integer.parseInt(userSSRCV2Bean.getPushid())};
        int[] nodeids = new int[]{Integer.parseInt(userSSRCV2Bean.getNodeid())};

        penetrateUtil.nativeSksMeetingDelPull(pullid,1,pushids,nodeids);
        // Any playing entry whose audio or video SSRC matches the leaving peer is removed, and the
        // activity gets OTHER_EXIT with that uid and the leaver's pushid; removing during this
        // iteration is allowed by ConcurrentHashMap.
        for (final Map.Entry entry : meetingGroupMap.entrySet()) {
            int uid = (int) entry.getKey();
            MeetingStateV2Bean meetStateBean = (MeetingStateV2Bean) entry.getValue();
            if (meetStateBean.isPlayState()) {
                if (meetStateBean.getUserSSRCV2Bean().getA_ssrc().equals( userSSRCV2Bean.getA_ssrc())
                        || meetStateBean.getUserSSRCV2Bean().getV_ssrc().equals( userSSRCV2Bean.getV_ssrc())){
                    meetingGroupMap.remove(uid);
                    //pushid的presession等相关删除掉
                    Message message = new Message();
                    message.what = MeetingV2Activity.MEETING_HANDLER_WHAT_OTHER_EXIT;
                    Bundle bundle = new Bundle();
                    bundle.putInt("removeUid",uid);
                    bundle.putInt("pushid",Integer.parseInt(userSSRCV2Bean.getPushid()));
                    message.setData(bundle);
                    mContext.meetingHandler.sendMessage(message);
                }
            }
        }
    }

    public void OnRemoveSource(final int pullId) {

        Log.d(TAG, "MeetingHelper -->OnRemoveSource ssrc = " + pullId);
    }

    /**
     * Every failure path builds its activity message here: what is MEETING_HANDLER_ERROR and the
     * text sits under the "error" key.
     */
    private Message getErrorMessage(String error) {
        Message message = new Message();
        message.what = MeetingV2Activity.MEETING_HANDLER_ERROR;
        Bundle errorBundle = new Bundle();
        errorBundle.putString("error", error);
        message.setData(errorBundle);
        return message;
    }

}
