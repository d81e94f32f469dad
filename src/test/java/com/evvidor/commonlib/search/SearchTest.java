/*
 * Robolectric tests of SearchActivity through a subclass that registers two NameModule instances.
 * Text typed into the search box goes to each module's search. The result list shows each module's
 * category heading and its rows bound by onBind, plus a more row for the module that is not
 * expandable. Clicking a row reaches the onClick of the module that owns it. Both modules are
 * static, so their clicked lists last across tests within one JVM.
 */
package com.evvidor.commonlib.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evvidor.commonlib.CommonTests.await;
import static com.evvidor.commonlib.CommonTests.idle;
import static com.evvidor.commonlib.CommonTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Searching a SearchActivity's modules: the rows of each module under its heading. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** A module that finds the names holding the keyword. */
    static class NameModule extends SearchableModule<String, RecyclerView.ViewHolder> {
        final String category;
        final List<String> names;
        final boolean expandable;
        /**
         * Names passed to onClick, in click order; the test reads it to see which module got the
         * click.
         */
        final List<String> clicked = new ArrayList<>();

        /**
         * names is a fixed-size list view of the varargs array, and search only reads it.
         */
        NameModule(String category, boolean expandable, String... names) {
            this.category = category;
            this.expandable = expandable;
            this.names = Arrays.asList(names);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(Fragment fragment, ViewGroup parent, int viewType) {
            // A bare TextView row; the anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBind(Fragment fragment, RecyclerView.ViewHolder holder, String name) {
            ((TextView) holder.itemView).setText(name);
        }

        @Override
        public void onClick(Fragment fragment, RecyclerView.ViewHolder holder, View view, String name) {
            clicked.add(name);
        }

        @Override
        public void onResultItemClick(Fragment fragment, RecyclerView.ViewHolder holder) {
        }

        @Override
        public int getViewType(String name) {
            // Each category gets its own view type: the category's hash masked to its low 16 bits,
            // which is never negative. Two categories would still share a type if their hashes
            // matched in those 16 bits.
            return category.hashCode() & 0xffff;
        }

        @Override
        public int priority() {
            // Expandable modules report priority 1 and the others 2, so CITIES and PEOPLE differ.
            return expandable ? 1 : 2;
        }

        @Override
        public String category() {
            return category;
        }

        @Override
        public List<String> search(String keyword) {
            List<String> out = new ArrayList<>();
            // A plain substring test. For the keyword 京, CITIES yields 北京 and 南京 but not 上海, and
            // PEOPLE yields its five names that contain it but not 王五. An empty keyword would
            // match every name.
            for (String n : names) if (n.contains(keyword)) out.add(n);
            return out;
        }

        @Override
        public boolean expandable() {
            return expandable;
        }
    }

    /**
     * Shared by every activity this class builds, so clicked keeps entries from earlier tests; the
     * click assert relies on only one test clicking a city.
     */
    static final NameModule CITIES = new NameModule("城市", true, "北京", "南京", "上海");
    static final NameModule PEOPLE = new NameModule("联系人", false, "京一", "京二", "京三", "京四", "京五", "王五");

    public static class CitySearchActivity extends SearchActivity {
        @Override
        protected void initSearchModule(List<SearchableModule> modules) {
            modules.add(CITIES);
            modules.add(PEOPLE);
        }
    }

    private SearchActivity typed(String text) {
        // Built and idled before the text is set, so the modules are registered when the search
        // runs.
        SearchActivity activity = Robolectric.buildActivity(CitySearchActivity.class).setup().get();
        idle();
        ((EditText) activity.findViewById(R.id.search_text)).setText(text);
        return activity;
    }

    @Test
    public void eachModuleShowsWhatItFoundUnderItsHeading() {
        SearchActivity activity = typed("京");
        RecyclerView list = activity.findViewById(R.id.searchResultRecyclerView);
        // Results arrive asynchronously, so the test waits for one row from each module.
        await(() -> shows(list, "北京") && shows(list, "京一"));
        assertTrue(shows(list, "城市"));
        assertTrue(shows(list, "南京"));
        assertFalse(shows(list, "上海"));
        // People is not expandable: four rows and a "more" row, which opens the rest.
        assertFalse(shows(list, "京五"));
        // The more row's text is a prefix followed by the category name.
        View more = row(list, "更多联系人");
        more.performClick();
        idle();
        await(() -> shows(list, "京五"));
        // A click on a city row must go only to CITIES.
        row(list, "南京").performClick();
        assertEquals(Arrays.asList("南京"), CITIES.clicked);
    }

    @Test
    public void nothingFoundSaysSo() {
        SearchActivity activity = typed("深圳");
        // A keyword that no module matches shows the empty view and leaves the adapter with no
        // items, not even headings.
        await(() -> activity.findViewById(R.id.emptyTextView).getVisibility() == View.VISIBLE);
        RecyclerView list = activity.findViewById(R.id.searchResultRecyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The row of the list that shows text. */
    private static View row(RecyclerView list, String text) {
        // Returns the first attached child that shows the text, or fails the test with that text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }
}
