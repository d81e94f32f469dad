/*
 * Forwards encoded audio and video buffers to native RTP sessions through the shared JrtplibUtils
 * instance. Nothing is sent until a session handle is set, because each handle setter also turns
 * sending on. start and stop only log.
 */
package com.garbeto.sopcastsdk.stream.sender.meet;

import android.util.Log;

import com.evvidor.meeting.JrtplibUtils;
import com.garbeto.sopcastsdk.stream.sender.Sender;

public class MeetSend implements Sender {
    private static final String TAG = "Meeting_MeetSend";

    private long rtpVideoSessionHandler;
    private long rtpAudioSessionHandler;
    /**
     * Starts false; setting either handle flips it to true, and setSend(false) pauses forwarding
     * without clearing the handles.
     */
    private boolean isSend = false;
    private JrtplibUtils jrtplibUtils = JrtplibUtils.getInstance();

    public void setRtpVideoSessionHandler(long rtpVideoSessionHandler) {
        this.rtpVideoSessionHandler = rtpVideoSessionHandler;
        setSend(true);
    }

    public void setRtpAudioSessionHandler(long rtpAudioSessionHandler) {
        this.rtpAudioSessionHandler = rtpAudioSessionHandler;
        setSend(true);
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
        if (!isSend) {
            return;
        }

        // Drops the buffer when the handle for its kind is still zero, so type 4 with only a video
        // handle set is discarded.
        if (type == 4 ? rtpAudioSessionHandler != 0 : rtpVideoSessionHandler != 0) {
            // type 4 carries AAC audio, everything else goes out as H.264
            if (type == 4) {
                jrtplibUtils.nativeRtpSessionSendAacNalu(rtpAudioSessionHandler, data, data.length);
            } else {
                // The last argument is 1 only for type 5, and the timestamp argument is never
                // passed on.
                jrtplibUtils.nativeRtpSessionSendH264Nalu(rtpVideoSessionHandler, data, data.length, type == 5 ? 1 : 0);
            }

        }
    }

    @Override
    public void stop() {
        Log.d(TAG, "MeetSend --> stop");
    }

}
