/*
 * Exercises the material tab hosted by MaterialTestSupport.materialTab against files put into the
 * backend's public space. Each test reaches a file the same way: rowIn waits for the root listing,
 * taps the public space at row 0 and returns the named row once it is bound. The test then either
 * ticks that row and presses the download button, or taps the row itself. Results are read from
 * the file written under the company download folder, Aria's task list, toasts, and the intents
 * the host activity started.
 */
package com.evvidor.materialmodule.activity.material;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.materialmodule.MaterialTestSupport;
import com.evvidor.commonlib.bean.material.VideoBean;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.jiaozi.AGVideoActivity;
import com.evvidor.materialmodule.activity.transport.TransportActivity;
import com.evvidor.materialmodule.activity.transport.download.DownloadListFragment;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.evvidor.materialmodule.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import com.hanlyjiang.library.fileviewer.tbs.TBSFileViewActivity;

import me.drakeet.multitype.MultiTypeAdapter;
import standin.backend.MaterialRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The material tab (MaterialFragment as the main screen adds it): a ticked file is downloaded and listed, a tapped one opens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private StandInBackend backend;
    private byte[] bytes;
    private FragmentActivity host;
    /**
     * Kept so the download URL can be checked against the fid the backend gave the file.
     */
    private MaterialRoutes.Entry movie;

    @Before
    public void setUp() {
        backend = MaterialTestSupport.signIn();
        DatabaseHelper.closeDatabase();
        // the app may use the network and the user has let it store files (Aria checks both)
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Aria is initialised only after the permissions are granted, because Aria checks them.
        Aria.init(ApplicationProvider.getApplicationContext());
        // and the device has room for it (Aria checks that too)
        ShadowStatFs.registerStats(BaseApplication.appExternalCacheDir, 1000, 1000, 1000);
        // 300,000 bytes from the fixed seed 3, so the content is repeatable and can be compared
        // byte for byte after the download.
        bytes = new byte[300_000];
        new Random(3).nextBytes(bytes);
        // Putting an entry with null content creates a folder; the folder test relies on docs
        // being one.
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "docs", null);
        movie = MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "movie.mp4", bytes);
        host = MaterialTestSupport.materialTab();
    }

    private RecyclerView list() {
        // The fragment is looked up by its class name used as the tag.
        Fragment f = host.getSupportFragmentManager().findFragmentByTag(MaterialFragment.class.getName());
        return f.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Scans the adapter items and counts only CloudFileBean rows as matches, returning -1 when the
     * name is absent. For example, the root listing puts the public space at index 0.
     */
    private int rowOf(String name) {
        List<?> items = ((MultiTypeAdapter) list().getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof CloudFileBean && name.equals(((CloudFileBean) items.get(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the public space and returns the row of the file. */
    private View rowIn(String name) throws Exception {
        // Waits for both the item and its bound view, because a row view can be null until the
        // RecyclerView has laid it out.
        MaterialTestSupport.await(() -> rowOf("公共空间") == 0 && MaterialTestSupport.row(list(), 0) != null);
        MaterialTestSupport.settle();
        MaterialTestSupport.row(list(), 0).performClick();
        // The opened folder's listing replaces the root's, so the file's index is looked up again
        // and not reused.
        MaterialTestSupport.await(() -> rowOf(name) >= 0 && MaterialTestSupport.row(list(), rowOf(name)) != null);
        MaterialTestSupport.settle();
        return MaterialTestSupport.row(list(), rowOf(name));
    }

    private void openPublicSpaceAndDownload(String name) throws Exception {
        // check_parent ticks the row; bottom_five_ll_a is the bottom bar button that starts
        // downloading the ticked items.
        rowIn(name).findViewById(R.id.check_parent).performClick();
        Fragment f = host.getSupportFragmentManager().findFragmentByTag(MaterialFragment.class.getName());
        f.getView().findViewById(R.id.bottom_five_ll_a).performClick();
    }

    private static File downloaded(String name) {
        // Files land in appExternalCacheDir/CIBN_DOWNLOAD/<company id>/<name>, for example
        // .../CIBN_DOWNLOAD/<corp>/movie.mp4.
        return new File(BaseApplication.appExternalCacheDir + "/CIBN_DOWNLOAD/" + MaterialTestSupport.CORP, name);
    }

    @Test
    public void tickedFileIsDownloadedIntoTheCompanyFolder() throws Exception {
        openPublicSpaceAndDownload("movie.mp4");

        MaterialTestSupport.await(() -> ShadowToast.showedToast("加入下载列表,开始下载"));
        // Waits until the whole 300,000 bytes are on disk before comparing contents, so a partial
        // file is never read.
        MaterialTestSupport.await(() -> downloaded("movie.mp4").length() == bytes.length);
        assertArrayEquals(bytes, Files.readAllBytes(downloaded("movie.mp4").toPath()));
        // Only one download is started in this test, so the first task is the one for movie.mp4.
        DownloadEntity task = Aria.download(ApplicationProvider.getApplicationContext()).getTaskList().get(0);
        // The URL must carry both the file's fid and the company id.
        assertTrue(task.getUrl().contains("/v1/oss/view?fid=" + movie.fid + "&corpid=" + MaterialTestSupport.CORP));

        // the transport screen's download list shows it
        TransportActivity transport = Robolectric.buildActivity(TransportActivity.class).setup().get();
        MaterialTestSupport.await(() -> transport.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof DownloadListFragment && MaterialTestSupport.shows(f.getView(), "movie.mp4")));
    }

    @Test
    public void aFolderIsNotDownloaded() throws Exception {
        openPublicSpaceAndDownload("docs");

        MaterialTestSupport.await(() -> ShadowToast.showedToast("暂不支持下载文件夹"));
        // No view call was made, so the folder was never fetched.
        assertTrue(backend.callsTo("/v1/oss/view").isEmpty());
        assertFalse(downloaded("docs").exists());
    }

    @Test
    public void tappedDocumentIsFetchedAndOpenedInTheViewer() throws Exception {
        // Added after the host was built; rowIn opens the public space afterwards, so the new
        // listing includes it.
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "plan.pdf", bytes);
        rowIn("plan.pdf").performClick();

        // Tapping a document fetches it first, so the viewer launch is waited for rather than
        // expected at once.
        MaterialTestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(TBSFileViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(downloaded("plan.pdf").getPath(), viewer.getStringExtra(TBSFileViewActivity.FILE_PATH));
        // The viewer is given the downloaded path, and the bytes there match what the backend
        // served.
        assertArrayEquals(bytes, Files.readAllBytes(downloaded("plan.pdf").toPath()));
    }

    @Test
    public void tappedFileOfAnUnknownTypeIsNotOpened() throws Exception {
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "data.bin", bytes);
        rowIn("data.bin").performClick();

        // Read without waiting: the refusal toast is expected as soon as the tap is handled.
        assertEquals("暂不支持打开此类型文件1", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void tappedVideoPlaysInThePlayerWithTheFolderVideos() throws Exception {
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "next.mp4", bytes);
        rowIn("next.mp4").performClick();

        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(AGVideoActivity.class.getName(), player.getComponent().getClassName());
        List<VideoBean> videos = player.getParcelableArrayListExtra(AGVideoActivity.VIDEO_LIST);
        // The player gets every video in the folder, here movie.mp4 and next.mp4. PLAY_POSITION
        // indexes that list at the tapped one.
        assertEquals(2, videos.size());
        assertEquals("next.mp4", videos.get(player.getIntExtra(AGVideoActivity.PLAY_POSITION, -1)).getTitle());
    }
}
