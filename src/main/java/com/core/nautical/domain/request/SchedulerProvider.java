package com.core.nautical.domain.request;

import rx.f_2;

/**
 * Supplies the scheduler used for subscriptions.
 */
public interface SchedulerProvider {

    /**
     * Implementations decide where subscriptions run. The default returns rx.a.b.a_2.a().
     */
    f_2 scheduler();
}
