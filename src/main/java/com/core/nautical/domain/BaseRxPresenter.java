/*
 * Base for presenters that run an Observable's work on an executor-backed scheduler and deliver
 * its results on a scheduler from the provider. The subscribe method returns the new Subscription
 * but does not store it, so unsubscribe cancels work only after a subclass assigns that
 * Subscription to the subscription field.
 */
package com.core.nautical.domain;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;

public abstract class BaseRxPresenter
{
    /**
     * Starts as an empty, non-null subscription, so unsubscribe can run before any stream has been
     * assigned.
     */
    protected Subscription subscription = Subscriptions.empty();

    protected final TaskExecutor subscribeScheduler;
    protected final SchedulerProvider observeScheduler;

    public BaseRxPresenter(TaskExecutor subscribeScheduler, SchedulerProvider observeScheduler)
    {
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    protected Scheduler getSubscribeScheduler()
    {
        return Schedulers.from(subscribeScheduler);
    }

    protected Scheduler getObserveScheduler()
    {
        return observeScheduler.scheduler();
    }

    protected <T> Subscription subscribe(Observable<T> observable, Subscriber<T> subscriber)
    {
        return observable
                .subscribeOn(getSubscribeScheduler())
                .observeOn(getObserveScheduler())
                .subscribe(subscriber);
    }

    public void unsubscribe()
    {
        if(!subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
    }
}
