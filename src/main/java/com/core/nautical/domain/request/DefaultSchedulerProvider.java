package com.core.nautical.domain.request;

import rx.f_2;

/**
 * Returns whatever rx.a.b.a_2.a() gives on each call. No scheduler is stored here.
 */
public class DefaultSchedulerProvider implements SchedulerProvider {
    @Override
    public f_2 scheduler() {
        return rx.a.b.a_2.a();
    }
}
