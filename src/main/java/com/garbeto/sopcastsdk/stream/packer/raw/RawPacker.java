/*
 * Turns encoder output into typed packets for a listener. Audio buffers are copied out whole and
 * stamped in milliseconds. Video buffers go to an AnnexbHelper, which calls back onVideoPts for
 * frames and onSpsPps for parameter sets. The SPS and PPS are Base64-encoded, joined with "_",
 * stored under a private or meeting key chosen at construction, and posted on the default
 * EventBus. start registers this object as the helper's listener, so the video callbacks rely on
 * it having run. While no packet listener is set, audio and video packets are dropped.
 */
package com.garbeto.sopcastsdk.stream.packer.raw;

import android.media.MediaCodec;
import android.util.Base64;
import android.util.Log;

import com.evvidor.commonlib.temp_ts.SpsPpsEvent;
import com.evvidor.commonlib.util.SPUtil;
import com.garbeto.sopcastsdk.stream.packer.AnnexbHelper;
import com.garbeto.sopcastsdk.stream.packer.Packer;
import com.garbeto.sopcastsdk.utils.Util;

import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;

public class RawPacker implements Packer, AnnexbHelper.AnnexbNaluListener {
    private static final String TAG = "Meet_RawPacker";
    private AnnexbHelper mAnnexbHelper;
    private OnPacketListener packetListener;

    /**
     * Packet type codes passed to onPacket; only AUDIO, KEY_FRAME and INTER_FRAME are emitted in
     * this class.
     */
    public static final int HEADER = 0;
    public static final int METADATA = 1;
    public static final int FIRST_VIDEO = 2;
    public static final int FIRST_AUDIO = 3;
    public static final int AUDIO = 4;
    public static final int KEY_FRAME = 5;
    public static final int INTER_FRAME = 6;
    /**
     * Chooses which SPUtil setter onSpsPps writes the joined string to.
     */
    private boolean isPrivateFlag = true;
    private byte[] mSps;
    private byte[] mPps;

    public RawPacker(boolean isPrivateFlag) {
        this.isPrivateFlag = isPrivateFlag;
        mAnnexbHelper = new AnnexbHelper();
    }

    @Override
    public void setPacketListener(OnPacketListener listener) {
        packetListener = listener;
    }

    @Override
    public void start() {
        mAnnexbHelper.setAnnexbNaluListener(this);
    }

    @Override
    public void onVideo(byte[] video, boolean isKeyFrame) {
        //Useless in there
    }

    @Override
    public void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        if (null == packetListener) {
            return;
        }
        // Position and limit frame just the encoder's valid region, e.g. offset 4 and size 100
        // copy bytes 4 to 103; bb is left with this position and limit changed.
        bb.position(bi.offset);
        bb.limit(bi.offset + bi.size);
        byte[] audio = new byte[bi.size];
        bb.get(audio);
        // Integer division turns microseconds into milliseconds, e.g. 1500999 becomes 1500.
        packetListener.onPacket(audio, AUDIO, bi.presentationTimeUs / 1000);
    }

    @Override
    public void onVideoData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        mAnnexbHelper.analyseVideoData(bb, bi);
    }

    @Override
    public void onVideoPts(byte[] video, boolean isKeyFrame, long pts) {
        if (null == packetListener) {
            return;
        }
        // The pts is passed on exactly as the helper gave it, with no conversion, unlike audio.
        int type = isKeyFrame ? KEY_FRAME : INTER_FRAME;
        packetListener.onPacket(video, type, pts);
    }

    @Override
    public void onSpsPps(byte[] sps, byte[] pps) {
        mSps = sps;
        mPps = pps;
        Log.d(TAG, "onSpsPps  --> byte[] mSps = " + Util.bytesToHex(mSps));
        Log.d(TAG, "onSpsPps  --> byte[] mPps = " + Util.bytesToHex(mPps));

        /*
         * 需要确定Base64.encodeToString编码的参数
         */
        String spsStr = Base64.encodeToString(sps, 0, sps.length, Base64.NO_WRAP);// sps -> String
        Log.d(TAG, "onSpsPps  --> Base64.encodeToString String spsStr = " + spsStr);
        String ppsStr = Base64.encodeToString(pps, 0, pps.length, Base64.NO_WRAP);// pps -> String
        Log.d(TAG, "onSpsPps  --> Base64.encodeToString String ppsStr = " + ppsStr);
        // NO_WRAP keeps line breaks out of the output, so the single "_" is the only thing between
        // the two encoded parts.
        String spsPps = (Base64.encodeToString(sps, 0, sps.length, Base64.NO_WRAP) + "_" +
                Base64.encodeToString(pps, 0, pps.length, Base64.NO_WRAP));
        Log.d(TAG, "onSpsPps  --> Base64.encodeToString String spsPps = " + spsPps);

        Log.d(TAG, "onSpsPps  --> ************ ");

        // The decoded copies only feed the logs below and are not used further.
        byte[] tempSps = Base64.decode(spsStr, Base64.NO_WRAP);// sps -> String ->  byte[]
        byte[] tempPps = Base64.decode(ppsStr, Base64.NO_WRAP);// pps -> String ->  byte[]
        Log.d(TAG, "onSpsPps  --> byte[] tempSps = " + Util.bytesToHex(tempSps));
        Log.d(TAG, "onSpsPps  --> byte[] tempPps = " + Util.bytesToHex(tempPps));

        if (isPrivateFlag) {
            SPUtil.getInstance().setPrivateSpsPps(spsPps);
            Log.d(TAG, "onSpsPps  --> SPUtil.getInstance().setPrivateSpsPps(spsPps);");
        } else {
            SPUtil.getInstance().setMeetingSpsPps(spsPps);
            Log.d(TAG, "onSpsPps  --> SPUtil.getInstance().setMeetingSpsPps(spsPps);");
        }
        // The event carries the two strings separately rather than the joined form.
        EventBus.getDefault().post(new SpsPpsEvent(spsStr, ppsStr));
    }

    @Override
    public void stop() {
        mAnnexbHelper.stop();
    }
}
