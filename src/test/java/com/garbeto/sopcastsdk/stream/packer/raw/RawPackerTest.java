/*
 * Feeds Annex B buffers and raw audio to RawPacker through a listener that collects each packet's
 * data, type and timestamp. SPS and PPS are not sent as packets. Instead they are stored in
 * SPUtil, under the meeting key or the private-call key chosen by the constructor flag. The packer
 * must be started before data arrives.
 */
package com.garbeto.sopcastsdk.stream.packer.raw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.MediaCodec;
import android.util.Base64;

import com.evvidor.commonlib.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The meeting's packer: the camera encoder's H.264 output is split into NAL units; the stream's
 * SPS and PPS are kept for the meeting (as "sps_pps" in Base64, which the meeting screen reads
 * back) and the pictures go to the sender as key or inter frames, audio as audio.
 */
@RunWith(RobolectricTestRunner.class)
public class RawPackerTest {

    private static final byte[] SPS = {0x67, 0x42, 0x00, 0x1e};
    private static final byte[] PPS = {0x68, (byte) 0xce, 0x3c, (byte) 0x80};
    private static final byte[] IDR = {0x65, (byte) 0x88, (byte) 0x84, 0x00};

    /**
     * Prefixes each NAL unit with a four-byte start code; flip leaves exactly the written bytes,
     * e.g. SPS and PPS give 2 × (4 + 4) = 16.
     */
    private static ByteBuffer annexB(byte[]... nalus) {
        ByteBuffer bb = ByteBuffer.allocate(64);
        for (byte[] n : nalus) {
            bb.put(new byte[]{0, 0, 0, 1}).put(n);
        }
        bb.flip();
        return bb;
    }

    private static MediaCodec.BufferInfo info(int size, long ptsUs) {
        MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
        bi.set(0, size, ptsUs, 0);
        return bi;
    }

    @Test
    public void spsAndPpsAreKeptForTheMeetingAndPicturesGoOutAsFrames() {
        // false keeps SPS and PPS for the meeting; true, used below, keeps them for a private
        // call.
        RawPacker packer = new RawPacker(false);
        List<Object[]> packets = new ArrayList<>();
        packer.setPacketListener((data, type, pts) -> packets.add(new Object[]{data, type, pts}));
        packer.start();

        ByteBuffer config = annexB(SPS, PPS);
        packer.onVideoData(config, info(config.remaining(), 0));
        // The stored value is two Base64 parts joined by "_".
        String[] kept = SPUtil.getInstance().getMeetingSpsPps().split("_");
        assertArrayEquals(SPS, Base64.decode(kept[0], Base64.NO_WRAP));
        assertArrayEquals(PPS, Base64.decode(kept[1], Base64.NO_WRAP));

        ByteBuffer frame = annexB(IDR);
        packer.onVideoData(frame, info(frame.remaining(), 40_000));
        ByteBuffer audio = ByteBuffer.wrap(new byte[]{1, 2, 3, 4, 5});
        packer.onAudioData(audio, info(5, 2_500_000));

        // The config buffer produced no packet, so the two packets are the frame and the audio.
        assertEquals(2, packets.size());
        // The frame's data is the NAL unit without its start code.
        assertArrayEquals(IDR, (byte[]) packets.get(0)[0]);
        assertEquals(RawPacker.KEY_FRAME, packets.get(0)[1]);
        // Timestamps go from microseconds to milliseconds: 40_000 becomes 40, and 2_500_000
        // becomes 2500.
        assertEquals(40L, packets.get(0)[2]);
        assertEquals(RawPacker.AUDIO, packets.get(1)[1]);
        assertEquals(2500L, packets.get(1)[2]);
    }

    @Test
    public void aPrivateCallKeepsItsOwnSpsPps() {
        // Cleared first, so its staying empty shows the private packer did not write the meeting
        // value.
        SPUtil.getInstance().setMeetingSpsPps("");
        RawPacker packer = new RawPacker(true);
        packer.start();
        ByteBuffer config = annexB(SPS, PPS);
        packer.onVideoData(config, info(config.remaining(), 0));
        assertEquals("", SPUtil.getInstance().getMeetingSpsPps());
        assertArrayEquals(SPS, Base64.decode(SPUtil.getInstance().getPrivateSpsPps().split("_")[0], Base64.NO_WRAP));
    }
}
