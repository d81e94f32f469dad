package app.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Hands work between threads for the portal's components. One worker HandlerThread (handler,
 * handlerThread) takes the parsing; execute and post hand the results to the main thread, where
 * the view builders touch their views. Both always queue, so they return at once.
 */
public class BackgroundExecutor {

    public static volatile BackgroundExecutor instance;

    public final HandlerThread handlerThread;
    public final Handler handler;
    public final Handler mainHandler;

    public BackgroundExecutor() {
        handlerThread = new HandlerThread("BackgroundExecutor");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    /** Queues the runnable on the main thread. */
    public void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Same as execute: the runnable runs later on the main thread. */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
