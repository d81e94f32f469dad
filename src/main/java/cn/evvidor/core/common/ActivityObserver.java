/*
 * A process-wide list of weak references to activities, ordered by when each was last resumed;
 * weak references let finished activities be garbage-collected without an explicit removal.
 */
package cn.evvidor.core.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, most recently resumed last (fed by ForegroundCallbacks,
 * which Globals.initAppContext registers); getTopActivity gives that last one, or null.
 */
public final class ActivityObserver {
    private static final ActivityObserver INS = new ActivityObserver();

    private final List<WeakReference<Activity>> stack = new ArrayList<>();

    private ActivityObserver() {
    }

    public static ActivityObserver getIns() {
        return INS;
    }

    /**
     * Removing first keeps each activity in the list only once, moved to the end; the same pass
     * drops references that are already cleared.
     */
    synchronized void onResumed(Activity activity) {
        remove(activity);
        stack.add(new WeakReference<>(activity));
    }

    synchronized void onDestroyed(Activity activity) {
        remove(activity);
    }

    public synchronized Activity getTopActivity() {
        // Walks back from the end and skips cleared and finishing entries, so an activity that is
        // closing never counts as the top one.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    private void remove(Activity activity) {
        // Going backwards keeps each removal by index from skipping the entry that follows it.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a == activity) {
                stack.remove(i);
            }
        }
    }
}
