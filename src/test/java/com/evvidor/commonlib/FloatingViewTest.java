/*
 * Tests the FloatingView singleton inside a Robolectric activity. add attaches its view to the
 * resumed screen's content view, and a tap on its icon reaches the listener registered with
 * listener2. Pausing the screen, or calling remove, detaches the view. FloatingView.get() is one
 * instance shared by every test, so tearDown removes it after each test and the next test starts
 * with the view unattached.
 */
package com.evvidor.commonlib;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evvidor.commonlib.floatview.FloatingView;
import com.evvidor.commonlib.kaibo.PeopleAnchorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The floating music control: it shows over the screen in front and reports taps on its parts. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewTest {

    @After
    public void tearDown() {
        // Runs even after a failed assertion, so a view left on one test's activity cannot carry
        // over into the next test.
        FloatingView.get().remove();
    }

    @Test
    public void itFloatsOverTheResumedScreenAndReportsATapOnItsIcon() {
        ActivityController<PeopleAnchorActivity> screen = Robolectric.buildActivity(PeopleAnchorActivity.class).setup();
        List<Integer> taps = new ArrayList<>();
        // listener2 gets an Integer for each tap, and collecting them in taps lets the test assert
        // both the exact id and that one down/up pair is reported once.
        FloatingView.get().add().listener2(taps::add);
        View content = screen.get().findViewById(android.R.id.content);
        assertSame(content, FloatingView.get().getView().getParent());

        View icon = FloatingView.get().getView().findViewById(R.id.icon);
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point 10 ms later is the gesture the icon must report
        // as a single tap.
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(Arrays.asList(R.id.icon), taps);

        // Pausing the screen must take the float off it, so its parent becomes null.
        screen.pause();
        assertNull(FloatingView.get().getView().getParent());
    }

    @Test
    public void theFloatShowsItsControlsOnce() {
        FloatingView.get().add();
        // Even with no activity built, add must give the view exactly one child: its controls are
        // inflated once.
        assertEquals(1, FloatingView.get().getView().getChildCount());
    }

    @Test
    public void aFloatRemovedWhileItsScreenFirstResumesLeavesTheScreen() {
        // Stops at resume without setup's postCreate and visible steps, so add runs while the
        // screen is still in its first resume.
        ActivityController<PeopleAnchorActivity> screen = Robolectric.buildActivity(PeopleAnchorActivity.class)
                .create().start().resume();
        FloatingView.get().add();
        View floating = FloatingView.get().getView();
        assertSame(screen.get().findViewById(android.R.id.content), floating.getParent());
        FloatingView.get().remove();
        assertNull(floating.getParent());
    }
}
