/*
 * Process-wide helper that owns one background HandlerThread plus a main-looper Handler. It posts
 * work to either thread, or runs the work inline when the caller is already on that thread. After
 * quit both handlers are null. From then on runOnThread and runOnMainThread run work on the
 * calling thread, and delayed work is dropped.
 */
package cn.evvidor.core.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class AsyncHandler {

    private static final String TAG = AsyncHandler.class.getSimpleName();
    /**
     * volatile lets the unlocked first null check in getIns see a fully constructed instance.
     */
    private static volatile AsyncHandler ins;
    private Handler workerHandler;
    private Handler mainHandler;
    private HandlerThread workerThread;

    private String name;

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
     * The thread must be started before getLooper. That call waits until the thread's looper is
     * ready, so workerHandler is bound to a live looper.
     */
    private AsyncHandler(String threadName, int priority) {
        this.name = threadName;
        workerThread = new HandlerThread(threadName, priority);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public Handler getWorkerHandler() {
        return workerHandler;
    }

    public void runOnMainThread(Runnable mainThreadWork) {
        // Runs synchronously when already on the main thread, or once quit has cleared
        // mainHandler.
        if (null != mainHandler && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(mainThreadWork);
        } else {
            mainThreadWork.run();
        }
    }

    public void runOnThread(Runnable work) {
        // Inline execution on the worker itself keeps work ordered and avoids a needless post. It
        // also covers the case after quit.
        if (null != workerHandler && null != workerThread && workerThread.isAlive() && Thread.currentThread() != workerThread) {
            workerHandler.post(work);
        } else {
            work.run();
        }
    }

    public void runOnThreadDelay(Runnable work, long delayTime) {
        // Unlike runOnThread, this has no inline fallback: after quit the work is silently
        // dropped.
        if (null != workerHandler && null != workerThread && workerThread.isAlive()) {
            workerHandler.postDelayed(work, delayTime);
        }
    }

    public void removeWorkRunnale(Runnable work) {
        if (null != workerHandler) {
            workerHandler.removeCallbacks(work);
        }
    }

    /**
     * ins is not reset here, so getIns keeps returning this same instance with its handlers
     * cleared.
     */
    public void quit() {
        if (null != workerThread && workerThread.isAlive()) {
            workerThread.quit();
            workerThread = null;
        }
        workerHandler = null;
        mainHandler = null;
    }

}
