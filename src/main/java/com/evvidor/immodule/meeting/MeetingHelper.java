/*
 * Runs this client's side of a multi-party audio or video call: it makes the server HTTP calls
 * through Retrofit and RxJava, builds and uploads a local SDP, drives the native RTP sessions, and
 * downloads every other member's SDP. The normal chain runs createMeeting (creator only), then
 * addMeeting, saveLocalSdp, uploadSDP, startMeeting, getMeetingUserInfoSSRC, startSDP,
 * getOtherUserSdp, writeResponseBodyToDisk and finally readSdpPort, each step starting the next
 * from its success callback. Server responses fill the shared fields meetId, uId, pushServerIp,
 * ports and SSRCs, which later steps read, and meetingGroupMap records which remote users already
 * have their SDP. Native source callbacks either trigger a fresh user query or drop a user.
 * Results and errors reach the screen as Messages on the activity's meetingHandler.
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
import com.evvidor.commonlib.meeting.api.AddMeetingResponseBean;
import com.evvidor.commonlib.meeting.api.CreateMeetingResponseBean;
import com.evvidor.commonlib.meeting.api.ExitMeetingBean;
import com.evvidor.commonlib.meeting.api.MeetingApi;
import com.evvidor.commonlib.meeting.api.MeetingResponseBean;
import com.evvidor.commonlib.meeting.api.MeetingStateBean;
import com.evvidor.commonlib.meeting.api.UserSSRCBean;
import com.evvidor.commonlib.util.ErrorAction;
import com.evvidor.commonlib.util.RetrofitFactory;
import com.evvidor.meeting.JrtplibUtils;
import com.evvidor.meeting.LocalUdpUtil;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Registers itself as the native SSRC listener, so joins and leaves of RTP sources arrive through
 * OnNewSource and OnRemoveSource.
 */
public class MeetingHelper implements JrtplibUtils.OnSSRCListener {
    private static final String MEETING = "Meeting";
    private static final String LOCAL_MEETING_SDP = "local_meeting.sdp";
    /**
     * Also used in saveLocalSdp as an offset: both server-assigned ports have 30000 added before
     * they are written into the SDP.
     */
    public static final int video_local_port = 30000;
    public static final int audio_local_port = 30002;
    private static final String TAG = "MeetingHelper";

    /**
     * The constructor casts the Context, so passing anything other than a MeetingActivity throws
     * ClassCastException.
     */
    private MeetingActivity mContext;
    /**
     * stopMeeting calls shutdownNow on it, and after that the executor rejects any new task.
     */
    public ExecutorService executorService;
    private JrtplibUtils jrtplibUtils;
    private LocalUdpUtil localUdpUtil;
    /**
     * Native session handles returned by nativeCreateRtpSession; every later native call for that
     * media type passes them back, and stopMeeting resets both to 0.
     */
    private long rtpAudioSessionHandler;
    private long rtpVideoSessionHandler;
    /**
     * Must be set before the video path runs: exeNativeSetVideoEncodeParam reads mSps.length and
     * mPps.length, and the non-audio-only SDP embeds both.
     */
    public byte[] mSps, mPps;//sps,pps

    public int meetId;
    /**
     * uId is set in addMeeting; the port and SSRC fields come from the addMeeting response and
     * stay 0 until it succeeds.
     */
    public int uId, a_ssrc, v_ssrc, a_port, v_port;
    public String pushServerIp;

    /**
     * Keyed by remote uid. playState stays false until that user's SDP has been downloaded. A
     * concurrent map is used because the download callback writes it on an io thread while other
     * code reads it on the main thread.
     */
    public ConcurrentHashMap<Integer, MeetingStateBean> meetingGroupMap;
    /**
     * Set true only when the server accepts addMeeting, and cleared by a rejected join or by
     * stopMeeting.
     */
    public boolean isMeeting = false;
    public int chatTypeHelper = 0;//0-语音 1-视频

    /**
     * Runs only after the local SDP upload succeeds. Video setup depends on the activity's
     * chatType equalling 1, not on chatTypeHelper. Audio is always set up, and each media follows
     * the order create, set parameters, add destination, poll.
     */
    public void startMeeting() {//开始会议
        if (mContext.chatType == 1) {
            //1.创建video rtpSession
            exeNativeCreateRtpSessionVideo();
            //2.设置video encode param
            exeNativeSetVideoEncodeParam();
            //3.添加video 目标
            exeNativeRtpSessionAddDestinationVideo();
            //4.启动video Poll
            exeNativeRtpSessionPollVideo();
        }
        //1.创建audio rtpSession
        exeNativeCreateRtpSessionAudio();
        //2.设置audio encode param
        exeNativeSetAudioEncodeParam();
        //3.添加audio 目标
        exeNativeRtpSessionAddDestinationAudio();
        //4.启动audio Poll
        exeNativeRtpSessionPollAudio();
        //5.获取参与会议的所有用户信息和其SSRC
        getMeetingUserInfoSSRC();
    }

    public void stopMeeting() {//停止会议
        // Cleared first so that code checking the flag sees the meeting as ended before any
        // teardown starts.
        isMeeting = false;
        //移除队列中缓存的数据包
        localUdpUtil.exitRemoveAllPacket();
        //UI状态更新
        mContext.tempSetNoSend();
        //1.发送bye包
        exeNativeRtpSessionSendByePacketAudio();
        //2.销毁rtp session
        exeNativeDestroyRtpSessionAudio();
        if (mContext.chatType == 1) {
            //1.发送bye包
            exeNativeRtpSessionSendByePacketVideo();
            //2.销毁rtp session
            exeNativeDestroyRtpSessionVideo();
        }
        //3.销毁线程池
        executorService.shutdownNow();
        //4.重置rtp session句柄
        rtpVideoSessionHandler = 0;
        // Zeroing both handles stops a later teardown call from reusing a destroyed session's
        // handle.
        rtpAudioSessionHandler = 0;
    }

    public MeetingHelper(Context context) {
        // Creates one executor for each helper; the RTP utility comes from a shared getInstance
        // singleton.
        this.mContext = (MeetingActivity) context;
        executorService = Executors.newSingleThreadExecutor();
        jrtplibUtils = JrtplibUtils.getInstance();
        try {
            localUdpUtil = LocalUdpUtil.getInstance();
        } catch (SocketException e) {
            // If the UDP utility cannot open its socket, the exception is only printed and
            // localUdpUtil stays null.
            e.printStackTrace();
        }
        meetingGroupMap = new ConcurrentHashMap<>();
        jrtplibUtils.setOnSSRCListener(this);
    }

    public long exeNativeCreateRtpSessionVideo() {
        // Payload type 96 marks the video session and 97 the audio one; the destroy calls pass the
        // same values. The SSRC comes from the addMeeting response, so it is 0 if this runs before
        // a successful join.
        rtpVideoSessionHandler = jrtplibUtils.nativeCreateRtpSession(true, (byte) 96, v_ssrc,
            (short) video_local_port, true);
        // Gives the handle to the activity, which uses it for sending.
        mContext.tempSetHandlerV(rtpVideoSessionHandler);
        return rtpVideoSessionHandler;
    }

    public long exeNativeCreateRtpSessionAudio() {
        rtpAudioSessionHandler = jrtplibUtils.nativeCreateRtpSession(true, (byte) 97, a_ssrc,
            (short) audio_local_port, true);
        mContext.tempSetHandlerA(rtpAudioSessionHandler);
        return rtpAudioSessionHandler;
    }

    public int exeNativeSetVideoEncodeParam() {
        return jrtplibUtils.nativeSetVideoEncodeParam(mSps, mSps.length, mPps, mPps.length);
    }

    public int exeNativeSetAudioEncodeParam() {
        // The second argument, 1600 * 10 (16000), is the same value saveLocalSdp writes into the
        // SDP.
        return jrtplibUtils.nativeSetAudioEncodeParam(2, 1600 * 10);
    }

    public int exeNativeRtpSessionAddDestinationVideo() {
        // The cast to short keeps the low 16 bits, so a port of 40000 arrives as the short value
        // -25536.
        return jrtplibUtils.nativeRtpSessionAddDestination(rtpVideoSessionHandler, pushServerIp, (short) v_port);
    }

    public int exeNativeRtpSessionAddDestinationAudio() {
        return jrtplibUtils.nativeRtpSessionAddDestination(rtpAudioSessionHandler, pushServerIp, (short) a_port);
    }

    public int exeNativeRtpSessionPollVideo() {
        return jrtplibUtils.nativeRtpSessionPoll(rtpVideoSessionHandler);
    }

    public int exeNativeRtpSessionPollAudio() {
        return jrtplibUtils.nativeRtpSessionPoll(rtpAudioSessionHandler);
    }

    public int exeNativeRtpSessionSendByePacketAudio() {
        return jrtplibUtils.nativeRtpSessionSendByePacket(rtpAudioSessionHandler);
    }

    public int exeNativeRtpSessionSendByePacketVideo() {
        return jrtplibUtils.nativeRtpSessionSendByePacket(rtpVideoSessionHandler);
    }

    public int exeNativeDestroyRtpSessionAudio() {
        // Must pass the same payload type used when this session was created.
        return jrtplibUtils.nativeDestroyRtpSession(rtpAudioSessionHandler, (byte) 97);
    }

    public int exeNativeDestroyRtpSessionVideo() {
        return jrtplibUtils.nativeDestroyRtpSession(rtpVideoSessionHandler, (byte) 96);
    }

    /**
     * 创建会议
     *
     * @param uid                 创建会议时的UID
     * @param groupId             群组ID
     * @param meetingUserInfoList 群成员列表
     * @param video_audio         创建的会议类型
     */
    public void createMeeting(int uid, final String groupId, final List<MeetingUserInfo> meetingUserInfoList, final int video_audio) {
        // Saved here and passed on to addMeeting, where 0 makes the generated SDP audio-only.
        chatTypeHelper = video_audio;
        Retrofit retrofit = RetrofitFactory.getRetrofit();
        // The success consumer runs on the main thread and is disposed with the activity's
        // lifecycle through bindAutoDispose.
        retrofit.create(MeetingApi.class).createMeeting("create", uid, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(mContext.bindAutoDispose())
            .subscribe(new Consumer<CreateMeetingResponseBean>() {
                @Override
                public void accept(CreateMeetingResponseBean createMeetingResponseBean) throws Exception {
                    // The status is compared as a string, so a numeric 200 in any other form
                    // counts as a failure.
                    if ("200".equals(createMeetingResponseBean.getCode())) {
                        Log.d(TAG, "创建会议成功 ---> ");
                        // Throws NumberFormatException if the server returns a non-numeric meeting
                        // id.
                        meetId = Integer.parseInt(createMeetingResponseBean.getMeetid());
                        pushServerIp = createMeetingResponseBean.getIp();
                        // Builds the invite payload. For example, meetId 12 and member uids 5, 7,
                        // 9 give {meetingRoomId:12,meetingListId:5-7-9}. An empty member list
                        // leaves nothing after the final colon.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("{meetingRoomId:" + meetId + ",meetingListId:");
                        for (int i = 0; i < meetingUserInfoList.size(); i++) {
                            if (i == meetingUserInfoList.size() - 1) {
                                stringBuilder.append(meetingUserInfoList.get(i).getUid() + "");
                            } else {
                                stringBuilder.append(meetingUserInfoList.get(i).getUid() + "-");
                            }
                        }
                        stringBuilder.append("}");
                        //发送自定义信道消息 - 创建者创建完会议后，通知所有成员
                        Log.i(TAG, "meetingData -- = " + stringBuilder);
                        // The broadcast is delayed by one second on the activity's handler, while
                        // the creator's own join below starts at once. The event carries type 700,
                        // the group id, the payload, and the media type as a string.
                        mContext.meetingHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new MsgTypeGroupCallBean(700,
                                    groupId, stringBuilder.toString(), video_audio + "", true));
                            }
                        }, 1000);
                        //创建者自己加入会议
                        addMeeting(uid, meetId, chatTypeHelper);
                        //通知UI页面
                        Message msg = new Message();
                        // Tells the activity the new meeting id under the key "meetid".
                        msg.what = MeetingActivity.MEETING_HANDLER_WHAT_MEETID;
                        Bundle b = new Bundle();
                        b.putInt("meetid", meetId);
                        msg.setData(b);
                        mContext.meetingHandler.sendMessage(msg);
                    } else {
                        //通知UI页面
                        mContext.meetingHandler.sendMessage(getErrorMessage("创建会议失败"));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ErrorAction.print(throwable);
                    mContext.meetingHandler.sendMessage(getErrorMessage("创建会议失败"));
                }
            });
    }

    /**
     * 加入会议
     *
     * @param uid 加入会议的UID
     */
    public void addMeeting(final int uid, final int meetid, final int chatType) {
        // A zero uid or meeting id stops the join with a toast before any request is sent.
        if (!verificationParams(uid, meetid)) {
            return;
        }
        // These fields are stored before the request, so getMeetingUserInfoSSRC and exitMeeting
        // use them even when the join fails.
        this.uId = uid;
        this.meetId = meetid;
        int state = 0;
        Retrofit retrofit = RetrofitFactory.getRetrofit();
        retrofit.create(MeetingApi.class).addMeeting("adduser", uid, state, meetid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(mContext.bindAutoDispose())
            .subscribe(new Consumer<AddMeetingResponseBean>() {
                @Override
                public void accept(AddMeetingResponseBean addMeetingResponseBean) throws Exception {
                    //注 200 和 201 均视为加入成功
                    if ("200".equals(addMeetingResponseBean.getCode()) || "201".equals(addMeetingResponseBean.getCode())) {
                        //更新本地数据(标识自己已经加入会议)
                        isMeeting = true;
                        Log.d(TAG, "加入会议成功 ---> ");
                        // All five values are needed by saveLocalSdp and startMeeting. A chatType
                        // of 0 then produces an audio-only SDP.
                        pushServerIp = addMeetingResponseBean.getServerip();
                        a_port = addMeetingResponseBean.getA_port();
                        v_port = addMeetingResponseBean.getV_port();
                        a_ssrc = addMeetingResponseBean.getA_ssrc();
                        v_ssrc = addMeetingResponseBean.getV_ssrc();
                        //生成本地 sdp
                        saveLocalSdp(chatType == 0);
                    } else {
                        //通知UI页面
                        mContext.meetingHandler.sendMessage(getErrorMessage("加入会议失败"));
                        //更新本地数据(标识自己加入会议失败)
                        isMeeting = false;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ErrorAction.print(throwable);
                    mContext.meetingHandler.sendMessage(getErrorMessage("加入会议失败"));
                }
            });
    }

    /**
     * 获取参与会议的所有用户信息和其SSRC
     */
    public void getMeetingUserInfoSSRC() {
        // Relies on uId and meetId having been stored by addMeeting.
        if (!verificationParams(uId, meetId)) {
            return;
        }
        Retrofit retrofit = RetrofitFactory.getRetrofit();
        retrofit.create(MeetingApi.class).getMeetingUserInfoSSRC("getuser", uId, meetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(mContext.bindAutoDispose())
            .subscribe(new Consumer<MeetingResponseBean<UserSSRCBean>>() {
                @Override
                public void accept(MeetingResponseBean<UserSSRCBean> userInfoSSRCMeetingResponseBean) throws Exception {
                    if ("200".equals(userInfoSSRCMeetingResponseBean.getCode())) {
                        List<UserSSRCBean> userInfoSSRCList = userInfoSSRCMeetingResponseBean.getData();
                        // If the server lists only this user, the map is left as it is and no SDP
                        // download starts.
                        if (userInfoSSRCList.size() > 1) {
                            //保证至少有两个参与者
                            for (int i = 0; i < userInfoSSRCList.size(); i++) {
                                UserSSRCBean userSSRCBean = userInfoSSRCList.get(i);
                                // Throws NumberFormatException if a server uid is not numeric.
                                int uid = Integer.parseInt(userSSRCBean.getUid());
                                if (uid != uId) {//判断非自己的数据
                                    //判断map中是否有这个用户
                                    if (meetingGroupMap.get(uid) == null) {
                                        // Only users not yet in the map are added, with playState
                                        // false. Existing entries keep their state, so repeated
                                        // calls from OnNewSource do not download an SDP that is
                                        // already synced again.
                                        MeetingStateBean meetingStateBean = new MeetingStateBean();
                                        meetingStateBean.setUserSSRCBean(userSSRCBean);
                                        meetingStateBean.setPlayState(false);
                                        meetingGroupMap.put(uid, meetingStateBean);
                                    }
                                }
                            }
                            //请求其他用户的sdp并解析写入缓存map
                            startSDP();
                        }
                    } else {
                        //通知UI页面
                        mContext.meetingHandler.sendMessage(getErrorMessage("获取参与会议UID失败" + userInfoSSRCMeetingResponseBean.getCode()));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ErrorAction.print(throwable);
                    // A failed request shows the raw throwable text in a toast as well as sending
                    // the error message.
                    Toast.makeText(mContext, throwable.toString(), Toast.LENGTH_SHORT).show();
                    mContext.meetingHandler.sendMessage(getErrorMessage("获取参与会议UID失败"));
                }
            });
    }

    /**
     * 请求退出会议，并关闭会议
     *
     * @param uid 退出会议的UID
     */
    public void exitMeeting(final int uid) {
        // A zero uid or meeting id returns before anything is torn down.
        if (!verificationParams(uid, meetId)) {
            return;
        }
        // Local RTP teardown happens before the server request, so it takes place even if the
        // server later rejects the exit.
        stopMeeting();
        Retrofit retrofit = RetrofitFactory.getRetrofit();
        retrofit.create(MeetingApi.class).exitMeeting("deluser", uid, meetId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(mContext.bindAutoDispose())
            .subscribe(new Consumer<ExitMeetingBean>() {
                @Override
                public void accept(ExitMeetingBean exitMeetingBean) throws Exception {
                    if ("200".equals(exitMeetingBean.getCode())) {
                        Toast.makeText(mContext, "退出会议成功", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "退出会议成功 ---> ");
                        //删除本地保存的sdp文件
                        deleteFolder(meetId);
                    } else {
                        //通知UI页面
                        mContext.meetingHandler.sendMessage(getErrorMessage("退出会议失败"));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ErrorAction.print(throwable);
                    mContext.meetingHandler.sendMessage(getErrorMessage("退出会议失败"));
                }
            });
    }

    /**
     * 获取其他用户的sdp文件,开启子线程下载文件
     */
    public void getOtherUserSdp(final int uid, final UserSSRCBean userSSRCBean) {
        Retrofit retrofit = RetrofitFactory.getRetrofit();
        // Both subscribe and observe run on io threads, so the file write in the consumer never
        // runs on the main thread.
        retrofit.create(MeetingApi.class).downloadSDP(uid, meetId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .as(mContext.bindAutoDispose())
            .subscribe(new Consumer<ResponseBody>() {
                @Override
                public void accept(ResponseBody responseBody) throws Exception {
                    //写入本地文件
                    if (!writeResponseBodyToDisk(responseBody, uid, meetId, userSSRCBean)) {
                        mContext.meetingHandler.sendMessage(getErrorMessage("下载sdp失败"));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed download is only logged. The user's playState stays false, so the
                    // next startSDP requests it again.
                    ErrorAction.print(throwable);
                }
            });
    }

    /**
     * 上传sdp
     *
     * @param uid 当前用户的UID
     */
    public void uploadSDP(final int uid) {
        // A zero uid or meeting id returns before the file is read.
        if (!verificationParams(uid, meetId)) {
            return;
        }
        RequestBody file = null;
        InputStream inputStream = null;
        try {
            // Reads the local SDP from the root of external storage under the LOCAL_MEETING_SDP
            // name.
            String filePath = Environment.getExternalStorageDirectory() + "/";
            String fileName = LOCAL_MEETING_SDP;
            inputStream = new FileInputStream(new File(filePath, fileName));
            // The buffer is sized by available(), and the loop reads into it until the stream
            // reports -1.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            while (inputStream.read(buffer) != -1) ;
            file = RequestBody.create(MediaType.parse("application/octet-stream"), buffer);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            // A read error shows a toast and returns, so no upload is attempted and startMeeting
            // never runs.
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        Retrofit retrofit = RetrofitFactory.getRetrofit();
        retrofit.create(MeetingApi.class).uploadSDP(uid, meetId, file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(mContext.bindAutoDispose())
            .subscribe(new Consumer<MeetingResponseBean>() {
                @Override
                public void accept(MeetingResponseBean uploadSDPResultBeanMeetingResponseBean) throws Exception {
                    if ("200".equals(uploadSDPResultBeanMeetingResponseBean.getCode())) {
                        Log.d(TAG, "上传sdp成功 ---> ");
                        // RTP sessions start only once the server holds this user's SDP.
                        startMeeting();
                    } else {
                        Log.d(TAG, "上传sdp失败 ---> ");
                        //通知UI页面
                        mContext.meetingHandler.sendMessage(getErrorMessage("上传sdp失败"));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ErrorAction.print(throwable);
                    mContext.meetingHandler.sendMessage(getErrorMessage("上传sdp失败"));
                }
            });
    }

    /**
     * 拿到所有的 sdp, 请求过滤出来没拿到的sdp此函数用于加入会议后
     */
    private void startSDP() {
        // A ConcurrentHashMap iterator is weakly consistent: it does not throw while the map
        // changes, but it may miss users added during the loop.
        Iterator<Map.Entry<Integer, MeetingStateBean>> iterator = meetingGroupMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, MeetingStateBean> entry = iterator.next();
            final int uid = entry.getKey();
            MeetingStateBean meetingStateBean = entry.getValue();
            // Only entries whose playState is false are requested. A download still in progress is
            // requested again if startSDP runs before it finishes.
            if (meetingStateBean.isPlayState()) {
                //已同步SDP
            } else {
                //请求sdp
                getOtherUserSdp(uid, meetingStateBean.getUserSSRCBean());
            }
        }
    }

    /**
     * 生成本地sdp
     */
    public void saveLocalSdp(final boolean isOnlyAudio) {
        // Both server-assigned ports must be non-zero; if either is 0, no SDP is generated.
        if (!verificationParams(a_port, v_port)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                String sdp;
                if (isOnlyAudio) {//纯语音模式
                    // The port written is the server port plus 30000. For example, a_port 4000
                    // becomes "34000". The audio-only form leaves out the video line and the SPS
                    // and PPS.
                    sdp = SdpUtils.getSessionDescriptionOnlyAudio("0",
                        "aaa", pushServerIp, (a_port + video_local_port) + "", 1600 * 10);
                } else {
                    // The video port gets the same offset, so v_port 4002 becomes "34002". mSps
                    // and mPps are embedded here, so they must already be set.
                    sdp = SdpUtils.getSessionDescription("0", "aaa", pushServerIp,
                        (a_port + video_local_port) + "", 1600 * 10, (v_port + video_local_port) + "", mSps, mPps);
                }
                SdpUtils.saveFile(sdp, LOCAL_MEETING_SDP);//生成本地sdp文件
                Log.d(TAG, "生成本地 sdp ---> " + sdp);
                // Emits a single true, which moves the chain to the main thread and on to the
                // upload.
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .as(mContext.bindAutoDispose())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    Log.d(TAG, "生成本地 sdp ---> ");
                    // Uploads using the uId stored by addMeeting, not a parameter.
                    uploadSDP(uId);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ErrorAction.print(throwable);
                    Toast.makeText(mContext, "生成本地sdp失败", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Returns false on the first zero value, after a toast. With no arguments it returns true.
     */
    private boolean verificationParams(int... intParams) {
        for (int intParam : intParams) {
            if (intParam == 0) {
                Toast.makeText(mContext, "参数验证错误", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "参数验证错误 ---> ");
                return false;
            }
        }
        return true;
    }

    /**
     * 删除会议对应的sdp文件夹
     *
     * @param meetid 会议ID
     */
    public void deleteFolder(int meetid) {
        // The folder is <app external files>/Meeting/<meetid>. Only direct children are deleted,
        // because File.delete fails on a folder that is not empty.
        File file = new File(mContext.getExternalFilesDir(null) + File.separator + MEETING + File.separator + meetid);
        if (file.exists()) {
            //先删除文件夹内的sdp文件，否则无法删除文件夹
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            file.delete();
        }
    }

    /**
     * 写响应数据到磁盘文件
     */
    private boolean writeResponseBodyToDisk(ResponseBody responseBody, int uid, int meetid, UserSSRCBean userSSRCBean) {
        try {
            Log.d("writeResponseBodyToDisk", "Thread name = " + Thread.currentThread().getName() + ", id = " + Thread.currentThread().getId());
            // mkdir creates one level at a time, so Meeting has to exist before its meeting
            // subfolder can be made.
            File file = new File(mContext.getExternalFilesDir(null) + File.separator + MEETING);
            if (!file.exists()) {
                file.mkdir();
            }
            File chatFile = new File(mContext.getExternalFilesDir(null) + File.separator + MEETING + File.separator + meetid);
            if (!chatFile.exists()) {
                chatFile.mkdir();
            }
            // One file per remote user, named <uid>.sdp, which replaces any earlier copy for the
            // same meeting.
            File sdpFile = new File(mContext.getExternalFilesDir(null) + File.separator + MEETING + File.separator + meetid + File.separator + uid + ".sdp");
            if (sdpFile.exists()) {
                sdpFile.delete();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];
                responseBody.contentLength();
                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(sdpFile);
                while (true) {
                    // Copies the body in 4096-byte chunks. Each chunk, not the whole file, is
                    // handed separately to readSdpPort.
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    //解析sdp端口
                    String sdp = new String(fileReader, 0, read);
                    readSdpPort(sdp, uid, meetid, userSSRCBean);
                }
                outputStream.flush();
                //通知UI页面sdp下载完成
                Message msg = new Message();
                // Asks the activity to open playback of this user's SDP, giving the path, the user
                // id and the meeting id.
                msg.what = MeetingActivity.MEETING_HANDLER_WHAT_OPENIJK;
                Bundle b = new Bundle();
                b.putString("PATH", mContext.getExternalFilesDir(null) + File.separator + MEETING + File.separator + meetid + File.separator + uid + ".sdp");
                b.putInt("USERID", uid);
                b.putInt("MEETID", meetid);
                msg.setData(b);
                mContext.meetingHandler.sendMessage(msg);
                /**
                 * 下载成功即同步完成
                 */
                if (meetingGroupMap.get(uid) != null) {
                    // Marks the user as synced only after the file is written and the message is
                    // sent; startSDP and OnRemoveSource both check this flag.
                    meetingGroupMap.get(uid).setPlayState(true);
                }
                return true;
            } catch (IOException e) {
                // A write failure returns false with playState still false, and the caller then
                // reports "下载sdp失败".
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 提取sdp中关键信息
     *
     * @param sdp sdp文本
     */
    private void readSdpPort(String sdp, int uid, int meetid, UserSSRCBean userSSRCBean) {
        // The audio port is the text between "m=audio" and the first "RTP/AVP", and the video port
        // is the text between "m=video" and the last "RTP/AVP". For example, "m=audio 34000
        // RTP/AVP 97" gives " 34000 ", which trims to 34000.
        int audioSdpIndex = sdp.indexOf("m=audio");
        int audioPortIndex = sdp.indexOf("RTP/AVP");
        int videoSdpIndex = sdp.indexOf("m=video");
        int videoPortIndex = sdp.lastIndexOf("RTP/AVP");
        try {
            // All four packets share this one 2048-byte buffer.
            byte[] bufferReceive = new byte[2048];
            int a_port = Integer.parseInt(sdp.substring(audioSdpIndex + 7, audioPortIndex).trim());
            // 接收语音rtp数据包
            DatagramPacket audioReceiveRtpPacket = new DatagramPacket(bufferReceive, bufferReceive.length, InetAddress.getByName("127.0.0.1"), a_port);
            localUdpUtil.putRtpDatagramPacket(Integer.parseInt(userSSRCBean.getA_ssrc()), audioReceiveRtpPacket);
            // 接收语音Rtcp数据包
            DatagramPacket audioReceiveRtcpPacket = new DatagramPacket(bufferReceive, bufferReceive.length, InetAddress.getByName("127.0.0.1"), a_port + 1);
            localUdpUtil.putRtcpDatagramPacket(Integer.parseInt(userSSRCBean.getA_ssrc()), audioReceiveRtcpPacket);
            // An audio-only SDP has no "m=video", so this parse throws and is caught after the
            // audio packets are already registered, leaving only audio forwarding set up.
            int v_port = Integer.parseInt(sdp.substring(videoSdpIndex + 7, videoPortIndex).trim());
            // 接收视频rtp数据包
            DatagramPacket videoReceiveRtpPacket = new DatagramPacket(bufferReceive, bufferReceive.length, InetAddress.getByName("127.0.0.1"), v_port);
            localUdpUtil.putRtpDatagramPacket(Integer.parseInt(userSSRCBean.getV_ssrc()), videoReceiveRtpPacket);
            // 接收视频Rtcp数据包
            DatagramPacket videoReceiveRtcpPacket = new DatagramPacket(bufferReceive, bufferReceive.length, InetAddress.getByName("127.0.0.1"), v_port + 1);
            localUdpUtil.putRtcpDatagramPacket(Integer.parseInt(userSSRCBean.getV_ssrc()), videoReceiveRtcpPacket);
        } catch (Exception e) {
            Log.d(TAG, "读取sdp内的port错误");
        }
    }

    /**
     * 监听 ssrc 变化
     * 有成员加入时重新获取参与会议的用户信息
     *
     * @param ssrc 新加入的ssrc
     */
    @Override
    public void OnNewSource(int ssrc) {
        Log.d(TAG, "MeetingHelper-->OnNewSource ssrc = " + ssrc);
        // The native callback is moved onto the activity's handler, so the HTTP chain starts from
        // the main thread.
        mContext.meetingHandler.post(new Runnable() {
            @Override
            public void run() {
                getMeetingUserInfoSSRC();
            }
        });
    }

    @Override
    public void OnRemoveSource(int ssrc) {
        Log.d(TAG, "MeetingHelper -->OnRemoveSource ssrc = " + ssrc);
        // Runs on the callback's own thread. Removing entries during iteration is allowed on a
        // ConcurrentHashMap.
        Iterator<Map.Entry<Integer, MeetingStateBean>> iterator = meetingGroupMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, MeetingStateBean> entry = iterator.next();
            int uid = entry.getKey();
            MeetingStateBean meetingStateBean = entry.getValue();
            // Only synced users are matched. The SSRC is compared as a decimal string against both
            // the audio and the video SSRC, so an unsynced user with that SSRC stays in the map.
            if (meetingStateBean.isPlayState()) {
                //已同步
                if (meetingStateBean.getUserSSRCBean().getA_ssrc().equals(ssrc + "") || meetingStateBean.getUserSSRCBean().getV_ssrc().equals(ssrc + "")) {
                    //删除该用户
                    meetingGroupMap.remove(uid);
                    //通知UI页面删除对应 uid 用户View
                    Message msg = new Message();
                    // Tells the activity which uid's view to remove, under the key "removeUid".
                    msg.what = MeetingActivity.MEETING_HANDLER_WHAT_OTHER_EXIT;
                    Bundle b = new Bundle();
                    b.putInt("removeUid", uid);
                    msg.setData(b);
                    mContext.meetingHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 通知UI页面发生错误
     *
     * @param errorContent 错误内容
     * @return 错误消息
     */
    private Message getErrorMessage(String errorContent) {
        // Every failure path sends this shape: what is MEETING_HANDLER_ERROR and the text is
        // stored under "error".
        Message msg = new Message();
        msg.what = MeetingActivity.MEETING_HANDLER_ERROR;
        Bundle b = new Bundle();
        b.putString("error", errorContent);
        msg.setData(b);
        return msg;
    }

}
