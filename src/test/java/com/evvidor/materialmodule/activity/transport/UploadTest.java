/*
 * Uploads local files through the TossManager singleton, then checks on the StandInBackend the
 * stored bytes, the file type and the /v1/oss/uploadpart requests. A listener added in setUp and
 * removed in tearDown records each start, stop, cancel, fail and complete callback into a list
 * that the tests poll with MaterialTestSupport.await. Files are written to the app cache with
 * bytes seeded by their size, so files of equal size have equal content. Tests cover a three-chunk
 * file and its row on TransportActivity, a folder that does not exist, repeated identical
 * pictures, and the size field each chunk carries.
 */
package com.evvidor.materialmodule.activity.transport;


import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.MaterialTestSupport;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.transport.upload.task.OnFileUploadListener;
import com.evvidor.materialmodule.activity.transport.upload.task.TossManager;
import com.evvidor.materialmodule.activity.transport.upload.task.UploadTask;
import com.evvidor.materialmodule.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.MaterialRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Uploads of local files to the cloud folders (TossManager, UploadTask), in 1 MiB chunks, and their list. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private StandInBackend backend;
    /**
     * A CopyOnWriteArrayList, so callbacks can append from other threads while the test thread
     * iterates and counts it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final OnFileUploadListener listener = new OnFileUploadListener() {
        @Override public void taskStart(UploadTask task) { events.add("start"); }
        @Override public void taskStop(UploadTask task) { events.add("stop"); }
        // Progress ticks are not recorded; the tests only look at state changes.
        @Override public void taskRunning(UploadTask task) { }
        @Override public void taskCancle(UploadTask task) { events.add("cancel"); }
        @Override public void taskFail(UploadTask task) { events.add("fail"); }
        @Override public void taskComplete(UploadTask task) { events.add("complete"); }
    };

    @Before
    public void setUp() {
        backend = MaterialTestSupport.signIn();
        DatabaseHelper.closeDatabase();
        // Added per test on the shared singleton and removed in tearDown, so a finished test's
        // listener stops collecting events from later uploads.
        TossManager.getInstance().addOnFileUploadListener(listener);
    }

    @After
    public void tearDown() {
        TossManager.getInstance().removeOnReceiveMessageListener(listener);
    }

    private File localFile(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the content depend on the size alone: a.jpg, b.jpg
        // and c.jpg, each 1536 KiB, hold identical bytes.
        new Random(size).nextBytes(bytes);
        File f = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    private void upload(File f, String cloudPath) {
        SPUtil sp = SPUtil.getInstance();
        // The corp and sub ids are turned into strings by concatenation with an empty string; the
        // ids come from the session that signIn stored in SPUtil.
        TossManager.getInstance().upload(f.getPath(), sp.getCorpid() + "", sp.getSubid() + "", sp.getUid(), "0",
                cloudPath, f.getName()).create();
    }

    @Test
    public void fileOfSeveralChunksArrivesWholeInTheChosenFolder() throws Exception {
        // 2 MiB + 4321 bytes is two full 1 MiB chunks and a 4321-byte remainder, hence the three
        // uploadpart calls asserted below.
        File f = localFile("clip.mp4", 2 * 1024 * 1024 + 4321);
        upload(f, "/公共空间");

        MaterialTestSupport.await(() -> events.contains("complete"));
        MaterialRoutes.Entry stored = MaterialRoutes.store(backend, MaterialTestSupport.CORP + "").find("/公共空间", "clip.mp4");
        assertArrayEquals(Files.readAllBytes(f.toPath()), stored.bytes);
        assertEquals("7", stored.filetype);
        assertEquals(3, backend.callsTo("/v1/oss/uploadpart").size());

        // the transport screen's upload list shows it
        TransportActivity transport = Robolectric.buildActivity(TransportActivity.class).setup().get();
        MaterialTestSupport.await(() -> {
            // Takes the upload list as the first fragment of the transport screen.
            RecyclerView list = transport.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
            return MaterialTestSupport.row(list, 0) != null && MaterialTestSupport.shows(list, "clip.mp4");
        });
    }

    @Test
    public void uploadToAFolderThatIsNotThereFails() throws Exception {
        File f = localFile("notes.txt", 100);
        // No such folder was put on the backend, so the upload must fail without sending a single
        // chunk.
        upload(f, "/没有的目录");

        MaterialTestSupport.await(() -> events.contains("fail"));
        assertTrue(backend.callsTo("/v1/oss/uploadpart").isEmpty());
    }

    @Test
    public void picturesOfTheSameBytesAreEachListedUnderTheirNames() throws Exception {
        // two at once, as the publish pop-up uploads what was picked, then one more once they are stored
        upload(localFile("a.jpg", 1536 * 1024), "/公共空间");
        upload(localFile("b.jpg", 1536 * 1024), "/公共空间");
        // Each 1536 KiB picture is two chunks; the chunk count is taken only once both uploads
        // have completed.
        MaterialTestSupport.await(() -> Collections.frequency(events, "complete") == 2);
        int parts = backend.callsTo("/v1/oss/uploadpart").size();
        upload(localFile("c.jpg", 1536 * 1024), "/公共空间");
        MaterialTestSupport.await(() -> Collections.frequency(events, "complete") == 3);
        // c.jpg has the same bytes as the first two, and the chunk count does not grow, so its
        // upload sends no chunk; the loop then checks that b.jpg and c.jpg each hold a.jpg's bytes
        // under their own names.
        assertEquals(parts, backend.callsTo("/v1/oss/uploadpart").size());
        MaterialRoutes.Store s = MaterialRoutes.store(backend, MaterialTestSupport.CORP + "");
        for (String name : new String[]{"b.jpg", "c.jpg"}) {
            assertArrayEquals(s.find("/公共空间", "a.jpg").bytes, s.find("/公共空间", name).bytes);
        }
    }

    @Test
    public void eachChunkTellsTheFilesSize() throws Exception {
        // 1 MiB + 100 bytes gives two chunks: 1048576 bytes, then 100.
        File f = localFile("report.pdf", 1024 * 1024 + 100);
        upload(f, "/公共空间");

        MaterialTestSupport.await(() -> events.contains("complete"));
        List<StandInBackend.Call> parts = backend.callsTo("/v1/oss/uploadpart");
        assertEquals(2, parts.size());
        for (StandInBackend.Call part : parts) {
            // Finds the multipart part named size, skips any further header lines up to the blank
            // line, and captures the value line. ISO_8859_1 maps each byte to one char, so binary
            // chunk data cannot break the decoding.
            Matcher size = Pattern.compile("name=\"size\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)")
                    .matcher(new String(part.body, StandardCharsets.ISO_8859_1));
            assertTrue(size.find());
            // Every chunk must carry the whole file's length, 1048676 here, not its own chunk
            // length.
            assertEquals(String.valueOf(f.length()), size.group(1));
        }
    }
}
