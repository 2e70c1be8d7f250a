/*
 * Reads the POI list of each store, pairs the two lists into a PoiSnapshot and delivers it on the
 * observe scheduler, with the subscription started on the task executor.
 */
package com.core.nautical.poi.sync;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.poi.repository.PoiLocalRepository;
import com.core.nautical.poi.repository.UserPoiFirebaseRepository;

import java.util.List;

import rx.Subscriber;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Loads the user POIs of the local store and of the cloud together, as TraceListLoader does for
 * traces.
 */
public class PoiStore extends BaseRxPresenter {

    private final UserPoiFirebaseRepository remoteRepository;
    private final PoiLocalRepository localRepository;

    public PoiStore(TaskExecutor subscribeScheduler, SchedulerProvider observeScheduler,
                    UserPoiFirebaseRepository remoteRepository, PoiLocalRepository localRepository) {
        super(subscribeScheduler, observeScheduler);
        this.remoteRepository = remoteRepository;
        this.localRepository = localRepository;
    }

    public void load(Subscriber<PoiSnapshot> subscriber) {
        // zipWith emits once both stores have emitted a list, pairing the first list from each; an
        // error from either store reaches the subscriber instead. The subscription starts on the
        // executor wrapped by Schedulers.from, and the snapshot arrives on observeScheduler's
        // scheduler.
        subscription = localRepository.observePois(false)
                .zipWith(remoteRepository.observePois(false),
                        new Func2<List<UserPOIRealm>, List<UserPOIRealm>, PoiSnapshot>() {
                            @Override
                            public PoiSnapshot call(List<UserPOIRealm> local, List<UserPOIRealm> remote) {
                                // The snapshot holds the full lists of both stores and no
                                // deleted-key list (null).
                                return new PoiSnapshot(local, remote, null);
                            }
                        })
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);
    }
}
