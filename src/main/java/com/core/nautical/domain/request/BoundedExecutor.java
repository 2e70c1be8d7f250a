/*
 * Runs background tasks on a ThreadPoolExecutor whose threads are named from a counter. execute
 * rejects a null task and hands every other task to the pool.
 */
package com.core.nautical.domain.request;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pooled task executor
 */
public class BoundedExecutor implements TaskExecutor {

    private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    private final ThreadFactory threadFactory = new NamedThreadFactory();

    /**
     * The LinkedBlockingQueue has no capacity limit, so once the 3 core threads are busy, new
     * tasks wait in the queue rather than starting threads toward the maximum of 5. Threads above
     * the core count end after 10 idle seconds.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 10L, TIMEOUT_UNIT, queue, threadFactory);

    @Override
    public void execute(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        executor.execute(runnable);
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private int count = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads get the names android_0, android_1 and so on, in the order they are created.
            return new Thread(runnable, "android_" + count++);
        }
    }
}
