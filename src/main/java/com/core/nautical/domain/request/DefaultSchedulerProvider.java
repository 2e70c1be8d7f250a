package com.core.nautical.domain.request;

import rx.Scheduler;

/**
 * Returns whatever rx.android.schedulers.AndroidSchedulers.mainThread() gives on each call. No scheduler is stored here.
 */
public class DefaultSchedulerProvider implements SchedulerProvider {
    @Override
    public Scheduler scheduler() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }
}
