/*
 * Runs a repository rename as an Rx chain on the presenter's schedulers. At most one such chain is
 * kept alive, because the previous subscription is cancelled before the new one is stored.
 */
package com.core.nautical.plotter.detail.repository;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.data.PlotterRepository;
import com.core.nautical.util.TextMessage;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DebouncedDetailLoader extends BaseRxPresenter {

    private PlotterRepository repository;

    public DebouncedDetailLoader(TaskExecutor requestExecutor,
                                 SchedulerProvider schedulers,
                                 PlotterRepository repository) {
        super(requestExecutor, schedulers);
        this.repository = repository;
    }

    /**
     * Each call starts a new rename chain with a 200 ms interval given in milliseconds. The chain
     * is stored in the inherited subscription field, cancelling and replacing any earlier chain.
     */
    public void renamePlotter(String plotterId,
                                    String newName,
                                    Subscriber<TextMessage> subscriber) {
        // Cancelling first means a quick run of calls leaves only the latest rename pending. The
        // 200 ms subscription delay gives that chain time to be cancelled before the repository
        // observable is subscribed at all.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // debounce drops any emission that is followed by another within 200 ms. Work is
        // subscribed on a scheduler backed by the subscribeScheduler executor, and results are
        // delivered on observeScheduler.
        subscription = repository.renamePlotter(plotterId, newName)
                .delaySubscription(200L, TimeUnit.MILLISECONDS)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);
    }

}
