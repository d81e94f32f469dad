/*
 * Background work goes to the shared work pool from Executors, and UI work runs on the main
 * looper.
 */
package cn.evvidor.core.common.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work off the main thread (execute) or on it (runOnUi).
 */
public final class Threads {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Threads() {
    }

    public static void execute(Runnable runnable) {
        Executors.get().getWorkExecutorService().execute(runnable);
    }

    public static void runOnUi(Runnable runnable) {
        // On the main thread the runnable runs at once, synchronously; from any other thread it is
        // posted to run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
