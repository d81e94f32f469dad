package com.evvidor.commonlib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the common part's tests share: the backend, waiting for answers, opening screens. */
public final class CommonTests {

    private CommonTests() {
    }

    public static StandInBackend backend() {
        StandInBackend backend = StandInBackend.start();
        backend.calls.clear();
        return backend;
    }

    /**
     * ARouter is set up once a JVM and keeps the first test's application to start activities
     * from; it is pointed at this test's application, where the started activities are recorded.
     */
    public static void routeFromThisApp() {
        try {
            java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(null, ApplicationProvider.getApplicationContext());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Forgets the saved anchor. SPUtil keeps the preferences of the first test's application for
     * the whole run and has no removal of its own, so the entry is removed there.
     */
    public static void forgetAnchor() {
        try {
            java.lang.reflect.Field f = com.evvidor.commonlib.util.SPUtil.class.getDeclaredField("setting");
            f.setAccessible(true);
            ((android.content.SharedPreferences) f.get(com.evvidor.commonlib.util.SPUtil.getInstance()))
                    .edit().remove("anchorInfo").commit();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, as the app's background calls answer (the
     * condition is asked once a round, so it may take what it finds). */
    public static void await(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 250 && !met; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** Lets answers that are already on their way arrive (half a second of main looper). */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static Intent intent(Class<?> type) {
        return new Intent(ApplicationProvider.getApplicationContext(), type);
    }

    /** The class name of the next activity that was started, or null. */
    public static String nextStarted() {
        Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Whether a TextView showing exactly text is under view. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
