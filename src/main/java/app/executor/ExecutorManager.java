/*
 * Lazily creates one shared pair of thread pools, reached through getInstance: a pool with five
 * core threads and a cached pool.
 */
package app.executor;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {

    public static volatile ExecutorManager instance;
    public ExecutorService cachedExecutor;
    public ExecutorService boundedExecutor;

    public ExecutorManager() {
        // Because the work queue is unbounded, tasks wait in the queue once five threads are busy;
        // the handler below only logs a rejected task and does not run it.
        boundedExecutor = new ThreadPoolExecutor(5, 8, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Log.e("Executors", "Executors begin to reject runnable !!!");
            }
        });
        cachedExecutor = Executors.newCachedThreadPool();
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null)
                    instance = new ExecutorManager();
            }
        }
        return instance;
    }
}
