/*
 * Starts Rx streams with their work on an executor-backed scheduler and delivery on the provided
 * scheduler. Each resulting Subscription is kept in a map under a tag the caller chooses, so
 * unsubscribeAll can cancel every stored subscription that is still active.
 */
package com.core.nautical.domain;

import java.util.HashMap;
import java.util.Map;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class SubscriptionManager
{
    protected Map<String, Subscription> subscriptions = new HashMap<>();

    protected final TaskExecutor subscribeScheduler;
    protected final SchedulerProvider observeScheduler;

    public SubscriptionManager(TaskExecutor subscribeScheduler, SchedulerProvider observeScheduler)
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

    protected <T> Subscription subscribe(Observable<T> observable, Subscriber<T> subscriber, String tag)
    {
        Subscription subscription = observable
                .subscribeOn(getSubscribeScheduler())
                .observeOn(getObserveScheduler())
                .subscribe(subscriber);
        // A repeated tag replaces the earlier entry without cancelling it, so unsubscribeAll can
        // no longer reach that earlier subscription.
        subscriptions.put(tag, subscription);
        return subscription;
    }

    /**
     * Entries stay in the map after they are cancelled, and a later call skips them because they
     * report isUnsubscribed.
     */
    public void unsubscribeAll()
    {
        for (Subscription subscription : subscriptions.values())
        {
            if(subscription == null || subscription.isUnsubscribed()) continue;
            subscription.unsubscribe();
        }
    }
}
