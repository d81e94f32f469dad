/*
 * Builds a CommonTabRecyclerView 1000 px wide and 80 px high that holds ten 200 px TextView tabs,
 * with a 100 px selected offset at each end. Because the strip is never added to a window, it is
 * measured and laid out by hand. Clicks reach the clicked list through OnTabItemListener, and
 * tab() looks up bound tabs by adapter position. JUnit builds a new instance for each test, so
 * clicked and the active position start fresh every time.
 */
package cn.evvidor.core.common.widgets.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The tab strip: the active tab follows clicks, and locating a tab scrolls it into place. */
@RunWith(RobolectricTestRunner.class)
public class CommonTabRecyclerViewTest {
    private CommonTabRecyclerView tabs;
    /**
     * Positions in the order OnTabItemListener reported the clicks.
     */
    private final List<Integer> clicked = new ArrayList<>();

    /**
     * Adds nothing to BaseTabViewHolder; it only gives the adapter a holder type of its own.
     */
    static final class Tab extends BaseTabViewHolder {
        Tab(View itemView) {
            super(itemView);
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tabs = new CommonTabRecyclerView(activity);
        tabs.setOrientation(RecyclerView.HORIZONTAL);
        tabs.setSelectedItemOffsetStart(100);
        tabs.setSelectedItemOffsetEnd(100);
        tabs.setAdapter(new RecyclerView.Adapter<Tab>() {
            @Override
            public Tab onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView v = new TextView(parent.getContext());
                // At 200 px, five tabs fill the 1000 px strip, and tab n spans 200n to 200n + 200
                // before any scroll.
                v.setLayoutParams(new RecyclerView.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
                return new Tab(v);
            }

            @Override
            public void onBindViewHolder(Tab holder, int position) {
                ((TextView) holder.itemView).setText("tab " + position);
            }

            @Override
            public int getItemCount() {
                // Ten tabs, so positions 5 to 9 start outside the strip.
                return 10;
            }
        });
        tabs.setOnTabItemListener(new OnTabItemListener() {
            @Override
            public void onItemClick(CommonTabRecyclerView parent, BaseTabViewHolder holder, int position) {
                clicked.add(position);
            }

            @Override
            public void onItemFocus(CommonTabRecyclerView parent, BaseTabViewHolder holder, int position) {
            }

            @Override
            public void onItemLoseFocus(CommonTabRecyclerView parent, BaseTabViewHolder holder, int position, boolean isActive) {
            }
        });
        layout();
    }

    private void layout() {
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1000, 80);
    }

    private View tab(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so this
        // throws for tabs outside the laid-out range.
        return tabs.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void clickingATabMakesItTheActiveOne() {
        tab(1).performClick();
        tab(3).performClick();

        // The listener saw both clicks in order, and only the last one stays activated.
        assertEquals(List.of(1, 3), clicked);
        assertEquals(3, tabs.getActivePosition());
        assertTrue(tab(3).isActivated());
        assertFalse(tab(1).isActivated());
    }

    @Test
    public void locatingATabKeepsItInsideTheOffsetsOrCentresIt() {
        // Tab 4 spans 800..1000, past the 900 limit: the strip moves by 100.
        tabs.changeActivePosition(4, false);
        // The end limit is 1000 − 100 = 900. Tab 4's right edge at 1000 is 100 past it, so its
        // left moves from 800 to 700 and its right lands exactly on 900.
        assertEquals(700, tab(4).getLeft());
        assertTrue(tab(4).isActivated());

        tabs.setSelectedItemCentered(true);
        tabs.changeActivePosition(2, false);
        // Centred, a 200 px tab sits at (1000 − 200) / 2 = 400.
        assertEquals(400, tab(2).getLeft());
    }
}
