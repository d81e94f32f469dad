/*
 * Application lifecycle callbacks that track whether the app is in front and tell Listeners when
 * that changes. A resume switches the state to foreground at once; each pause posts a delayed
 * check on a main-thread handler, and a resume before it runs cancels it. Create, resume and
 * destroy events are also passed on to ActivityObserver.
 */
package cn.evvidor.core.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the foreground: it becomes foreground when an activity resumes and
 * background when no activity has been resumed for CHECK_DELAY ms after the last pause (so
 * moving from one activity to the next is no switch). It also keeps ActivityObserver's top
 * activity.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final long CHECK_DELAY = 500;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * One instance for the process, plus the Application it is registered on, so init never
     * registers it twice on the same object.
     */
    private static ForegroundCallbacks instance;
    private static Application registeredOn;

    private boolean foreground = false;
    private boolean paused = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets a listener add or remove listeners while a notification loop is
     * iterating.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Runnable check;

    /**
     * Creates the callbacks once and registers them on the application (again when handed another
     * Application object, as a test host does for each test).
     */
    public static synchronized ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
        }
        if (registeredOn != application) {
            if (registeredOn != null) {
                registeredOn.unregisterActivityLifecycleCallbacks(instance);
            }
            application.registerActivityLifecycleCallbacks(instance);
            registeredOn = application;
        }
        return instance;
    }

    public static ForegroundCallbacks get(Application application) {
        return init(application);
    }

    /**
     * Before init has run, only a context whose application context is an Application can create
     * the instance; any other context throws IllegalStateException.
     */
    public static ForegroundCallbacks get(Context ctx) {
        if (instance == null) {
            Context appCtx = ctx.getApplicationContext();
            if (appCtx instanceof Application) {
                return init((Application) appCtx);
            }
            throw new IllegalStateException("ForegroundCallbacks is not initialised and no Application was given");
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityObserver.getIns().onResumed(activity);
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancelling the pending check means a pause followed by a resume within CHECK_DELAY never
        // reports background.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        if (wasBackground) {
            // Listeners hear only a real switch, and a listener that throws does not stop the
            // others from being told.
            for (Listener l : listeners) {
                try {
                    l.onBecameForeground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        // Example: activity A pauses at 0 ms and B resumes at 100 ms, so the check is removed. If
        // nothing resumes, then at 500 ms foreground and paused both still hold, foreground turns
        // false and listeners get onBecameBackground.
        handler.postDelayed(check = () -> {
            if (foreground && paused) {
                foreground = false;
                for (Listener l : listeners) {
                    try {
                        l.onBecameBackground();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Created activities enter ActivityObserver straight away, so getTopActivity can return
        // one before its first resume.
        ActivityObserver.getIns().onResumed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityObserver.getIns().onDestroyed(activity);
    }
}
