/*
 * Tests picking files to send from the cloud folders in SelectFileActivity and SendFileActivity.
 * browse opens either screen at the root, taps the public space and checks that the listing
 * request named that path. tick then ticks rows by name, and the send button's result intent is
 * read through its send_files list of FileBeans. setUp puts a folder and a file into the public
 * space so that both the refusal and the success cases can be reached.
 */
package com.evvidor.materialmodule.activity.material;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.bean.FileBean;
import com.evvidor.materialmodule.MaterialTestSupport;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.evvidor.materialmodule.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import standin.backend.MaterialRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the cloud folders and picking one file to send (SelectFileActivity, as the chat opens it). */
@RunWith(RobolectricTestRunner.class)
public class SelectFileTest {

    private StandInBackend backend;
    private MaterialRoutes.Entry file;

    @Before
    public void setUp() {
        backend = MaterialTestSupport.signIn();
        DatabaseHelper.closeDatabase();
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "docs", null);
        file = MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "logo.png", new byte[]{9, 9, 9});
    }

    private static RecyclerView list(FragmentActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.activity_no_toolbar_container);
        return f.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Returns the file name at row i, or empty text when i is past the end or the item is not a
     * CloudFileBean.
     */
    private static String nameAt(RecyclerView list, int i) {
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        return items.size() > i && items.get(i) instanceof CloudFileBean ? ((CloudFileBean) items.get(i)).getName() : "";
    }

    /** Opens the screen at the root, then the public space. */
    private <T extends FragmentActivity> T browse(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        MaterialTestSupport.await(() -> "公共空间".equals(nameAt(list(activity), 0)) && MaterialTestSupport.row(list(activity), 0) != null);
        MaterialTestSupport.settle();
        MaterialTestSupport.row(list(activity), 0).performClick();
        // Row 1 being named and bound shows the public space listing, with at least two entries,
        // has replaced the root.
        MaterialTestSupport.await(() -> nameAt(list(activity), 1).length() > 0 && MaterialTestSupport.row(list(activity), 1) != null);
        // The last folder call is the one the tap sent, and it must ask for the public space's
        // path.
        StandInBackend.Call listing = backend.callsTo("/v1/oss/folder").get(backend.callsTo("/v1/oss/folder").size() - 1);
        assertEquals("/公共空间", listing.param("path"));
        return activity;
    }

    private static void tick(FragmentActivity activity, String name) {
        // Walks the rows until the first one without a file name and ticks every row whose name
        // matches.
        for (int row = 0; !nameAt(list(activity), row).isEmpty(); row++) {
            if (name.equals(nameAt(list(activity), row))) {
                MaterialTestSupport.row(list(activity), row).findViewById(R.id.check_parent).performClick();
            }
        }
    }

    /** Ticks the row with the given name in the public space and sends it. */
    private SelectFileActivity browseAndTick(String name) throws Exception {
        SelectFileActivity activity = browse(SelectFileActivity.class);
        tick(activity, name);
        activity.findViewById(R.id.btn_sent_file_select_one).performClick();
        return activity;
    }

    @Test
    public void fileTickedInAFolderIsHandedBackToSend() throws Exception {
        SelectFileActivity activity = browseAndTick("logo.png");

        // A file is sent by finishing with RESULT_OK and a send_files list holding it.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<FileBean> files = result.getParcelableArrayListExtra("send_files");
        assertEquals(1, files.size());
        assertEquals(file.fid, files.get(0).getFid());
    }

    @Test
    public void aFolderCannotBeSent() throws Exception {
        SelectFileActivity activity = browseAndTick("docs");

        // A folder is refused with a toast and the screen stays open.
        assertFalse(activity.isFinishing());
        assertEquals("暂不支持发送文件夹", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filesTickedOnTheChatsSendScreenAreHandedBack() throws Exception {
        // Added before browsing so the public space lists three entries.
        MaterialRoutes.Entry notes = MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "notes.txt", new byte[]{1});
        SendFileActivity activity = browse(SendFileActivity.class);
        // Waits for row 2, the third entry, to be bound so that tick can reach every row.
        MaterialTestSupport.await(() -> MaterialTestSupport.row(list(activity), 2) != null);
        tick(activity, "logo.png");
        tick(activity, "notes.txt");
        activity.findViewById(R.id.btn_sent_file).performClick();

        assertTrue(activity.isFinishing());
        ArrayList<FileBean> files = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("send_files");
        // Compared as sets, since the order of the returned files is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(file.fid, notes.fid)), new HashSet<>(Arrays.asList(files.get(0).getFid(), files.get(1).getFid())));
    }
}
