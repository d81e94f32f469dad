/*
 * Tests the recycle bin screen against deleted entries in the backend's store. setUp puts a file
 * inside a docs folder and flags it deleted with a deletion time. open waits until the bin lists a
 * row, and openAndRestoreFirst ticks row 0 and presses recover. Outcomes are read from the
 * recorded recycle calls, the same Entry objects the backend changes, toasts, and the adapter's
 * items.
 */
package com.evvidor.materialmodule.activity.recyclebin;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.materialmodule.MaterialTestSupport;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.bean.RecyclebinBean;
import com.evvidor.materialmodule.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;

import me.drakeet.multitype.MultiTypeAdapter;

import standin.backend.MaterialRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The recycle bin: the deleted files listed, restored to the folder they were deleted from, or deleted for good. */
@RunWith(RobolectricTestRunner.class)
public class RecyclebinTest {

    private StandInBackend backend;
    private MaterialRoutes.Entry deleted;
    /**
     * Kept so a test can remove the file's original folder from the store.
     */
    private MaterialRoutes.Entry folder;

    @Before
    public void setUp() {
        backend = MaterialTestSupport.signIn();
        DatabaseHelper.closeDatabase();
        folder = MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "docs", null);
        deleted = MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间/docs", "plan.txt", new byte[]{1, 2, 3});
        // Deletion is a flag on the entry; the bin also receives its deletion time.
        deleted.deleted = true;
        deleted.dtime = "2024-01-02 03:04:05";
    }

    private static RecyclerView list(RecyclebinActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.activity_no_toolbar_container);
        return f.getView().findViewById(R.id.recycler_view);
    }

    private static RecyclebinActivity open() throws Exception {
        RecyclebinActivity activity = Robolectric.buildActivity(RecyclebinActivity.class).setup().get();
        // Waits for an adapter with at least one item and a bound first row before anything is
        // clicked.
        MaterialTestSupport.await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() >= 1
                && MaterialTestSupport.row(list(activity), 0) != null);
        return activity;
    }

    /**
     * Ticks the first row and presses recover; with only plan.txt deleted, that row is plan.txt.
     */
    private RecyclebinActivity openAndRestoreFirst() throws Exception {
        RecyclebinActivity activity = open();
        MaterialTestSupport.row(list(activity), 0).findViewById(R.id.check_parent).performClick();
        activity.findViewById(R.id.bottom_two_recover).performClick();
        return activity;
    }

    @Test
    public void deletedFileIsListedAndRestoredToItsFolder() throws Exception {
        openAndRestoreFirst();

        MaterialTestSupport.await(() -> backend.callsTo("/v1/oss/recycle").stream().anyMatch(c -> "recover".equals(c.param("action"))));
        // Restoring clears the flag, and the file keeps its original folder.
        assertFalse(deleted.deleted);
        assertEquals("/公共空间/docs", deleted.parent);
        StandInBackend.Call call = backend.callsTo("/v1/oss/recycle").stream()
                .filter(c -> "recover".equals(c.param("action"))).findFirst().get();
        assertEquals("plan.txt", call.param("name"));
        // The recover call names the file and the folder path it is restored into.
        assertEquals("/公共空间/docs", call.param("vpath"));
    }

    @Test
    public void restoreIsRefusedWhenTheFolderIsGoneToo() throws Exception {
        // The store's entries are keyed by fid, so this removes the docs folder itself.
        MaterialRoutes.store(backend, MaterialTestSupport.CORP + "").entries.remove(folder.fid);
        openAndRestoreFirst();

        MaterialTestSupport.await(() -> "原目录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(deleted.deleted);
    }

    @Test
    public void restoreRefusedForATakenNameLeavesTheFileListedInTheBin() throws Exception {
        // A live file with the same name now sits in the folder the deleted one came from.
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间/docs", "plan.txt", new byte[]{9});
        RecyclebinActivity activity = openAndRestoreFirst();

        MaterialTestSupport.await(() -> "目录中已有同名文件".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the bin's first item is still plan.txt.
        Object first = ((MultiTypeAdapter) list(activity).getAdapter()).getItems().get(0);
        assertTrue(first instanceof RecyclebinBean);
        assertEquals("plan.txt", ((RecyclebinBean) first).getName());
    }

    @Test
    public void oneOfTwoDeletedForGoodIsGoneFromTheBinAndTheStorage() throws Exception {
        // A second deleted file, with an earlier deletion time, gives the bin two entries to
        // choose from.
        MaterialRoutes.Entry old = MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "old.txt", new byte[]{4});
        old.deleted = true;
        old.dtime = "2024-01-01 00:00:00";
        RecyclebinActivity activity = open();
        // Waits for three adapter items with row 1 bound; deleting one should drop the count to
        // two.
        MaterialTestSupport.await(() -> list(activity).getAdapter().getItemCount() == 3 && MaterialTestSupport.row(list(activity), 1) != null);
        // The first item is recorded before deleting, because the test does not fix which deleted
        // file is listed first.
        RecyclebinBean first = (RecyclebinBean) ((MultiTypeAdapter) list(activity).getAdapter()).getItems().get(0);
        MaterialTestSupport.row(list(activity), 0).findViewById(R.id.check_parent).performClick();
        activity.findViewById(R.id.bottom_two_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        MaterialTestSupport.await(() -> list(activity).getAdapter().getItemCount() == 2);
        Collection<MaterialRoutes.Entry> kept = MaterialRoutes.store(backend, MaterialTestSupport.CORP + "").entries.values();
        // Deleting for good removes the entry from the store instead of flagging it, leaving
        // exactly one deleted entry.
        assertTrue(kept.stream().noneMatch(e -> e.name.equals(first.getName())));
        assertEquals(1, kept.stream().filter(e -> e.deleted).count());
    }

    @Test
    public void deleteWithNothingTickedAsksNothing() throws Exception {
        open().findViewById(R.id.bottom_two_delete).performClick();

        // With nothing ticked no confirmation is shown, and no recycle call with a delete action
        // is sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(backend.callsTo("/v1/oss/recycle").stream().noneMatch(c -> c.param("action").startsWith("delete")));
    }
}
