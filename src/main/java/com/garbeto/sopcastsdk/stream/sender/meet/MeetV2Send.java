/*
 * Forwards encoded audio and video buffers through the shared PenetrateUtil instance, addressing
 * each send by a push id. Sending is on from construction, and each handle setter also sets it on.
 * onData logs every buffer, then sends type 4 as AAC and every other type as H.264, each with the
 * timestamp cast to int. start and stop only log.
 */
package com.garbeto.sopcastsdk.stream.sender.meet;

import android.util.Log;

import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.garbeto.sopcastsdk.stream.sender.Sender;
import com.garbeto.sopcastsdk.utils.SopCastLog;
import com.garbeto.sopcastsdk.utils.Util;

public class MeetV2Send implements Sender {
    private static final String TAG = "Meeting_MeetSend";
    /**
     * These codes are public and not final, so any code can reassign them.
     */
    public static char RTCP_TYPE = 1;
    public static char AUDIO_TYPE = 2;
    public static char IFRAME_TYPE = 4;
    public static char PFRAME_TYPE = 5;
    public static char BFRAME_TYPE = 6;
    public static char SPSPPS_TYPE = 3;

    /**
     * Never assigned here, so it keeps the char default of zero, which is also the initial avtype.
     */
    public static char UNKNOWN_TYPE;
    private long rtpVideoSessionHandler;
    private long rtpAudioSessionHandler;
    private PenetrateUtil penetrateUtil = PenetrateUtil.getInstance();
    private boolean isSend = true;


    /**
     * Id passed first to each native send; it stays 1 until setPushid is called.
     */
    private int pushid = 1;
    private char ifdel = 0;
    private char avtype = UNKNOWN_TYPE;    // 1为RTCP，2为语音，3为SPS/PPS，4为I帧，5为P帧,6为B帧，其他未定义
    private char reserve = 0;


    private int timeStampInc = 0;

    public void setRtpVideoSessionHandler(long rtpVideoSessionHandler) {
        this.rtpVideoSessionHandler = rtpVideoSessionHandler;
        setSend(true);
    }

    public void setRtpAudioSessionHandler(long rtpAudioSessionHandler) {
        this.rtpAudioSessionHandler = rtpAudioSessionHandler;
        setSend(true);
    }

    public void setPushid(int pushid) {
        this.pushid = pushid;
    }


    public void setTimeStampInc(int timeStampInc) {
        this.timeStampInc = timeStampInc;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    @Override
    public void start() {
        Log.d(TAG, "MeetSend --> start");
    }

    @Override
    public void onData(byte[] data, int type, long ptsIns) {
        // Runs before the isSend check, so buffers that are then dropped still get a full hex dump
        // in the log.
        Log.d(TAG, "MeetSend --> onData int type = " + type + ", pushid = " + pushid + "--> data = " + Util.bytesToHex(data));
        Log.d(TAG, "MeetSend --> onData int type = " + type + ", pushid = " + pushid + "--> data.length = " + data.length);

        if (!isSend) {
            return;
        }

        // type 4 carries AAC audio, everything else goes out as H.264
        if (type == 4) {
            // The int cast keeps only the low 32 bits of ptsIns; for example, 2^32 + 5 is sent as
            // 5.
            penetrateUtil.nativeSksSendAacNalu(pushid, data, data.length, (int) ptsIns);
            SopCastLog.d("SopCast", "AudioLog: audio333, MeetV2Send --> onData AUDIO  ptsIns = " + ptsIns + ", pushid=" + pushid);

        } else {
            if (type == 6) {
                avtype = IFRAME_TYPE;
            } else {
                avtype = PFRAME_TYPE;
            }

            long ptsNs = System.nanoTime();
            long ptsMs = ptsNs / 1000000;

            // The last argument is 1 only for type 5 and 0 otherwise; ptsIns is truncated the same
            // way as for audio.
            penetrateUtil.nativeSksSendH264Nalu(pushid, data, data.length, (int) ptsIns, type == 5 ? 1 : 0);

            SopCastLog.d("SopCast", "VideoLog: video333, MeetV2Send --> onData Video Video ptsIns = " + ptsIns + ", data.length = " + data.length + ",type = " + type + ", pushid=" + pushid);

        }
    }

    @Override
    public void stop() {
        Log.d(TAG, "MeetSend --> stop");
    }
}
