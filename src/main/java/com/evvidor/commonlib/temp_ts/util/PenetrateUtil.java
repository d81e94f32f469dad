/*
 * Bridges Java code to the native library "pkcpsrv", which the static initializer loads before any
 * of the many native methods can run. The native declarations cover system setup, meeting and live
 * stream sessions, RTP sessions, IM messaging, contacts and groups, and education queries. The
 * plain Java methods pass incoming data onward: RTP and RTCP packets go to LocalUdpUtil, reports
 * and connection or hole-punch results become EventBus posts, and IM messages go to registered
 * listeners or to EventBus depending on their type. State shared between calls is the singleton
 * instance, the listener list built in the constructor, and a few static volatile flags.
 */
package com.evvidor.commonlib.temp_ts.util;

import android.util.Log;

import com.evvidor.commonlib.temp_ts.HolePunchEvent;
import com.evvidor.commonlib.temp_ts.ImConnectEvent;
import com.evvidor.commonlib.temp_ts.ImReceivedEvent;
import com.evvidor.commonlib.temp_ts.RRAudioEvent;
import com.evvidor.commonlib.temp_ts.RRVideoEvent;
import com.evvidor.commonlib.temp_ts.ReconnectionNativeInitEvent;
import com.evvidor.commonlib.temp_ts.RetryAudioRtpEvent;
import com.evvidor.commonlib.temp_ts.RetryVideoRtpEvent;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 内网穿透
 */
public class PenetrateUtil {

    private static final String TAG = "PenetrateUtil";

    /**
     * Set once in the constructor and never reassigned. It stays null if
     * LocalUdpUtil.getInstance() threw, which is why both packet-forwarding methods test it before
     * use.
     */
    private LocalUdpUtil localUdpUtil;
    /**
     * Always non-null after construction. Entries are only ever added, never removed, and null
     * entries are rejected on add. p2pImReceivedMsg iterates the list in the order listeners
     * registered.
     */
    private List<OnReceivedMsgListener> onReceivedMsgListeners; // IM消息监听列表

    public static final int PROTOCOL = 2;

    /**
     * The static volatile flags here can be written by one thread and read by another without
     * locking, because volatile makes each write visible to later reads on any thread.
     */
    public static volatile boolean canPush = false; // 是否可以push音视频

    public static volatile int pushid = -1;

    public static volatile boolean usePrivateProtocol = true;

    public static final int OBJ_TYPE_0 = 0;
    public static final int OBJ_TYPE_1 = 1;
    public static final int OBJ_TYPE_2 = 2;

    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, a thread could
     * see a non-null reference to an object whose constructor has not finished.
     */
    private static volatile PenetrateUtil instance;

    /**
     * The first null test skips the lock once the instance exists. The second test, made inside
     * the lock, stops two threads that both saw null from each building an object. The constructor
     * is public, so callers using new get separate objects with their own empty listener lists,
     * outside this singleton.
     */
    public static PenetrateUtil getInstance() {
        if (instance == null) {
            synchronized (PenetrateUtil.class) {
                if (instance == null)
                    instance = new PenetrateUtil();
            }
        }
        // Every call after the first returns the same object, so listeners added through it are
        // shared by all callers of getInstance.
        return instance;
    }

    /**
     * If LocalUdpUtil.getInstance() throws SocketException, the exception is only printed,
     * construction still completes and localUdpUtil stays null. The two RTP forwarding methods
     * below then skip forwarding.
     */
    public PenetrateUtil() {
        try {
            this.localUdpUtil = LocalUdpUtil.getInstance();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // The list is created after the try block, so it exists even when the UDP helper could not
        // be obtained. p2pImReceivedMsg relies on this.
        this.onReceivedMsgListeners = new ArrayList<>();
    }

    static {
        // Runs once, when the class is first initialized, before getInstance or the constructor
        // can execute. If the library cannot be found, the UnsatisfiedLinkError escapes class
        // initialization, and later uses of the class fail with NoClassDefFoundError.
        System.loadLibrary("pkcpsrv");
    }

    /**
     * 系统参数初始化
     */
    public native int nativeInitSystem(
            String net_type,    //网络环境
            String log_level,    //日志记录等级
            String log_path,    //日志路径
            int es,    //服务器sn加密标识
            String host,    //服务器ip地址
            String ppeer,    //服务器peer名称
            String prsa,    //服务器端私钥
            String uid,    //客户身份
            String pswd    //客户密码，uid和pswd用于身份校验
    );

    public native int nativeStopSystem();

    /**
     * Each byte array is passed together with a separate length int. The lengths go to the library
     * exactly as given, so callers must keep each one consistent with its array.
     */
    public native int nativeSetVideoEncodeParam(
            byte[] vencp,    //视频编码参数
            int vencp_len,    //视频编码参数长度
            byte[] vencp_w,
            int vencp_w_len
    );

    public native int nativeSetAudioEncodeParam(int framesize, int sample);    //音频编码参数

    /**
     * The create methods return a long, but the matching add, delete and parameter methods take an
     * int sessionId. A caller therefore passes the created value through an int.
     */
    public native long nativeSksMeetingCreatePull(
            String sks_param_1,    //服务器主机ip地址或者域名
            int sks_param_2,    //服务器侦听端口
            int obj_type,    //客户通信的播放对象
            int pull_id,
            int[] vpara,    //视频参数
            int[] apara,    //音频参数
            int pcmport
    );

    public native long nativeSksMeetingCreatePush(
            String sks_param_1,    //服务器主机ip地址或者域名
            int sks_param_2,    //服务器侦听端口
            int sks_param_3,
            int pull_id,
            String sks_param_5,
            int obj_type,    //客户通信的播放对象
            int vpara,
            int apara,
            int pcmport
    );

    public native int nativeSksMeetingAddPull(int sessionId, int pull_id, int[] vpara, int[] apara);

    public native int nativeSksMeetingDelPull(int sessionId, int pull_id, int[] vpara, int[] apara);

    public native int nativeSksMeetingDeletePull(int sessionId, int obj_type);

    public native int nativeSksMeetingDeletePush(int sessionId, int obj_type);

    public native long nativeSksLiveCreatePull(String sks_param_1, int sks_param_2, int obj_type, int pull_id);

    /**
     * Java char is an unsigned 16-bit type. The char parameters here and in the ParaLevel methods
     * can carry values from 0 to 65535, which is wide enough for video width and height.
     */
    public native long nativeSksLiveCreatePush(String sks_param_1, int sks_param_2, int sks_param_3, char sks_param_4,
                                               String sks_param_5, int obj_type, char sks_param_7, int sks_param_8);

    public native int nativeSksLiveDeletePull(int sessionId, int obj_type);

    public native int nativeSksLiveDeletePush(int sessionId);

    public native int nativeSksAllSessionClose(int sessionId);

    public native int nativeSksPushBitrateSet(int sessionId, int bitrate);

    public native int nativeSksVideocallRunInfo(int sessionId, int objType, byte[] path, int wh);

    public native int nativeSksNatConSetUid(int sessionId, String sipUid);

    public native int nativeSksNatConAddPeerSip(int sessionId, String connectUid, int objType);

    public native int nativeSksNatConRunCheck(int objType);

    public native String nativeSksNatConGetOwnSdp(int sessionId);

    public native int nativeSksPullParaLevel(int sessionId, int vpt, char vw, char vh, int vfps);

    public native int nativeSksPushParaLevel(int sessionId, int vpt, char vw, char vh, int vfps);

    public native int nativeSksPullParaLevelV2(int sessionId, int vpt, char vw, char vh, int vfps,
                                               int a_samplerate, int a_channum, int pcm_ch);

    public native int nativeSksPushParaLevelV2(int sessionId, int vpt, char vw, char vh, int vfps,
                                               int a_samplerate, int a_channum, int pcm_ch);

    /**
     * Timestamps for the session send methods are int, whereas the KCP RTP send methods below take
     * a long timestamp.
     */
    public native int nativeSksSendAacNalu(int sessionId, byte[] dat, int sz, int dts);

    public native int nativeSksSendH264Nalu(int sessionId, byte[] dat, int sz, int dts, int type);

    public native int nativeResetAudioEncodeParam();

    public native int nativeResetVideoEncodeParam();

    public native int nativeSksResetPlayerData(int obj_type);

    public native int nativeSksResetPlayersData();

    @Deprecated
    public native char nativeSksClientMsgSign(char type, char len, char crc);

    @Deprecated
    public native int nativeSksClientDataMsg(char skt, int sktype, byte[] msg, int msz);

    public native int nativeSksCommandSendMsg(int sessionId,byte[] command, int len);

    public native int nativeSksSetPlayerData(int obj_type, int send_type, int ms);


    /**
     * 创建rtc的session
     * @param is_push push或者pull
     * @param p_type:   payloadType 负载
     * @param isAddQuene :是否加入队列
     */
    public native long nativeCreateRtpSession(boolean is_push, byte p_type, int ssrc, short port, int framesize, boolean isAddQuene);

    /**
     * RTP sessions are identified by the long value from nativeCreateRtpSession, not by the int
     * session ids used by the Sks methods. A Java short only holds -32768 to 32767, so a port such
     * as 50000 must be passed as (short) 50000, which is -15536 but keeps the same low 16 bits.
     */
    public native int nativeRtpSessionAddDestination(long sessionId, String p_ip, short port);

    @Deprecated
    public native int nativeRtpSessionSendH264Nalu(long sessionId,  byte[] ptk, int data_len, int isKeyFrame, int timestamp);

    @Deprecated
    public native int nativeRtpSessionSendAacNalu(long sessionId,  byte[] ptk, int data_len);

    public native int nativeRtpSessionSendByePacket(long sessionId);

    public native int nativeRtpSessionPoll(long sessionId);

    /**
     * Takes the same payload type byte that was given at creation, together with the session
     * handle.
     */
    public native int nativeDestroyRtpSession(long sessionId, byte p_type);


    // kcp 相关rtp方法
    @Deprecated
    public native int nativeRtpSessionKcpSendH264Nalu(long sessionId,  byte[] ptk, int data_len, int isKeyFrame
            , long timestamp, int payloadType, char roomNum, char userNum, char clientNum);

    @Deprecated
    public native int nativeRtpSessionKcpSendAacNalu(long sessionId,  byte[] ptk, int data_len
            , long timestamp, int payloadType, int dataType, char roomNum, char userNum, char clientNum);


    public native int p2pImReConnect();

    /**
     * The corp id string is sent together with an explicit length int. The same string-plus-length
     * pattern appears in p2pImAgreed, p2pImRecordUserInfo and the education calls.
     */
    public native  int p2pImClientSetCorpid(String corcp_id ,  int corcp_id_len);
    // 设置推送token
    /**
     *
     * @param token  渠道推送规定的token
     * @param pushtokenvalen  token长度
     * @param pushtype   渠道推送规定的type
     */
    public native int p2pSetPushtoken(String token , int pushtokenvalen , int pushtype);

    /**
     * The IM server port is passed as a String, unlike the Sks calls, which take ports as int. The
     * ispush int flag is also passed to p2pSendData.
     */
    public native int p2pStartConnect(String data , String  imserverip , String  imserverport,
                                      int ispush);

    public native int p2pSendData(byte[] data, int ispush);

    public native int p2pImAgreed(String chatpeer, String uuid, String corp_id, int corp_id_len);

    public native long p2pImClientGetDeviationTime();

    /**
     * The String-returning IM queries hand back text built by the library. Nothing in this class
     * parses or checks it.
     */
    public native String p2pImSearchMsg(String corp_id, String keywords_info);

    public native String p2pImSearchPeerPerson(String peerpersons,String keywords_info);

    public native int p2pImClientHttpSyncByTime(long startmsgid, long endmsgid, long times);

    public native int p2pImClientHttpSyncMeetingMsg(long num, int msgid, int endmsgid);

    public native String p2pImGetChatpeer(String chat_id);

    public native String p2pImGetChatpeerlist();

    public native String p2pImGetMsg(String uuid);

    public native String p2pImGetMsgs(String chat_id, int msg_type, int num);

    public native String p2pImGetMsgsById(String chat_id, String uuid, int num);

    public native String p2pImGetPerson(String uuid);

    public native String p2pImGetPeerPerson(String chat_id,int person_type);

    public native String p2pImGetBatchContacts(String usr_uuid_grp, int num);

    public native String p2pImGetContacts(long login_stamp, long times);

    public native int p2pImRecordContacts(String usr_sum_bitlist,int num);

    public native int p2pImRecordPeerPerson(String peer_person,int num);

    public native int p2pImRecordUserInfo(String usr_info , String corp_id, int corp_id_len);

    public native int p2pImRecordIncreContacts(String usr_updated_bitlist,int num);

    public native int p2pImRecordIncrePeerPerson(String peerpersons,int num);

    public native int p2pImPeerUpdate(String chat_status,String peerstamp, String he_stamp);

    public native int p2pImTopChatpeer(String chat_id,int top_status);

    public native int p2pImDisturbChatpeer(String chat_id,int disturb_flag);

    public native int p2pImDeleteChatpeer(String chat_id);

    public native int p2pImDeleteMsg(String chat_id,String uuid);

    public native int p2pImDelPeerPerson(String peer_person,String person_id);

    public native int p2pImResendmsg(String usr_info,String data,String res,int result);

    public native int p2pImTimeouted(String chat_id,String zan,String uuid,int msg_type);

    public native int p2pImTalkEnded(String message,String body,String clientData,int msgLength);

    public native int p2pImClearChatpeer(String chat_id);

    public native int  p2pImClearCorpUnread();

    public native int  p2pImClearUnreadMsgs(String  chat_id);

    public native int  p2pImSendmsg(String usr_info,String data,String res,int result);

    public native int  p2pImRejected(String usr_info,String data,String res, int result);

    public native int  p2pImRecallMsg(String chat_id,String uuid);

    public native String p2pImGetcorpUnread();

    public native int  p2pImRecordtContactInfo(String data,int result);

    public native int  p2pImClientSendChatroomIn(long chatroom_id);

    public native int  p2pImClientSendChatroomOut(long chatroom_id);

    public native int  p2pNativeRecordAllGroupMember(long time,long test_time,String group_info,int result);

    public native String p2pNativeGetGroupMember(String res,int  length);

    public native int  p2pNativeRecordAllCorpGroup(long time,String corp_group_id,int num);

    public native String p2pNativeGetCorpGroup(String res,int  length);

    /**
     * 收到数据回调，仅打印数据信息
     *
     * @param buf
     * @param bufLen
     */
    public void getContent(byte[] buf, int bufLen) {
        // Concatenating a byte[] prints the array's type and identity hash (such as "[B@" followed
        // by hex digits), not its contents. Only bufLen shows anything about the data.
        System.out.println("buf = " + buf + ", buflen = " + bufLen);
    }

    /**
     * 转发收到的rtp包
     */

    public int processRecvRtpPacket(byte[] dat,int sz,int stype) {
        // Always returns 1, even when localUdpUtil is null and nothing is forwarded. The return
        // value therefore says nothing about delivery. stype is passed through unchanged as the
        // first argument to sendRtpData.
        if (localUdpUtil != null) localUdpUtil.sendRtpData(stype, dat, sz);
        return 1;
    }

    public int processRecvRtCpPacket(byte[] dat,int sz,int stype) {
        // Same null-guarded pass-through as the RTP path, but packets go to sendRtcpData. It also
        // always returns 1.
        if (localUdpUtil != null) localUdpUtil.sendRtcpData(stype, dat, sz);
        return 1;
    }


    /**
     * 视频RTCP接收报告回调，通过EventBus分发
     * @param dynamic_fps_bps
     * @param video_rtt
     * @return
     */
    public int processReceiverReporterPktVideoCallback(int dynamic_fps_bps, int video_rtt) {

        System.out.println("dynamic_fps_bps --------> "+ dynamic_fps_bps + " , videoRtt" + video_rtt);

        // With EventBus's default POSTING thread mode, subscribers run on the thread that calls
        // this method, before post returns. Subscribers declaring another mode are moved to that
        // thread.
        EventBus.getDefault().post(new RRVideoEvent(dynamic_fps_bps, video_rtt));

        return 1;
    }

    /**
     * 音频RTCP接收报告回调，通过EventBus分发
     * @param fractionLost
     * @param videoRtt
     * @return
     */
    public int processReceiverReporterPktAudioCallback(int fractionLost, int videoRtt) {

        System.out.println("audio fractionLost --------> "+ fractionLost);

        // Same pattern as the video report: one log line, then one event carrying both arguments,
        // in the same order as they arrived.
        EventBus.getDefault().post(new RRAudioEvent(fractionLost, videoRtt));

        return 1;
    }

    /**
     * 丢包重发，通过EventBus通知重传
     * @param seq
     * @param ssrc
     * @param objType 1 视频，0 音频
     * @return
     */
    public int retryRtp(int seq,int ssrc,int objType)
    {
        // The event constructors take ssrc first and seq second, the reverse of this method's
        // parameter order. Any objType other than 1 or 0, for example 2, posts nothing and returns
        // 0. A return of 0 therefore marks a request that was not dispatched.
        if(objType == 1){
            EventBus.getDefault().post(new RetryVideoRtpEvent(ssrc, seq));
            return 1;
        }else if(objType == 0){
            EventBus.getDefault().post(new RetryAudioRtpEvent(ssrc, seq));
            return 1;
        }else{
            return 0;
        }
    }


    public int p2pImConnectedSuccess(int imconnect){

            Log.i("TAG","p2pImConnectedSuccess: ");

            // Success and connect-error both post ImConnectEvent, so subscribers can tell them
            // apart only by the int value carried.
            EventBus.getDefault().post(new ImConnectEvent(imconnect));

        return 0;
    }

    public int p2pImConnectError(int imerr){

        Log.i("TAG","p2pImConnectError: ");

        EventBus.getDefault().post(new ImConnectEvent(imerr));
        return 0;
    }

    public int p2pImConnectFailed(int imfailed){

        Log.i("TAG","p2pImConnectFailed : ");

        // Unlike the other two connection callbacks, a failure posts ReconnectionNativeInitEvent.
        // Subscribers of that event, not of ImConnectEvent, receive it.
        EventBus.getDefault().post(new ReconnectionNativeInitEvent(imfailed));
        return 0;
    }

    /**
     * Routes by msgtype. The three listener branches (the long list, 900 to 908, and 20) all
     * deliver the same four values to every listener. Types 400 to 406 go to EventBus instead and
     * also carry msgIdNum, which listeners never receive. Any other type, for example 7 or 209, is
     * printed and then dropped. The method returns 0 in every case.
     */
    public int p2pImReceivedMsg(int msgtype,int msgIdNum,String content,String from_userId,String ext){
        // The printed line includes the full message content and sender id.
        System.out.println("******>>>>>>>   msgType = " + msgtype + ", msg = " + content + ", from_userid=" + from_userId);
        if(msgtype == 1 ||
                   msgtype == 80 ||
                   msgtype == 0 ||
                   msgtype == 10 ||
                   msgtype == 11 ||
                   msgtype == 3 ||
                   msgtype == 12 ||
                   msgtype == 13 ||
                   msgtype == 2 ||
                   msgtype == 14 ||
                   msgtype == 4 ||
                   msgtype == 5 ||
                   msgtype == 6 ||
                   msgtype == 202 ||
                   msgtype == 203 ||
                   msgtype == 204 ||
                   msgtype == 205 ||
                   msgtype == 207 ||
                   msgtype == 208 ||
                   msgtype == 500 ||
                   msgtype == 700 ||
                   msgtype == 701 ||
                   msgtype == 702 ||
                   msgtype == 703 ||
                   msgtype == 704 ||
                   msgtype == 705 ||
                   msgtype == 706 ||
                   msgtype == 211 ||
                   msgtype == 800 ||
                   msgtype == 801 ||
                   msgtype == 710 ||
                   msgtype == 711
                ){
            if(onReceivedMsgListeners != null){
                // Listeners are called synchronously, in registration order, on the calling
                // thread. An exception from one listener skips the rest and propagates out. A
                // listener that registers another listener during this loop changes the ArrayList
                // while it is being iterated, and its iterator then throws
                // ConcurrentModificationException.
                for(OnReceivedMsgListener onReceivedMsgListener : onReceivedMsgListeners){
                    onReceivedMsgListener.onReceivedMsg(msgtype, content, from_userId, ext);
                }
            }
        }
        else if(msgtype == 900 ||
                msgtype == 901 ||
                msgtype == 902 ||
                msgtype == 903 ||
                msgtype == 904 ||
                msgtype == 905 ||
                msgtype == 906 ||
                msgtype == 907 ||
                msgtype == 908){
            if(onReceivedMsgListeners != null){
                for(OnReceivedMsgListener onReceivedMsgListener : onReceivedMsgListeners){
                    onReceivedMsgListener.onReceivedMsg(msgtype, content, from_userId, ext);
                }
            }
        }else if(msgtype == 20){
            if(onReceivedMsgListeners != null){
                for(OnReceivedMsgListener onReceivedMsgListener : onReceivedMsgListeners){
                    onReceivedMsgListener.onReceivedMsg(msgtype, content, from_userId, ext);
                }
            }
        }
        else if(msgtype == 400 ||
                msgtype == 401 ||
                msgtype == 402 ||
                msgtype == 403 ||
                msgtype == 404 ||
                msgtype == 405 ||
                msgtype == 406){
            // Only this branch forwards msgIdNum, through ImReceivedEvent. The ext string is not
            // included in that event.
            EventBus.getDefault().post(new ImReceivedEvent(msgtype, msgIdNum, content, from_userId));
        }


        return 0;
    }

    /**
     * Subscribers receive HolePunchEvent with true. Neither int argument is put into the event.
     */
    public int p2pHolePunchedSuccess(int p2pimholdpunch , int someId){
        EventBus.getDefault().post(new HolePunchEvent(true));
        return 0;
    }

    /**
     * The failure counterpart posts HolePunchEvent with false, so one subscriber method can handle
     * both outcomes by checking the flag.
     */
    public int p2pHolePunchError(int p2pimholepunupchError){
        EventBus.getDefault().post(new HolePunchEvent(false));
        return 0;
    }

    /**
     * Implemented by callers that want IM messages of the listener-routed types. extra receives
     * the ext string passed to p2pImReceivedMsg.
     */
    public interface OnReceivedMsgListener{
        void onReceivedMsg(int msgType, String content, String fromUserId, String extra);
    }

    /**
     * A null listener is ignored. Duplicates are not checked, so a listener added twice is called
     * twice for each message.
     */
    public void addOnReceiveMessageListener(OnReceivedMsgListener onReceivedMsgListener){
        if(onReceivedMsgListener == null) return;
        onReceivedMsgListeners.add(onReceivedMsgListener);
    }

    // 以下方法是教培相关的方法
    public native int nativeEduUserChapter(int sid,
                                           String sks_param_1,
                                           int sks_param_2,
                                           int sks_param_3,
                                           String course_id,
                                           int sks_param_4
    ); //获取用户章节

    /**
     * Like the other education queries, this takes the int sid first and returns only an int from
     * the library. The id string travels with its own length int.
     */
    public native int nativeEduClassList(int sid,
                                         String usr_id,
                                         int usr_id_len,
                                         int sks_param_1,
                                         String sks_param_2,
                                         int sks_param_3
    );//获取班级列表

    public native int nativeEduClassCourse(int sid,
                                           String usr_id,
                                           int usr_id_len,
                                           int sks_param_2,
                                           String sks_param_3,
                                           int sks_param_4
    ); //获取班级课程

    /**
     * The last int here is named tags, where most sibling queries have a plain numbered parameter
     * in that position.
     */
    public native int nativeEduClassStudent(int sid,
                                            String class_id,
                                            int class_id_len,
                                            int sks_param_2,
                                            String sks_param_3,
                                            int tags
    ); //获取班级学生


    public native int nativeEduProjectList(int sid,
                                           String usr_id,
                                           int usr_id_len,
                                           int sks_param_2,
                                           String sks_param_3,
                                           int sks_param_4
    );//获取项目列表

    /**
     * The fourth argument here is named server_port. In several siblings, an unnamed int parameter
     * sits in the same position.
     */
    public native int nativeEduProjectInfo(int sid,
                                           String project_id,
                                           int project_id_len,
                                           int server_port,
                                           String sks_param_3,
                                           int sks_param_4
    ); //获取项目详情


    public native int nativeEduCourseChapter(int sid,
                                             String class_id,
                                             int class_id_len,
                                             int sks_param_2,
                                             String sks_param_3,
                                             int sks_param_4
    );
    public native int nativeEduCourseList(int sid,
                                          String sks_param_1,
                                          int sks_param_2,
                                          int sks_param_3,
                                          String course_id,
                                          int sks_param_4
    );//课程
    public native int nativeEduCourseInfo(int sid,
                                          String project_id,
                                          int project_id_len,
                                          int sks_param_1,
                                          String sks_param_2,
                                          int sks_param_3
    ); //课程详情

    public native int nativeEduTeacherInfo(int sid,
                                           String sks_param_1,
                                           int sks_param_2,
                                           int sks_param_3,
                                           String sks_param_4,
                                           int  extra_1
    );//老师信息

    /**
     * The final int is named usr_type, so the class information query takes the caller's user type
     * in the last position.
     */
    public native int nativeEduClassInfo(int sid,
                                         String class_id,
                                         int class_id_len,
                                         int sks_param1,
                                         String sks_param2,
                                         int usr_type
    );//班级信息

    public native int nativeEduChapterInfo(int sid,
                                           String project_id,
                                           int project_id_len,
                                           int sks_param1,
                                           String sks_param2,
                                           int sks_param3
    );//章节

    /**
     * Shares the six-argument layout (sid, string, int, int, string, int) used by every education
     * query in this class.
     */
    public native int nativeEduChapterAppendix(int sid,
                                               String sks_param_1,
                                               int sks_param_2,
                                               int sks_param_3,
                                               String sks_param_4,
                                               int extra_3
    );
}
