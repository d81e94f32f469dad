/*
 * Shared helpers for the portal tests. start readies the backend and the SDK. waitFor and settle
 * drive the main looper while sleeping briefly so the network and player threads can answer.
 * texts, findText and find walk a view tree depth first, returning null or an empty list while the
 * views have not been inflated yet.
 */
package cn.evvidor.mob;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import standin.backend.StandInBackend;

/** Starts the stand-in backend and the portal SDK as the host app does, and waits for screens. */
final class PortalTestSupport {

    private PortalTestSupport() {
    }

    /**
     * Clears the recorded calls so that callsTo sees only this test's requests. The AppConfig
     * fields are set before Sdk.init. A null corpId skips configCorpId, as the demo test does.
     */
    static StandInBackend start(String corpId) {
        StandInBackend b = StandInBackend.start();
        b.calls.clear();
        AppConfig.authToken = "";
        AppConfig.buildId = "1588839276437";
        AppConfig.packageId = "1";
        Sdk.init((Application) ApplicationProvider.getApplicationContext());
        if (corpId != null) {
            Sdk.configCorpId(corpId);
        }
        return b;
    }

    /** Runs the main looper (and lets the network threads answer) until the condition holds; up to a
     * minute, since the suite runs several JVMs at once. */
    static boolean waitFor(BooleanSupplier condition) {
        // 2400 rounds of a 25 ms sleep make about 60 s. The condition is checked after each idle
        // and before each sleep, so a condition that already holds returns at once; false on
        // timeout makes the caller's assertTrue fail.
        for (int i = 0; i < 2400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            pause();
        }
        return false;
    }

    /**
     * Runs a fixed 40 rounds, about 1 s, for negative checks where no condition can tell that the
     * work is done.
     */
    static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            pause();
        }
    }

    /** Lets the network and player threads run for a moment. */
    private static void pause() {
        // Clears any pending interrupt first; otherwise Thread.sleep would throw at once on each
        // round and the loop would spin without waiting.
        Thread.interrupted();
        try {
            Thread.sleep(25);
        } catch (InterruptedException ignored) {
            // the wait goes on
        }
    }

    /**
     * Collects the text of every non-empty TextView in depth-first view order.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first TextView, depth first, whose text equals text exactly, or null; text must
     * not be null.
     */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns root itself if it has the type, otherwise the first match depth first, or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
