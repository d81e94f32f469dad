/*
 * Builds two activities in turn and moves them through pause and resume, advancing the main looper
 * by a second after each change. It checks that ActivityObserver tracks the last resumed activity,
 * and that Globals stays in the foreground across a switch and leaves it once no activity is
 * resumed.
 */
package cn.evvidor.core.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Globals knows whether the app is in front, and ActivityObserver which screen is on top. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundTest {

    @Test
    public void topActivityAndForegroundFollowTheScreens() {
        // The application is handed over before any activity is built.
        Globals.initAppContext(ApplicationProvider.<Application>getApplicationContext());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), ActivityObserver.getIns().getTopActivity());
        assertTrue(Globals.isForeground());

        // Going from one screen to the next is no trip to the background.
        second.pause();
        first.resume();
        // Advances the looper by a second so that any posted or delayed work from the pause and
        // resume has run before the asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Globals.isForeground());
        assertSame(first.get(), ActivityObserver.getIns().getTopActivity());

        // No activity resumes after this pause.
        first.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(Globals.isForeground());
    }
}
