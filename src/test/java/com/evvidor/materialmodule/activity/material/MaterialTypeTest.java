/*
 * Opens MaterialActivity with a type extra and checks which files it lists from all folders of the
 * backend. The tests read the names of the CloudFileBean rows in the adapter and the request
 * parameters the backend recorded. setUp scatters files across the public space and a subfolder,
 * so a listing restricted to one folder would miss one of them.
 */
package com.evvidor.materialmodule.activity.material;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evvidor.materialmodule.MaterialTestSupport;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.bean.CloudFileBean;
import com.evvidor.materialmodule.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import standin.backend.MaterialRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertEquals;

/** The files of one kind across all folders (MaterialActivity, from the toolbar's four entries). */
@RunWith(RobolectricTestRunner.class)
public class MaterialTypeTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = MaterialTestSupport.signIn();
        DatabaseHelper.closeDatabase();
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "docs", null);
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "logo.png", new byte[]{1});
        // The jpg sits one folder deeper than the png, so both being listed shows the listing
        // spans folders.
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间/docs", "team.jpg", new byte[]{2});
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "movie.mp4", new byte[]{3});
    }

    private static RecyclerView list(MaterialActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.activity_no_toolbar_container);
        return f.getView().findViewById(R.id.recycler_view);
    }

    private static List<String> names(MaterialActivity activity) {
        RecyclerView list = list(activity);
        List<String> names = new ArrayList<>();
        // The adapter can still be null before the first load; names then returns an empty list
        // and the waits keep polling.
        if (list.getAdapter() != null) {
            for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
                if (item instanceof CloudFileBean) {
                    names.add(((CloudFileBean) item).getName());
                }
            }
        }
        return names;
    }

    @Test
    public void picturesOfEveryFolderAreListedAndNothingElse() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MaterialActivity.class).putExtra("type", 2);
        MaterialActivity activity = Robolectric.buildActivity(MaterialActivity.class, intent).setup().get();

        // Order is not part of the check, so the names are sorted before comparing.
        MaterialTestSupport.await(() -> names(activity).size() == 2);
        assertEquals(Arrays.asList("logo.png", "team.jpg"), names(activity).stream().sorted().collect(java.util.stream.Collectors.toList()));
        // The filetype sent on the first file call equals the type extra the activity was started
        // with.
        assertEquals("2", backend.callsTo("/v1/oss/file").get(0).param("filetype"));
    }

    @Test
    public void aVideoIsListedWithAPictureFromTheStorage() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MaterialActivity.class).putExtra("type", 7);
        MaterialActivity activity = Robolectric.buildActivity(MaterialActivity.class, intent).setup().get();

        // Waits for the single video row to be bound before reading its thumbnail view.
        MaterialTestSupport.await(() -> names(activity).equals(Arrays.asList("movie.mp4")) && MaterialTestSupport.row(list(activity), 0) != null);
        android.view.View thumb = MaterialTestSupport.row(list(activity), 0).findViewById(R.id.iv_item_file_select_left);
        // Glide keeps its Request as a tag on the target view, and the thumbnail counts as loaded
        // once that request reports complete.
        MaterialTestSupport.await(() -> thumb.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) instanceof com.bumptech.glide.request.Request
                && ((com.bumptech.glide.request.Request) thumb.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
    }
}
