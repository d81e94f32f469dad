/*
 * The Java side of a native RTP library. It declares native calls that create, configure, poll,
 * feed and destroy RTP sessions identified by a long handle. It also has instance methods that
 * report sources joining or leaving to one listener, and that pass received RTP/RTCP packets to
 * LocalUdpUtil for UDP forwarding by ssrc. getInstance builds the single instance lazily and runs
 * nativeInitClass on it before publishing it.
 */
package com.evvidor.meeting;

import android.util.Log;

import java.net.SocketException;

public class JrtplibUtils {

    private static final String TAG = "JrtplibUtils" ;

    /**
     * volatile so that the double-checked read in getInstance sees a fully initialised instance.
     */
    private static volatile JrtplibUtils instance;

    static {
        // Its native methods are in libpkcpsrv, beside PenetrateUtil's.
        System.loadLibrary("pkcpsrv");
    }
    /**
     * Null when LocalUdpUtil.getInstance threw SocketException.
     */
    private LocalUdpUtil localUdpUtil;

    /**
     * If LocalUdpUtil cannot be created, localUdpUtil stays null, and the processRecv methods
     * then skip forwarding.
     */
    public JrtplibUtils() {
        try {
            localUdpUtil = LocalUdpUtil.getInstance();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public static JrtplibUtils getInstance() {
        if (instance == null) {
            synchronized (JrtplibUtils.class) {
                if (instance == null) {
                    JrtplibUtils created = new JrtplibUtils();
                    // The instance is published only after nativeInitClass returns, so no other
                    // thread gets one whose native side is not yet set up.
                    created.nativeInitClass();
                    instance = created;
                }
            }
        }
        return instance;
    }

    public interface OnSSRCListener {
        void OnNewSource(int newSsrc) ;
        void OnRemoveSource(int newSsrc) ;
    }

    /**
     * Holds one listener at a time; setOnSSRCListener replaces it, and while it is null source
     * changes are only logged.
     */
    private OnSSRCListener onSSRCListener;

    public native void nativeInitClass();

    /**
     * The returned handle is what the other session methods take as rtpSession.
     */
    public native long nativeCreateRtpSession(boolean isHost, byte hostRole, int hostPayloadType, short hostPort, boolean isSupportMember);

    public native int nativeRtpSessionAddDestination(long rtpSession, String hostIp, short hostPort);

    public native int nativeRtpSessionPoll(long rtpSession);

    public native int nativeDestroyRtpSession(long rtpSession, byte hostRole);

    public native int nativeSetAudioEncodeParam(int sampleRate, int channelCount);

    public native int nativeSetVideoEncodeParam(byte[] sps, int spsLen, byte[] pps, int ppsLen);

    public native int nativeResetAudioEncodeParam();

    public native int nativeResetVideoEncodeParam();

    public native int nativeRtpSessionSendH264Nalu(long rtpSession, byte[] h264Nalu, int naluLen, int onlineCount);

    public native int nativeRtpSessionSendAacNalu(long rtpSession, byte[] aacNalu, int naluLen);

    public native int nativeRtpSessionSendByePacket(long rtpSession);

    public int OnNewSource(int newSsrc) {
        Log.d(TAG, "OnNewSource new  --java--> + " +
                "threadid = " + Thread.currentThread().getId() +
                ",threadName=" + Thread.currentThread().getName() +
                ", ssrc = " + newSsrc);

        // ssrc values outside 100–100000 return 0 and do not reach the listener. Example: 50 gives
        // 0, while 5000 notifies the listener and gives 1.
        if (newSsrc > 100000 || newSsrc < 100) {
            return 0;
        }

        if (onSSRCListener != null) {
            onSSRCListener.OnNewSource(newSsrc);
        }

        return 1 ;
    }

    public int OnRemoveSource(int newSsrc) {
        Log.d(TAG, "OnRemoveSource Remove --java--> + " +
                "threadid = " + Thread.currentThread().getId() +
                ",threadName=" + Thread.currentThread().getName() +
                ", ssrc = " + newSsrc);

        // Uses the same 100–100000 range as OnNewSource, so a source filtered on arrival is also
        // filtered on removal.
        if (newSsrc > 100000 || newSsrc < 100) {
            return 0;
        }

        if (onSSRCListener != null) {
            onSSRCListener.OnRemoveSource(newSsrc);
        }

        return 1 ;
    }

    /**
     * @param recvRtpData   接收的rtp数据
     * @param dataLen       数据长度
     * @param ssrc          标记
     * @return              1
     */
    public int processRecvRtpPacket(byte[] recvRtpData, int dataLen, int ssrc) {
        // Returns 1 whether or not the packet was forwarded, including when localUdpUtil is null
        // or no destination is registered for ssrc.
        if (localUdpUtil != null) localUdpUtil.sendRtpData(ssrc, recvRtpData, dataLen);
        return 1 ;
    }

    /**
     * @param recvRtcpData   接收的rtcp数据
     * @param dataLen       数据长度
     * @param ssrc          标记
     * @return              1
     */
    public int processRecvRtCpPacket(byte[] recvRtcpData, int dataLen, int ssrc) {
        if (localUdpUtil != null) localUdpUtil.sendRtcpData(ssrc, recvRtcpData, dataLen);
        return 1 ;
    }

    public void setOnSSRCListener(OnSSRCListener onSSRCListener) {
        this.onSSRCListener = onSSRCListener;
    }

    /**
     * Masking with 0xFF turns negative bytes into 0–255, and single digits get a leading 0.
     * Example: {0x0A, (byte)0xFF} gives "[0a, ff, ]", with the trailing separator kept. A null
     * array throws NullPointerException.
     */
    public static String bytesToHex(byte[] bs) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (int i = 0; i < bs.length; i++) {
            String result = Integer.toHexString(bs[i] & 0xFF);
            if (result.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(result + ", ");
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }
}
