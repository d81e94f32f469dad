/*
 * Built lazily once through get, which creates both pools together; callers then take the pool
 * they need, and nothing here shuts either down.
 */
package cn.evvidor.core.common.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The core's shared thread pools: one for HTTP calls (handed to OkHttp's Dispatcher) and one for
 * background work (Threads.execute). Both are cached pools of daemon threads that end when idle.
 */
public final class Executors {
    /**
     * volatile so that the double-checked locking in get publishes a fully built instance to other
     * threads.
     */
    private static volatile Executors ins;

    private final ExecutorService httpExecutorService;
    private final ExecutorService workExecutorService;

    private Executors() {
        httpExecutorService = newPool("core-http");
        workExecutorService = newPool("core-work");
    }

    public static Executors get() {
        if (ins == null) {
            synchronized (Executors.class) {
                if (ins == null) {
                    ins = new Executors();
                }
            }
        }
        return ins;
    }

    public ExecutorService getHttpExecutorService() {
        return httpExecutorService;
    }

    public ExecutorService getWorkExecutorService() {
        return workExecutorService;
    }

    private static ExecutorService newPool(final String name) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            // Threads are numbered per pool, as core-work-1, core-work-2; daemon threads don't
            // keep the JVM from exiting.
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
        // With no core threads and a SynchronousQueue, nothing waits in a queue: each task goes to
        // an idle thread or to a new one, without limit, and a thread idle for 60 seconds ends.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), factory);
    }
}
