/*
 * Collects routes and route details from the Realm store and from the Firebase repository into one
 * RouteSyncSnapshot, which is what RouteSyncer.sync consumes. The four reads are zipped, so the
 * snapshot is built only once all of them have answered. It is delivered on the observe scheduler.
 */
package com.core.nautical.route.sync;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.database.RouteRealmStore;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.core.nautical.route.firebase.repository.RouteFirebaseRepo;
import com.core.nautical.route.sync.plan.RouteSyncSnapshot;

import io.realm.Sort;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

public class RouteDataLoader extends BaseRxPresenter {
    private RouteFirebaseRepo firebaseRepo;
    private RouteRealmStore localRepo;

    public RouteDataLoader(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider,
                           RouteFirebaseRepo firebaseRepo, RouteRealmStore localRepo) {
        super(taskExecutor, schedulerProvider);
        this.firebaseRepo = firebaseRepo;
        this.localRepo = localRepo;
    }

    public void load(Subscriber<RouteSyncSnapshot> subscriber) {
        // zip waits for an emission from each of the four sources before calling the combiner. If
        // any source completes empty, no snapshot is emitted. An error from any source goes
        // straight to the subscriber. The returned subscription replaces whatever the inherited
        // field held.
        subscription = Observable.zip(
            localRepo.getRouteList(Sort.ASCENDING, false),
            firebaseRepo.getRouteList(Sort.ASCENDING, false),
            localRepo.getAllRouteDetails(),
            firebaseRepo.getAllRouteDetails(),
            new Func4<List<INauticalRoute>, List<INauticalRoute>, List<INauticalRouteDetail>, List<INauticalRouteDetail>, RouteSyncSnapshot>() {
                @Override
                public RouteSyncSnapshot call(List<INauticalRoute> localRoutes, List<INauticalRoute> remoteRoutes, List<INauticalRouteDetail> localDetail, List<INauticalRouteDetail> remoteDetail) {
                    // Realm routes are the first constructor argument and Realm details become the
                    // primary details. Firebase values take the second and secondary slots.
                    // RouteSyncer relies on this split: it pushes secondary lists to Firebase and
                    // primary lists to Realm.
                    RouteSyncSnapshot syncSnapshot = new RouteSyncSnapshot(localRoutes, remoteRoutes);
                    syncSnapshot.setPrimaryDetails(localDetail);
                    syncSnapshot.setSecondaryDetails(remoteDetail);

                    return syncSnapshot;
                }
            })
            .subscribeOn(Schedulers.from(subscribeScheduler))
            .observeOn(observeScheduler.scheduler())
            .subscribe(subscriber);
    }
}
