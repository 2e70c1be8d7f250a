/*
 * Runs submitted tasks on a ThreadPoolExecutor with core size 3, maximum 5 and a 10-second
 * keep-alive, and names each worker thread through a counting factory. The work queue is an
 * unbounded LinkedBlockingQueue, so the executor never grows past its three core threads. Extra
 * tasks wait in the queue instead.
 */
package com.selvimex.mobile.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AndroidThreadPool implements Executor {

    private final BlockingQueue<Runnable> taskQueue;
    private final ThreadPoolExecutor executor;
    private final ThreadFactory threadFactory;
    private final static TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    public AndroidThreadPool() {
        taskQueue = new LinkedBlockingQueue<Runnable>();
        threadFactory = new NumberedThreadFactory();
        executor = new ThreadPoolExecutor(3, 5, 10L, keepAliveUnit, taskQueue, threadFactory);
    }

    @Override
    public void execute(Runnable runnable) {
        // Null is rejected here with IllegalArgumentException, before it reaches the executor.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        executor.execute(runnable);
    }

    private static class NumberedThreadFactory implements ThreadFactory {

        private int count = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named android_0, android_1 and so on, in creation order. The count
            // belongs to this factory instance.
            return new Thread(runnable, "android_" + (count++));
        }

    }

}
