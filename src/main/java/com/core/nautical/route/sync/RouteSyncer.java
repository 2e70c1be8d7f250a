/*
 * Applies a RouteSyncSnapshot to both the Realm store and the Firebase repository. The same
 * deleted keys are removed from routes and details in both places, four streams zipped on the
 * subscribe scheduler. Once all four have emitted, flatMap starts four update streams the same
 * way. The subscriber receives a single fixed completion text, and an error from any of the eight
 * operations is what it sees instead.
 */
package com.core.nautical.route.sync;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.database.RouteRealmStore;
import com.core.nautical.route.firebase.repository.RouteFirebaseRepo;
import com.core.nautical.route.sync.plan.RouteSyncSnapshot;
import com.core.nautical.rx.RxUtils;
import com.core.nautical.util.TextMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func4;

public class RouteSyncer extends BaseRxPresenter {
    private RouteFirebaseRepo firebaseRepo;
    private RouteRealmStore localRepo;

    public RouteSyncer(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider,
                       RouteFirebaseRepo firebaseRepo, RouteRealmStore localRepo) {
        super(taskExecutor, schedulerProvider);
        this.firebaseRepo = firebaseRepo;
        this.localRepo = localRepo;
    }

    /**
     * snapshot is final because the flatMap callback reads its route and detail lists later, after
     * deletion has finished.
     */
    public void sync(final RouteSyncSnapshot snapshot, Subscriber<TextMessage> subscriber) {
        // Deletions in both stores run first, then the updates are pushed to both stores
        subscription = subscribe(
            RxUtils.zipAllOn(
                localRepo.deleteRoutes(snapshot.getDeletedKeys()),
                localRepo.deleteRouteDetails(snapshot.getDeletedKeys()),
                firebaseRepo.deleteRoutes(snapshot.getDeletedKeys()),
                firebaseRepo.deleteRouteDetails(snapshot.getDeletedKeys()),
                new Func4<TextMessage, TextMessage, TextMessage, TextMessage, TextMessage>() {
                    @Override
                    public TextMessage call(TextMessage deletedRootsLocal, TextMessage deletedDetailsLocal,
                                         TextMessage deletedRootsRemote, TextMessage deletedDetailsRemote) {
                        // The four per-store results are ignored, and only this fixed text moves
                        // on once every deletion stream has emitted.
                        return new TextMessage("Route deletion finished");
                    }
                },
                getSubscribeScheduler()
            )
            .observeOn(getSubscribeScheduler())
            .flatMap(new Func1<TextMessage, Observable<TextMessage>>() {
                @Override
                public Observable<TextMessage> call(TextMessage deletedTexts) {
                    // Firebase receives the snapshot's secondary routes and details, while Realm
                    // receives the primary ones.
                    return RxUtils.zipAllOn(
                        firebaseRepo.updateRoutes(snapshot.getSecondaryRoutes()),
                        firebaseRepo.updateRouteDetails(snapshot.getSecondaryDetails()),
                        localRepo.updateRoutes(snapshot.getPrimaryRoutes()),
                        localRepo.updateRouteDetails(snapshot.getPrimaryDetails()),
                        new Func4<TextMessage, TextMessage, TextMessage, TextMessage, TextMessage>() {
                            @Override
                            public TextMessage call(TextMessage updatedRootsRemote, TextMessage updatedDetailsRemote,
                                                 TextMessage updatedRootsLocal, TextMessage updatedDetailsLocal) {
                                // The subscriber sees only this text, and the four update results
                                // are discarded.
                                return new TextMessage("Route sync finished");
                            }
                        },
                        getSubscribeScheduler()
                    );
                }
            }), subscriber);
    }
}
