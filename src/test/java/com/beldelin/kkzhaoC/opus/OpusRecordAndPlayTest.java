/*
 * Tests the opus voice path with Robolectric's AudioRecord and AudioTrack shadows and a native
 * codec loaded once per class. setUp grants RECORD_AUDIO, points ConstantConfig.CACHE_TEMP_PATH at
 * a per-test temporary folder, and installs a microphone source that leaves the buffer untouched
 * and answers at real-time pace. The tests cover the volume listener, a recording that plays back
 * in whole frames, a stop issued right after play, and a file whose frame length overflows the
 * packet buffer.
 */
package com.beldelin.kkzhaoC.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.beldelin.kkzhaoC.opus.constants.ConstantConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The voice recording path: RecordAndEncodeToFile records the microphone (Robolectric's silent
 * AudioRecord), encodes it with opus into a file under ConstantConfig.CACHE_TEMP_PATH, and
 * AudioDecodeAndPlay decodes that file into the AudioTrack. The codec is the stand-in native
 * library (target/native/libopus.so, built by src/main/native/live/build.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class OpusRecordAndPlayTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void loadCodec() {
        // The relative path resolves from the working directory, so the tests expect to run from
        // the project root with the library already built.
        System.load(new File("target/native/libopus.so").getAbsolutePath());
    }

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConstantConfig.CACHE_TEMP_PATH = tmp.getRoot().getAbsolutePath();
        // A microphone gives 16-bit mono at 16 kHz, 32 bytes a millisecond, not as fast as it is asked.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps for the time the bytes would take to arrive: a 3200-byte read waits
                    // 100 ms. An interrupt returns 0, meaning nothing was read.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    /**
     * Records for about millis milliseconds and returns the file named by the AudioInfo that
     * stopRecord gives back.
     */
    private File record(long millis) throws InterruptedException {
        RecordAndEncodeToFile recorder = new RecordAndEncodeToFile();
        assertTrue(recorder.startRecord());
        Thread.sleep(millis);
        AudioInfo info = recorder.stopRecord();
        return new File(info.getAudioPath());
    }

    /** RecordAndEncodeToFile1 tells its volume listener the level of what the microphone gives. */
    @Test
    public void theVolumeListenerHearsTheRecordedLevel() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Fills every requested byte with 100 rather than leaving silence, so the level is
                // known in advance.
                Arrays.fill(data, offset, offset + size, (byte) 100);
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        CountDownLatch done = new CountDownLatch(1);
        // The constructor's callback releases the latch once the recording has finished.
        RecordAndEncodeToFile1 recorder = new RecordAndEncodeToFile1(info -> done.countDown());
        List<Integer> levels = new ArrayList<>();
        assertTrue(recorder.startRecord(levels::add));
        Thread.sleep(400);
        recorder.stopRecord();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Runs anything posted to the main looper, so level updates delivered there are in the
        // list before its maximum is taken.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Every byte read is 100, so each read has the level 100 * 100.
        assertEquals(10000, (int) Collections.max(levels));
    }

    @Test
    public void recordingIsEncodedToAFileThatPlaysBackInFullFrames() throws Exception {
        File file = record(400);
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        // The file must hold more than the codec's head plus 8 bytes, so at least some frame data
        // follows the head.
        int head = OpusCodec.instance().getOpusHeadLen();
        assertTrue("frames after the head", bytes.length > head + 8);
        assertEquals("KKOPUSHD", new String(Arrays.copyOf(bytes, 8), StandardCharsets.US_ASCII));

        AtomicInteger written = new AtomicInteger();
        // Adds up the bytes written to any AudioTrack while the file plays.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length));
        CountDownLatch done = new CountDownLatch(1);
        new AudioDecodeAndPlay().playByFile(file, new AudioDecodeAndPlay.PlayFinishCallBack() {
            @Override
            public void onStart(Uri uri) {
            }

            @Override
            public void onStop(Uri uri) {
            }

            @Override
            public void onComplete(Uri uri) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Every packet decodes to one 60 ms frame: 960 samples of 16-bit mono at 16 kHz.
        assertTrue(written.get() > 0);
        // Each frame is 960 samples × 2 bytes = 1920 bytes, so the total must be a multiple of
        // 1920.
        assertEquals(0, written.get() % 1920);
    }

    @Test
    public void aStopRightAfterPlayStopsThatFile() throws Exception {
        File file = record(400);
        AudioDecodeAndPlay player = new AudioDecodeAndPlay();
        CountDownLatch done = new CountDownLatch(1);
        StringBuilder how = new StringBuilder();
        // The stop comes before the player has made its track: the file must not play through.
        player.playByFile(file, ends(done, how));
        // Called straight after playByFile, while playback is still starting on its own thread.
        player.stopPlay();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // A completion instead of a stop would leave "complete" here.
        assertEquals("stop", how.toString());
    }

    /**
     * Each ending appends its name and releases the latch, so the first callback to fire decides
     * the result.
     */
    private static AudioDecodeAndPlay.PlayFinishCallBack ends(CountDownLatch done, StringBuilder how) {
        return new AudioDecodeAndPlay.PlayFinishCallBack() {
            @Override
            public void onStart(Uri uri) {
            }

            @Override
            public void onStop(Uri uri) {
                how.append("stop");
                done.countDown();
            }

            @Override
            public void onComplete(Uri uri) {
                how.append("complete");
                done.countDown();
            }
        };
    }

    @Test
    public void decodingStopsAtAFrameLengthThatDoesNotFit() throws IOException {
        File bad = tmp.newFile("bad.opus");
        // 200 zero bytes with one length at offset 32, read little-endian as 0xE8 + 0x03 × 256 =
        // 232 + 768 = 1000.
        byte[] data = new byte[200];
        data[32] = (byte) 0xE8;   // a frame length of 1000, past the 400-byte packet buffer
        data[33] = 0x03;
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write(data);
        }
        OpusCodec codec = OpusCodec.instance();
        // decodeInit returns a context handle for 16 kHz mono; decodeByFile uses it and decodeCl
        // releases it afterwards.
        long ctx = codec.decodeInit(16000, 1);
        AtomicInteger frames = new AtomicInteger();
        codec.decodeByFile(bad, new ExecuteOpusData() {
            @Override
            public void prevExecute() {
            }

            @Override
            public int executeData(byte[] d, int length) {
                frames.incrementAndGet();
                return 0;
            }

            @Override
            public void afterExecute() {
            }
        }, ctx);
        codec.decodeCl(ctx);
        // No frame reaches executeData, so decoding ends at the oversized length instead of
        // reading it into the buffer.
        assertEquals(0, frames.get());
    }
}
