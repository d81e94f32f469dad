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
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);

        SwappingHolder second = (SwappingHolder) list.findViewHolderForAdapterPosition(1);
        SwappingHolder fourth = (SwappingHolder) list.findViewHolderForAdapterPosition(3);
        selector.setSelected(second, true);
        assertTrue(second.itemView.isActivated());

        selector.setSelected(fourth, true);
        assertEquals(List.of(3), selector.getSelectedPositions());
        assertTrue(fourth.itemView.isActivated());
        assertFalse(second.itemView.isActivated());

        // A full rebind keeps the look: the holders register again under their positions.
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        assertTrue(list.findViewHolderForAdapterPosition(3).itemView.isActivated());
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.isActivated());
    }
}
