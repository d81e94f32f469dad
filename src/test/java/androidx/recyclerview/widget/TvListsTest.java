/*
 * Builds SRecyclerView and TvRecyclerView lists in a Robolectric activity and fills them with
 * rows(). The lists are sized either by hand with layout() or by attaching them to the activity.
 * The tests then drive them through move calls, key events and looper time, and check row
 * positions, focus, border callbacks and drawing order. Rows are 100 px high, so a 300 px list
 * shows exactly three rows and a 400 px list shows four.
 */
package androidx.recyclerview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Scroll and focus rules of the app's TV lists (SRecyclerView, TvRecyclerView). */
@RunWith(RobolectricTestRunner.class)
public class TvListsTest {
    private Activity activity;

    /** count focusable rows of 100 px. */
    static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView v = new TextView(parent.getContext());
                v.setFocusable(true);
                // The fixed 100 px height makes positions easy to work out: row n starts at n *
                // 100 until the list scrolls.
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    /**
     * Measures with EXACTLY specs and places the list at the origin, so the list takes that size
     * without needing a parent. It is also called again to run a layout pass after a change.
     */
    static void layout(RecyclerView list, int width, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void moveToPositionBringsARowBelowTheScreenToTheTop() {
        // No layout manager is set here, unlike in the TvRecyclerView tests.
        SRecyclerView list = new SRecyclerView(activity);
        list.setAdapter(rows(30));
        layout(list, 500, 400);

        // Row 12 starts at 1200 px, well below the four rows a 400 px list shows; the second
        // layout pass lets the list apply the move before the row's top is read.
        list.moveToPosition(12);
        layout(list, 500, 400);

        View row = list.findViewHolderForAdapterPosition(12).itemView;
        assertEquals(0, row.getTop());
    }

    @Test
    public void smoothMoveToPositionBringsARowBelowTheScreenToTheTop() {
        SRecyclerView list = new SRecyclerView(activity);
        list.setAdapter(rows(30));
        // Attaching the list to the activity's window lets the main looper run its layout and
        // animation frames, which the smooth scroll relies on; idleMainLooper then runs the first
        // layout.
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        list.smoothMoveToPosition(12);
        // Frames of 16 ms, for the scroll to the row and the one that aligns it.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }

        assertEquals(0, list.findViewHolderForAdapterPosition(12).itemView.getTop());
    }

    @Test
    public void dpadMovesFocusInsideAndAsksTheListenerAtTheBorder() {
        TvRecyclerView list = new TvRecyclerView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(500, 300));
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows(3));
        // Key interception is turned on before any key reaches the list.
        list.setInterceptKeyEvent(true);
        layout(list, 500, 300);
        List<Integer> border = new ArrayList<>();
        // The listener records each border direction it is told, so an empty list means no key
        // reached a border.
        list.setOnInBorderKeyEventListener((direction, keyCode, event) -> border.add(direction));

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        first.requestFocus();
        // Three rows of 100 px fill the 300 px list exactly, so row 0 has a row below it; the key
        // moves focus to that row and is consumed.
        assertTrue(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        // The matching key-up ends the first press before the next one starts.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.hasFocus());
        assertTrue(border.isEmpty());

        // The last row touches the bottom edge: the key goes to the listener.
        list.findViewHolderForAdapterPosition(2).itemView.requestFocus();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, border.size());
        assertEquals(View.FOCUS_DOWN, (int) border.get(0));
    }

    @Test
    public void aHeldKeyIsFastScrollingAndTheFocusedRowIsDrawnLast() {
        TvRecyclerView list = new TvRecyclerView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(500, 300));
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows(3));
        layout(list, 500, 300);
        list.findViewHolderForAdapterPosition(1).itemView.requestFocus();

        // Row 1 is focused. The first key-down is a single press, while a second down with no up
        // in between counts as a held key.
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertFalse(list.isFastScrolling());
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(list.isFastScrolling());
        list.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertFalse(list.isFastScrolling());

        // With three children, the focused child and the last drawing slot swap. Slot 2 draws the
        // focused child, and the focused child's own slot draws child 2, so the focused row is
        // drawn over its neighbours.
        int focused = list.indexOfChild(list.getFocusedChild());
        assertEquals(focused, list.getChildDrawingOrder(3, 2));
        assertEquals(2, list.getChildDrawingOrder(3, focused));
    }
}
