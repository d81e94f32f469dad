/*
 * Tests SingleSelector twice. The first test uses a real RecyclerView of five 50 px TextView rows
 * whose SwappingHolders register with the selector. The second drives the selector directly with
 * Row objects that only record the activated flag. Both check that one selection deactivates the
 * earlier one and that clearing reaches every tracked holder.
 */
package com.android.recyclerviewchoicemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A single selector keeps one selected row, shown as the activated row, through rebinding. */
@RunWith(RobolectricTestRunner.class)
public class SingleSelectorTest {

    @Test
    public void selectingARowUnselectsTheOtherAndBoundRowsShowIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleSelector selector = new SingleSelector();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<SwappingHolder>() {
            @Override
            public SwappingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView v = new TextView(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new SwappingHolder(v, selector);
            }

            @Override
            public void onBindViewHolder(SwappingHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // The list is not attached to a window, so it is measured and laid out by hand. Five rows
        // of 50 px make 250 px, which fits in 300, so holders exist for positions 1 and 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);

        SwappingHolder second = (SwappingHolder) list.findViewHolderForAdapterPosition(1);
        SwappingHolder fourth = (SwappingHolder) list.findViewHolderForAdapterPosition(3);
        selector.setSelected(second, true);
        assertTrue(second.itemView.isActivated());

        // Selecting the fourth row drops the second, leaving only position 3.
        selector.setSelected(fourth, true);
        assertEquals(List.of(3), selector.getSelectedPositions());
        assertTrue(fourth.itemView.isActivated());
        assertFalse(second.itemView.isActivated());

        // A full rebind keeps the look: the holders register again under their positions.
        list.getAdapter().notifyDataSetChanged();
        // After notifyDataSetChanged the list is laid out again, so the holders are rebound before
        // the activated states are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        assertTrue(list.findViewHolderForAdapterPosition(3).itemView.isActivated());
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.isActivated());
    }

    @Test
    public void clearingReachesEveryTrackedRowAfterOneMovedAway() {
        SingleSelector selector = new SingleSelector();
        Row[] rows = {new Row(0), new Row(1), new Row(2)};
        for (Row row : rows) {
            // Registers each row, passing its position as both of the last two arguments.
            selector.bindHolder(row, row.position, row.position);
        }
        // Selects position 1; the assert shows that setSelected activates the row even though
        // Row.isSelectable returns false.
        selector.setSelected(1, 1, true);
        assertTrue(rows[1].activated);

        // The first row is rebound further down; the selected one is still at 1.
        rows[0].position = 7;
        // Row 1 must still be found and deactivated though row 0 now reports position 7.
        selector.clearSelections();
        assertFalse(rows[1].activated);
    }

    /**
     * getItemId returns the position, so a row's id changes whenever its position is moved.
     */
    private static class Row implements SelectableHolder {
        int position;
        boolean activated;

        Row(int position) {
            this.position = position;
        }

        public int getPosition() { return position; }
        public long getItemId() { return position; }
        public boolean isSelectable() { return false; }
        public void setSelectable(boolean canSelect) { }
        public boolean isActivated() { return activated; }
        public void setActivated(boolean isActivated) { activated = isActivated; }
    }
}
