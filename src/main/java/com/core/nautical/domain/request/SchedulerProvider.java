package com.core.nautical.domain.request;

import rx.Scheduler;

/**
 * Supplies the scheduler used for subscriptions.
 */
public interface SchedulerProvider {

    /**
     * Implementations decide where subscriptions run. The default returns AndroidSchedulers.mainThread().
     */
    Scheduler scheduler();
}
