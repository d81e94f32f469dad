/*
 * Provides one lazily created, process-wide background HandlerThread plus a main-thread Handler.
 * Work is posted to the worker or main looper unless the caller is already on that thread, in
 * which case it runs inline. After quit, both handlers are null: runOnThread and runOnMainThread
 * then run the task on the calling thread, and delayed work is dropped.
 */
package com.evvidor.commonlib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 异步线程（子线程）工具类
 */
public class AsyncHandler {

    private String name;
    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler mainHandler;
    private static final String TAG = AsyncHandler.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getIns publish a fully constructed instance.
     */
    private static volatile AsyncHandler ins = null;

    private AsyncHandler() {
        this("AsyncHandlerThread");
    }

    private AsyncHandler(String threadName) {
        this(threadName, 0);
    }

    public static AsyncHandler getIns() {
        if (ins == null) {
            synchronized (AsyncHandler.class) {
                if (ins == null) {
                    ins = new AsyncHandler();
                }
            }
        }
        return ins;
    }

    /**
     * Priority 0 is the default thread priority. getLooper blocks until the started thread has
     * prepared its looper, so start must come first.
     */
    private AsyncHandler(String threadName, int priority) {
        this.name = threadName;
        this.workerThread = new HandlerThread(this.name, priority);
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public Handler getWorkerHandler() {
        return this.workerHandler;
    }

    public void runOnMainThread(Runnable r) {
        // Runs inline when already on the main thread, and also once quit has nulled mainHandler.
        if (this.mainHandler != null && Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(r);
        } else {
            r.run();
        }

    }

    public void runOnThread(Runnable r) {
        // Also runs inline when called from the worker itself, so a nested call executes
        // immediately rather than after work already queued.
        if (this.workerHandler != null && this.workerThread != null && this.workerThread.isAlive() && Thread.currentThread() != this.workerThread) {
            this.workerHandler.post(r);
        } else {
            r.run();
        }

    }

    public void runOnThreadDelay(Runnable r, long delay) {
        // There is no inline fallback here: if the worker is gone, the runnable is silently
        // dropped.
        if (this.workerHandler != null && this.workerThread != null && this.workerThread.isAlive()) {
            this.workerHandler.postDelayed(r, delay);
        }

    }

    public void removeWorkRunnale(Runnable r) {
        if (this.workerHandler != null) {
            this.workerHandler.removeCallbacks(r);
        }
    }

    public void quit() {
        if (this.workerThread != null && this.workerThread.isAlive()) {
            this.workerThread.quit();
            // Once the thread is nulled, the null checks in the runners fail. getIns keeps
            // returning this same quit instance and does not create a new one.
            this.workerThread = null;
        }

        this.workerHandler = null;
        this.mainHandler = null;
    }
}
