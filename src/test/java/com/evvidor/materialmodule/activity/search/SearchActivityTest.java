/*
 * Drives SearchActivity under Robolectric against a signed-in StandInBackend that holds two files
 * in one cloud folder, and submits keywords through the search box's editor action. The first test
 * waits for the results fragment's list and checks the key sent to /v1/oss/file. It then checks
 * that the keyword lands in SearchHistoryDao and shows as the one history tag in a freshly opened
 * activity. The second test submits an empty keyword and expects no request and no stored history.
 * setUp wipes the history table each time, so tag counts start from zero.
 */
package com.evvidor.materialmodule.activity.search;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evvidor.materialmodule.MaterialTestSupport;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.bean.SearchCloudFileBean;
import com.evvidor.materialmodule.database.DatabaseHelper;
import com.evvidor.materialmodule.database.dao.SearchHistoryDao;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.backend.MaterialRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search of the cloud files from the material tab, with the history of keywords. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = MaterialTestSupport.signIn();
        DatabaseHelper.closeDatabase();
        // Runs before each test so the history holds nothing but what that test submits, which
        // lets the first test expect exactly one tag.
        new SearchHistoryDao().deleteAll();
        // Both files sit in the same folder, and the wait below expects exactly two adapter items
        // with report-2024.txt first.
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "report-2024.txt", "q1".getBytes(StandardCharsets.UTF_8));
        MaterialRoutes.put(backend, MaterialTestSupport.CORP, "/公共空间", "photo.png", new byte[]{1, 2});
    }

    private static SearchActivity open() {
        // Each call builds a new activity with the same extras; setup() takes it through create,
        // start and resume before it is returned.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchActivity.class)
                .putExtra("fileType", "0").putExtra("folderSearch", "0").putExtra("path", "/");
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void submit(SearchActivity activity, String keyword) {
        EditText box = activity.findViewById(R.id.search_text);
        box.setText(keyword);
        // Fires IME_ACTION_SEARCH on the box itself, the route the keyboard's search key takes, so
        // no button is involved.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordFindsTheFileAndIsKeptInTheHistory() throws Exception {
        SearchActivity activity = open();
        submit(activity, "report");

        // Polls until the results fragment sits in the toolbar container and its list holds two
        // items with report-2024.txt first; the null checks cover the passes before the fragment
        // or its view exists.
        MaterialTestSupport.await(() -> {
            SearchTempFragment results = (SearchTempFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.activity_toolbar_container);
            if (results == null || results.getView() == null) {
                return false;
            }
            RecyclerView list = results.getView().findViewById(R.id.recycler_view);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                    && results.getView() != null && firstName(list).equals("report-2024.txt");
        });
        // The first recorded request to the file route must carry the typed keyword as its key
        // parameter.
        StandInBackend.Call call = backend.callsTo("/v1/oss/file").get(0);
        assertEquals("report", call.param("key"));
        // Waited on rather than asserted at once, so the test does not depend on exactly when the
        // history row is written.
        MaterialTestSupport.await(() -> new SearchHistoryDao().queryisExist("report"));

        // A second activity reads the stored history: one tag, showing the keyword, proves the
        // save and that nothing else was left from setUp's wipe.
        SearchActivity again = open();
        MaterialTestSupport.await(() -> ((TagFlowLayout) again.findViewById(R.id.flowlayout)).getChildCount() == 1);
        assertEquals("report", ((TextView) ((TagFlowLayout) again.findViewById(R.id.flowlayout)).getChildAt(0)).getText().toString());
    }

    @Test
    public void emptyKeywordSearchesNothingAndKeepsNoHistory() throws Exception {
        SearchActivity activity = open();
        submit(activity, "");
        // The condition is already true, so await returns after its first check; the asserts then
        // check that no request went out and nothing was saved.
        MaterialTestSupport.await(() -> true);

        assertTrue(backend.callsTo("/v1/oss/file").isEmpty());
        assertTrue(new SearchHistoryDao().queryAll().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static String firstName(RecyclerView list) {
        // Casts to MultiTypeAdapter to reach its item list; the first item must be a
        // SearchCloudFileBean, or the cast throws.
        List<?> items = ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems();
        return ((SearchCloudFileBean) items.get(0)).getName();
    }
}
