/*
 * Checks that the app's custom Tangram card types turn page JSON into cell views at the expected
 * pixel positions. setUp builds an engine with the "tile" cell registered and attaches it to a
 * fresh RecyclerView. card() builds one card's JSON, show() feeds cards to the engine and forces a
 * measure and layout at 1060 by 2000, and boundsOf() finds a laid-out view by its text. boundsOf
 * only works after show(), because the list has children only once layout has run.
 */
package com.tmall.wireless.tangram.structure.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own Tangram cards, from page JSON to laid-out, bound cell views: the two-plus-four
 * card and its layout helper, the one-plus-N card's header, the six-column card.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCardsTest {

    /** A cell that shows its "title" on a TextView, as the app's cells show their fields. */
    public static class TitleCell extends BaseCell<TextView> {
        @Override
        public void bindView(TextView view) {
            // boundsOf finds cells by this text, so each title written by card() must be unique
            // within a page.
            view.setText(optStringParam("title"));
        }
    }

    private Activity activity;
    /**
     * The engine and list are rebuilt before every test, so no page data carries over between
     * tests.
     */
    private TangramEngine engine;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialisation is global, so later tests in the same process skip it.
        if (!TangramBuilder.isInitialized()) {
            TangramBuilder.init(activity.getApplication(), null, ImageView.class);
        }
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(activity);
        // card() gives every item and header the type "tile", so every child is a TextView;
        // boundsOf relies on that when it casts.
        builder.registerCell("tile", TitleCell.class, TextView.class);
        engine = builder.build();
        list = new RecyclerView(activity);
        engine.bindView(list);
    }

    /**
     * The style argument is pasted in as raw JSON, so it must be an object literal such as "{}".
     * Items are titled T0 to T(items-1) and are 100px high; the header is titled "H" and is 50px
     * high.
     */
    private static JSONObject card(String type, String style, int items, boolean header) throws Exception {
        JSONObject card = new JSONObject("{\"type\":\"" + type + "\",\"style\":" + style + "}");
        if (header) {
            card.put("header", new JSONObject("{\"type\":\"tile\",\"title\":\"H\",\"style\":{\"height\":\"50px\"}}"));
        }
        JSONArray cells = new JSONArray();
        for (int i = 0; i < items; i++) {
            cells.put(new JSONObject("{\"type\":\"tile\",\"title\":\"T" + i + "\",\"style\":{\"height\":\"100px\"}}"));
        }
        return card.put("items", cells);
    }

    /**
     * Cards are put on the page in argument order, and that order sets the adapter positions the
     * last test checks.
     */
    private void show(JSONObject... cards) {
        JSONArray page = new JSONArray();
        for (JSONObject c : cards) {
            page.put(c);
        }
        engine.setData(page);
        // Measuring and then laying out with exact specs makes the list create and place its
        // children at once. The 1060 width is the basis for every expected rectangle.
        list.measure(View.MeasureSpec.makeMeasureSpec(1060, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1060, 2000);
    }

    private Rect boundsOf(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = (TextView) list.getChildAt(i);
            // contentEquals compares the CharSequence returned by getText with the title, and the
            // first match wins.
            if (title.contentEquals(v.getText())) {
                return new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            }
        }
        // Fails the test with the missing title instead of returning null.
        throw new AssertionError("no view shows " + title);
    }

    @Test
    public void twoPlusFourPutsTwoTallCellsBesideATwoByTwoGrid() throws Exception {
        // Margins are [top, right, bottom, left]; the columns are 40/20/20/20 percent of the
        // 1000 px between the margins; the aspect ratio makes the block 1000 / 2.5 = 400 tall.
        show(card("container-twoPlusFour",
                "{\"margin\":[\"10px\",\"20px\",\"30px\",\"40px\"],\"cols\":[40,20,20,20],\"aspectRatio\":2.5}", 6, false));

        // Width between the margins is 1060 - 40 - 20 = 1000. The 40% column is 400, so T0 spans
        // 40 to 440, and 10 + 400 gives a bottom of 410.
        assertEquals(new Rect(40, 10, 440, 410), boundsOf("T0"));
        assertEquals(new Rect(440, 10, 640, 410), boundsOf("T1"));
        // T2 opens the grid in the third column (640 to 840) and takes half of the 400 height,
        // from 10 to 210.
        assertEquals(new Rect(640, 10, 840, 210), boundsOf("T2"));
        assertEquals(new Rect(840, 10, 1040, 210), boundsOf("T3"));
        // The grid's second row runs from 210 to 410.
        assertEquals(new Rect(640, 210, 840, 410), boundsOf("T4"));
        assertEquals(new Rect(840, 210, 1040, 410), boundsOf("T5"));
    }

    @Test
    public void twoPlusFourRefusesFewerThanFiveCells() {
        assertThrows(IllegalArgumentException.class,
                () -> show(card("container-twoPlusFour", "{}", 3, false)));
    }

    @Test
    public void twoPlusFourRefusesFiveCells() {
        // Together with the test above, three and five items are both rejected, while six lay out
        // normally.
        assertThrows(IllegalArgumentException.class,
                () -> show(card("container-twoPlusFour", "{}", 5, false)));
    }

    @Test
    public void onePlusNHeaderTakesAFullRowAboveTheBlock() throws Exception {
        // With cols [50], the first column takes half of 1060, which is 530.
        show(card("container-onePlusNEx", "{\"cols\":[50]}", 5, true));

        // The header is marked display:block, so the helper gives it the whole width.
        assertEquals(new Rect(0, 0, 1060, 50), boundsOf("H"));
        // T0 starts under the 50 px header and keeps its own 100 px height.
        assertEquals(new Rect(0, 50, 530, 150), boundsOf("T0"));
        assertEquals(50, boundsOf("T1").top);
        assertEquals(530, boundsOf("T1").left);
        assertEquals(100, boundsOf("T3").top);
    }

    @Test
    public void sixColumnCardFillsRowsOfSixAndFollowsThePreviousCard() throws Exception {
        // The one-column card's single cell is adapter position 0, so the six-column cells are
        // positions 1 to 7.
        show(card("container-oneColumn", "{}", 1, false), card("container-sixColumn", "{}", 7, false));

        assertEquals(new Rect(0, 0, 1060, 100), boundsOf("T0"));
        // Second card: six cells of 1060 / 6 = 176 px in the first row, the seventh below.
        int found = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Counts only the second card's cells.
            if (list.getChildAdapterPosition(v) >= 1) {
                found++;
            }
        }
        assertEquals(7, found);
        RecyclerView.ViewHolder seventh = list.findViewHolderForAdapterPosition(7);
        // The seventh cell sits below the first card (0 to 100) and the first row of six (100 to
        // 200), and starts a new row at the left.
        assertEquals(200, seventh.itemView.getTop());
        assertEquals(0, seventh.itemView.getLeft());
        // Position 2 is the second cell of the first row, so its left edge is one column width:
        // 1060 / 6 = 176.67, which becomes 176.
        assertEquals(176, list.findViewHolderForAdapterPosition(2).itemView.getLeft());
    }
}
