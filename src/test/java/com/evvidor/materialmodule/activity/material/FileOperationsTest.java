/*
 * Tests renaming, moving, deleting and sorting on the material tab against files in the backend's
 * public space. tick brings the named row into view, opening the public space if needed, and ticks
 * it; rename, move and deleteTicked then press a bottom bar button and work the dialog or chooser
 * that follows. The backend changes the same MaterialRoutes.Entry objects the tests keep, so
 * fields such as name, parent and deleted show the server-side effect directly.
 */
package com.evvidor.materialmodule.activity.material;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.materialmodule.MaterialTestSupport;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.evvidor.materialmodule.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import standin.backend.MaterialRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Renaming, moving, deleting and sorting on the material tab (MaterialFragment as the main screen adds it). */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {

    private StandInBackend backend;
    private FragmentActivity host;
    /**
     * The backend updates this entry in place, so its fields are read after each operation.
     */
    private MaterialRoutes.Entry report;

    @Before
    public void setUp() {
        backend = MaterialTestSupport.signIn();
        DatabaseHelper.closeDatabase();
        report = MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "report.txt", new byte[]{1, 2});
        // A second file supplies the clashing name for the rename test and a second row to order
        // in the sort test.
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "taken.txt", new byte[]{3});
        host = MaterialTestSupport.materialTab();
    }

    private Fragment fragment() {
        return host.getSupportFragmentManager().findFragmentByTag(MaterialFragment.class.getName());
    }

    private RecyclerView list() {
        return fragment().getView().findViewById(R.id.recycler_view);
    }

    private int rowOf(String name) {
        return rowOf(list(), name);
    }

    /**
     * Static so the chooser's own list can be searched the same way as the tab's.
     */
    private static int rowOf(RecyclerView list, String name) {
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof CloudFileBean && name.equals(((CloudFileBean) items.get(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the public space (unless the tab is there already) and ticks the row of the file. */
    private void tick(String name) throws Exception {
        // && binds tighter than ||, so this waits either for the root listing with the public
        // space bound at row 0, or for the file to be listed already because the tab is inside the
        // public space.
        MaterialTestSupport.await(() -> rowOf("公共空间") == 0 && MaterialTestSupport.row(list(), 0) != null || rowOf(name) >= 0);
        MaterialTestSupport.settle();
        // The public space is tapped only when the file is not already listed; tapping row 0
        // inside the folder would open some other entry.
        if (rowOf(name) < 0) {
            MaterialTestSupport.row(list(), 0).performClick();
        }
        MaterialTestSupport.await(() -> rowOf(name) >= 0 && MaterialTestSupport.row(list(), rowOf(name)) != null);
        MaterialTestSupport.row(list(), rowOf(name)).findViewById(R.id.check_parent).performClick();
    }

    private void rename(String to) throws Exception {
        tick("report.txt");
        // bottom_five_ll_d opens the rename dialog for the ticked item.
        fragment().getView().findViewById(R.id.bottom_five_ll_d).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(to);
        dialog.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void renamedFileIsListedUnderItsNewName() throws Exception {
        rename("report-final.txt");

        MaterialTestSupport.await(() -> rowOf("report-final.txt") >= 0);
        // The backend renamed the very entry created in setUp.
        assertEquals("report-final.txt", report.name);
        assertEquals(-1, rowOf("report.txt"));
    }

    @Test
    public void renamingToANameTakenInTheFolderIsRefused() throws Exception {
        rename("taken.txt");

        MaterialTestSupport.await(() -> "名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        // The clash left the entry's name unchanged.
        assertEquals("report.txt", report.name);
    }

    @Test
    public void renameAfterTickingAllAndNoneOpensNoDialog() throws Exception {
        tick("report.txt");
        // The first click ticks everything and the second unticks it, so nothing is ticked when
        // rename is pressed.
        fragment().getView().findViewById(R.id.top_cancel_all_rl).performClick();
        fragment().getView().findViewById(R.id.top_cancel_all_rl).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        fragment().getView().findViewById(R.id.bottom_five_ll_d).performClick();

        // No new dialog means the latest dialog is still the one from before the click.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void sortingByNameAsksTheServerForThatOrderAndListsIt() throws Exception {
        tick("report.txt");
        fragment().getView().findViewById(R.id.top_cancel_tv_rl).performClick();
        fragment().getView().findViewById(R.id.material_toolbar_sort).performClick();
        View byName = null;
        // The sort options are not a Dialog, so every root view held by the window manager is
        // searched; the first view with ll_sort_name found is kept.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews()) {
            byName = byName != null ? byName : root.findViewById(R.id.ll_sort_name);
        }
        // The count before the click is also the index of the listing call the click sends.
        int before = backend.callsTo("/v1/oss/folder").size();
        byName.performClick();

        MaterialTestSupport.await(() -> backend.callsTo("/v1/oss/folder").size() > before);
        StandInBackend.Call call = backend.callsTo("/v1/oss/folder").get(before);
        assertEquals("7", call.param("type"));
        // The order sent is read, not asserted; with report.txt sorting before taken.txt by name,
        // order "1" must list report first and any other order must list it later.
        boolean ascending = "1".equals(call.param("order"));
        MaterialTestSupport.await(() -> rowOf("report.txt") >= 0 && rowOf("taken.txt") >= 0);
        assertEquals(ascending, rowOf("report.txt") < rowOf("taken.txt"));
    }

    /** Ticks an item of the public space, moves it and picks a folder there in the folder chooser. */
    private void move(String name, String into) throws Exception {
        tick(name);
        fragment().getView().findViewById(R.id.bottom_five_ll_c).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        FolderChooseActivity activity = Robolectric.buildActivity(FolderChooseActivity.class, chooser).setup().get();
        RecyclerView folders = activity.findViewById(R.id.recycler_view);
        // Waits for the target folder's row to be listed and bound in the chooser before tapping
        // it.
        MaterialTestSupport.await(() -> rowOf(folders, into) >= 0 && MaterialTestSupport.row(folders, rowOf(folders, into)) != null);
        MaterialTestSupport.settle();
        MaterialTestSupport.row(folders, rowOf(folders, into)).performClick();
        activity.findViewById(R.id.folder_bottom_confirm).performClick();
        shadowOf(host).receiveResult(chooser, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    @Test
    public void movedFileIsListedInTheChosenFolder() throws Exception {
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "archive", null);
        move("report.txt", "archive");

        // The move sets the entry's parent to the chosen folder, and the refreshed listing drops
        // the file from the public space.
        MaterialTestSupport.await(() -> "/公共空间/archive".equals(report.parent) && rowOf("report.txt") == -1);
        MaterialTestSupport.settle();
        // Opening the archive shows that the file is listed there.
        MaterialTestSupport.row(list(), rowOf("archive")).performClick();
        MaterialTestSupport.await(() -> rowOf("report.txt") >= 0);
    }

    @Test
    public void movingAFolderIntoItselfIsRefusedWithTheServersMessage() throws Exception {
        MaterialRoutes.Entry archive = MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "archive", null);
        // Ticks the archive folder in the tab and then picks that same folder as the target in the
        // chooser.
        move("archive", "archive");

        MaterialTestSupport.await(() -> "不能移动到自身目录下".equals(ShadowToast.getTextOfLatestToast()));
        // The refused move left the folder where it was.
        assertEquals("/公共空间", archive.parent);
    }

    /**
     * Each getLatestDialog call returns the newest dialog: first the options sheet opened by
     * bottom_five_ll_e, then the confirmation opened by its delete entry, whose positive button
     * sends the request.
     */
    private void deleteTicked() {
        fragment().getView().findViewById(R.id.bottom_five_ll_e).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vertical_bottom_five_ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void deletedFileGoesToTheRecycleBin() throws Exception {
        tick("report.txt");
        deleteTicked();

        // a call is kept once handled, so waiting for it (not for its effect) sees it
        MaterialTestSupport.await(() -> backend.callsTo("/v1/oss/file").stream().anyMatch(c -> "delete".equals(c.param("action"))
                && report.fid.equals(c.param("fid"))));
        assertTrue(report.deleted);
        // Deleting only flags the entry, and its parent stays as it was.
        assertEquals("/公共空间", report.parent);
    }

    @Test
    public void fileDeletedMeanwhileElsewhereIsReportedGone() throws Exception {
        tick("report.txt");
        // Flagged after ticking but before the delete, so the row is still listed while the server
        // already treats the file as gone.
        report.deleted = true;
        deleteTicked();

        MaterialTestSupport.await(() -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void folderRemovedMeanwhileIsReportedGone() throws Exception {
        MaterialTestSupport.await(() -> rowOf("公共空间") == 0 && MaterialTestSupport.row(list(), 0) != null);
        MaterialTestSupport.settle();
        // Flagged after the root is listed but before the tap, so opening the public space meets a
        // folder the server has removed.
        MaterialRoutes.store(backend, MaterialTestSupport.CORP + "").find("/", "公共空间").deleted = true;
        MaterialTestSupport.row(list(), 0).performClick();

        MaterialTestSupport.await(() -> "目录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failed listing did not show the folder's files.
        assertEquals(-1, rowOf("report.txt"));
    }
}
