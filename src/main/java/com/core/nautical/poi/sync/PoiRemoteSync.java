/*
 * Chains two zipped pairs of repository calls and hands the result to the subscriber through
 * BaseRxPresenter.subscribe. The subscription is kept in the inherited field.
 */
package com.core.nautical.poi.sync;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.repository.PoiLocalRepository;
import com.core.nautical.poi.repository.UserPoiFirebaseRepository;
import com.core.nautical.rx.RxUtils;
import com.core.nautical.util.TextMessage;
import com.core.nautical.util.TextMessageJoiner;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Applies a POI sync plan, as RouteSyncer does for routes: the deleted uuids leave both stores
 * first, then the POIs newer locally go to the cloud and the ones newer in the cloud to the local
 * store.
 */
public class PoiRemoteSync extends BaseRxPresenter {

    private final UserPoiFirebaseRepository remoteRepository;
    private final PoiLocalRepository localRepository;

    public PoiRemoteSync(TaskExecutor subscribeScheduler, SchedulerProvider observeScheduler,
                         UserPoiFirebaseRepository remoteRepository, PoiLocalRepository localRepository) {
        super(subscribeScheduler, observeScheduler);
        this.remoteRepository = remoteRepository;
        this.localRepository = localRepository;
    }

    public void sync(final PoiSnapshot plan, Subscriber<TextMessage> subscriber) {
        // zipOn pairs one message from each store's deletion and joins them with
        // TextMessageJoiner. The updates below start only after this pair has emitted, so a
        // deletion that emits nothing also holds back both updates.
        Observable<TextMessage> deleted = RxUtils.zipOn(
                localRepository.deletePois(plan.getDeletedKeys()),
                remoteRepository.deletePois(plan.getDeletedKeys()),
                new TextMessageJoiner(), getSubscribeScheduler());

        // The joined deletion message is not passed on, so the subscriber sees only the update
        // messages.
        subscription = subscribe(deleted.flatMap(new Func1<TextMessage, Observable<TextMessage>>() {
            @Override
            public Observable<TextMessage> call(TextMessage deletes) {
                // getLocalPois feeds the remote repository and getRemotePois feeds the local one,
                // following the plan's direction.
                return RxUtils.zipOn(
                        remoteRepository.updatePois(plan.getLocalPois()),
                        localRepository.updatePois(plan.getRemotePois()),
                        new TextMessageJoiner(), getSubscribeScheduler());
            }
        }), subscriber);
    }
}
