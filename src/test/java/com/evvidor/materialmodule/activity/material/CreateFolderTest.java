package com.evvidor.materialmodule.activity.material;

import android.app.Dialog;
import android.widget.EditText;

import com.evvidor.materialmodule.MaterialTestSupport;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.MaterialRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A new folder made from the folder chooser (FolderChooseActivity, as moving files opens it). */
@RunWith(RobolectricTestRunner.class)
public class CreateFolderTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = MaterialTestSupport.signIn();
        DatabaseHelper.closeDatabase();
    }

    /**
     * Clicks create only after the chooser has asked for its first folder listing, and returns
     * only once a call with action create is recorded. Callers can therefore read the store
     * straight away.
     */
    private void create(String name) throws Exception {
        FolderChooseActivity activity = Robolectric.buildActivity(FolderChooseActivity.class).setup().get();
        MaterialTestSupport.await(() -> !backend.callsTo("/v1/oss/folder").isEmpty());
        activity.findViewById(R.id.folder_bottom_create).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        // button1 is the dialog's positive button, which submits the typed name.
        dialog.findViewById(android.R.id.button1).performClick();
        MaterialTestSupport.await(() -> backend.callsTo("/v1/oss/folder").stream().anyMatch(c -> "create".equals(c.param("action"))));
    }

    @Test
    public void folderMadeAtTheRootGoesIntoThePublicSpace() throws Exception {
        create("方案");

        // The folder was made from the root, yet the store files it under the public space.
        assertNotNull(MaterialRoutes.store(backend, MaterialTestSupport.CORP + "").find("/公共空间", "方案"));
    }

    @Test
    public void folderWithoutANameIsRefusedWithTheServersMessage() throws Exception {
        // A name of blank spaces leaves the refusal to the server rather than to the dialog.
        create("  ");

        // The refusal arrives as an asynchronous response, so the toast is polled for and not read
        // once.
        MaterialTestSupport.await(() -> "文件夹名称不合法".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MaterialRoutes.store(backend, MaterialTestSupport.CORP + "").find("/公共空间", ""));
        // The root still holds a single entry, so the refused request added nothing there.
        assertEquals(1, MaterialRoutes.store(backend, MaterialTestSupport.CORP + "").children("/").size());
    }
}
