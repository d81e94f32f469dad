/*
 * Feeds WhiteBoardView parsed DrawBody objects, the same way live messages and history lists
 * arrive. It then renders the view into a 200 by 200 bitmap and reads single pixels, or counts
 * coloured ones. Native graphics mode makes Robolectric paint real pixels. Each test starts from a
 * new, empty board laid out at the bitmap's size, so view coordinates and bitmap coordinates are
 * the same.
 */
package com.evvidor.classroommodule.ui.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The classroom whiteboard draws the bodies that the teacher's board sends, as ClassRoomActivity
 * hands them on: each message is JSON read into a DrawBody and given to drawBody (live) or, as a
 * list, to drawBodyHistory. The view is rendered into a bitmap and its pixels checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteBoardViewTest {

    private WhiteBoardView board;

    @Before
    public void setUp() {
        board = new WhiteBoardView(ApplicationProvider.getApplicationContext());
        // Measuring and laying out at exactly 200 by 200 gives the view the size the bitmaps use;
        // the history test relies on this width to double the sender's 100 by 100 coordinates.
        board.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 200, 200);
    }

    private void send(String json) {
        board.drawBody(JSON.parseObject(json, DrawBody.class));
    }

    private Bitmap render() {
        // A new ARGB_8888 bitmap starts with every pixel transparent, so any pixel the board does
        // not paint reads as Color.TRANSPARENT.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void strokeInThePenColourIsDrawnAndUndoRemovesIt() {
        send("{\"type\":5,\"bgColor\":\"#FF0000\"}");
        send("{\"type\":0}");
        send("{\"type\":1,\"x1\":10,\"y1\":100,\"x2\":190,\"y2\":100}");
        send("{\"type\":2}");
        // The stroke runs along y 100 from x 10 to 190, so pixel (100,100) lies on it and takes
        // the red set by the type 5 body before it.
        assertEquals(Color.RED, render().getPixel(100, 100));

        send("{\"type\":10}");
        assertEquals(Color.TRANSPARENT, render().getPixel(100, 100));
    }

    @Test
    public void textIsDrawnInItsOwnPenColourNotThePreviousStrokes() {
        send("{\"type\":5,\"bgColor\":\"#FF0000\"}");
        send("{\"type\":0}");
        send("{\"type\":1,\"x1\":10,\"y1\":20,\"x2\":190,\"y2\":20}");
        send("{\"type\":2}");
        send("{\"type\":5,\"bgColor\":\"#0000FF\"}");
        send("{\"type\":0}");
        send("{\"type\":7,\"content\":\"HHHH\",\"x2\":20,\"y2\":150}");
        send("{\"type\":2}");
        Bitmap b = render();
        // Only rows 60 to 199 are scanned: the red stroke along y 20 lies above that band and the
        // text at y 150 inside it, so any red found there would come from the text.
        int blue = 0;
        int red = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 60; y < 200; y++) {
                int p = b.getPixel(x, y);
                if (Color.alpha(p) == 0) {
                    continue;
                }
                if (Color.blue(p) > Color.red(p)) {
                    blue++;
                } else if (Color.red(p) > Color.blue(p)) {
                    red++;
                }
            }
        }
        assertNotEquals(0, blue);
        assertEquals(0, red);
    }

    @Test
    public void rectangleCornerFollowsTheLatestPointAndStaysHollow() {
        send("{\"type\":0}");
        send("{\"type\":9,\"x1\":20,\"y1\":20}");
        send("{\"type\":9,\"x1\":60,\"y1\":60}");
        send("{\"type\":9,\"x1\":120,\"y1\":100}");
        send("{\"type\":2}");
        // The points go (20,20), (60,60), then (120,100), so the rectangle's right edge is x 120
        // and its bottom edge y 100, which the middle point would not give.
        Bitmap b = render();
        assertEquals(Color.BLACK, b.getPixel(120, 60));   // right edge at the last point
        assertEquals(Color.BLACK, b.getPixel(70, 100));   // bottom edge
        assertEquals(Color.TRANSPARENT, b.getPixel(70, 60)); // inside stays empty
    }

    @Test
    public void clearEmptiesTheBoardAndAShapeWithoutStartIsDropped() {
        send("{\"type\":0}");
        send("{\"type\":1,\"x1\":10,\"y1\":50,\"x2\":190,\"y2\":50}");
        send("{\"type\":2}");
        // The type 9 body that follows has no type 0 before it, and the second assertion shows it
        // drew nothing at its point.
        send("{\"type\":3}");
        send("{\"type\":9,\"x1\":20,\"y1\":20}");
        Bitmap b = render();
        assertEquals(Color.TRANSPARENT, b.getPixel(100, 50));
        assertEquals(Color.TRANSPARENT, b.getPixel(20, 20));
    }

    @Test
    public void historyIsReplayedAndScaledToTheSendersCanvas() {
        List<DrawBody> history = new ArrayList<>();
        // The sender's board is 100x100: this view is twice as big, so coordinates double.
        history.add(JSON.parseObject("{\"type\":11,\"canvasWidth\":100,\"canvasHeight\":100}", DrawBody.class));
        history.add(JSON.parseObject("{\"type\":0}", DrawBody.class));
        history.add(JSON.parseObject("{\"type\":1,\"x1\":0,\"y1\":75,\"x2\":100,\"y2\":75}", DrawBody.class));
        history.add(JSON.parseObject("{\"type\":2}", DrawBody.class));
        // Traced: y 75 doubled is 150, and x 0 to 100 becomes 0 to 200, so (160,150) lies on the
        // scaled line while (160,75), where an unscaled line would sit, is not black.
        board.drawBodyHistory(history);
        Bitmap b = render();
        assertEquals(Color.BLACK, b.getPixel(160, 150));
        assertNotEquals(Color.BLACK, b.getPixel(160, 75));
    }
}
