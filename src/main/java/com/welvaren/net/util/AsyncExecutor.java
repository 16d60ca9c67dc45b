/*
 * Runs background tasks on one process-wide cached thread pool. execute queues a Runnable and
 * returns at once, with no result or future to wait on.
 */
package com.welvaren.net.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's background work on a shared pool of daemon threads.
 */
public class AsyncExecutor {
    /**
     * A cached pool reuses idle threads and creates new ones on demand, so tasks run in parallel
     * and are neither limited in number nor run one after another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "welvaren-async");
            // Daemon threads do not keep the JVM alive at exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
