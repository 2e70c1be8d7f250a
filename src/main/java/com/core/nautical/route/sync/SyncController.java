/*
 * Runs three sync pipelines, for routes, plotter traces and POIs. Each loads a snapshot from its
 * store, turns it into a plan of updates and deletions, and passes that plan to its remote syncer.
 * The six collaborator fields are filled by SyncControllerMembersInjector and must be set before
 * start runs. Progress is counted in the shared completedCount, and the third count reports
 * onComplete. A remote-step failure cancels all six subscriptions and reports onError.
 */
package com.core.nautical.route.sync;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.diff.PlotterTraceComparator;
import com.core.nautical.plotter.diff.PlotterTraceDiffResult;
import com.core.nautical.plotter.load.DetailsLoader;
import com.core.nautical.plotter.load.TraceListLoader;
import com.core.nautical.poi.sync.PoiDiffer;
import com.core.nautical.poi.sync.PoiRemoteSync;
import com.core.nautical.poi.sync.PoiSnapshot;
import com.core.nautical.poi.sync.PoiStore;
import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.route.sync.plan.RouteSyncPlanner;
import com.core.nautical.route.sync.plan.RouteSyncSnapshot;
import com.core.nautical.util.TextMessage;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;
import java.util.Map;

public class SyncController {
    public static final String TAG = "com.core.nautical.route.k.a";

    RouteDataLoader routeStore;
    RouteSyncer routeRemote;
    TraceListLoader plotterStore;
    PoiStore poiStore;
    PoiRemoteSync poiRemote;
    DetailsLoader plotterRemote;
    private SyncController.SyncListener listener;
    /**
     * Number of remote-step emissions seen in the current run. It is reset to zero on completion,
     * on cancel and on the signed-out exit, so the next start counts from zero.
     */
    private int completedCount;


    public void start(final SyncListener listener) {
        this.listener = listener;
        // With no signed-in Firebase user nothing is loaded: the listener hears onComplete at once
        // and the counter is cleared.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            this.listener.onComplete();
            resetCounter();
            return;
        }
        // Route pipeline: RouteSyncPlanner plans the loaded snapshot and routeRemote pushes the
        // result. Only the nested remote subscriber overrides onError, so a load error here goes
        // only to LoggingSubscriber's own handler and never reaches the listener.
        routeStore.load(new LoggingSubscriber(TAG) {
            @Override
            public void onNext(Object o) {
                onSnapshot(RouteSyncSnapshot.class.cast(o));
            }

            public void onSnapshot(RouteSyncSnapshot snapshot) {
                RouteSyncPlanner routeSyncPlanner = new RouteSyncPlanner();
                RouteSyncSnapshot mergedResult = routeSyncPlanner.planSync(snapshot);
                routeRemote.sync(mergedResult, new LoggingSubscriber(TAG) {
                    @Override
                    public void onNext(Object o) {
                        // Each emitted message counts as one finished step, so a syncer that emits
                        // twice advances the counter twice.
                        onStepFinished(TextMessage.class.cast(o));
                    }

                    public void onStepFinished(TextMessage text) {
                        onStepDone();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base handler runs first; onFailure then cancels every pipeline and
                        // forwards the error to the listener.
                        super.onError(throwable);
                        onFailure(throwable);
                    }
                });
            }

        });
        plotterStore.load(new LoggingSubscriber(TAG) {
            @Override
            public void onNext(Object o) {
                onDiffResult(PlotterTraceDiffResult.class.cast(o));
            }

            public void onDiffResult(PlotterTraceDiffResult diffResult) {
                PlotterTraceComparator comparator = new PlotterTraceComparator();
                Map<String, PlotterTraceRealm> tracesMapLocal = comparator.toUuidMap(diffResult.getUpdatedTraces());
                Map<String, PlotterTraceRealm> tracesMapRemote = comparator.toUuidMap(diffResult.getNewTraces());
                // Stale uuids are dropped from both maps before updates are chosen, so a deleted
                // trace never appears in either update list.
                List<String> plotterDeletedTraces = comparator.findStaleUuids(tracesMapLocal, tracesMapRemote);

                comparator.removeAll(tracesMapLocal, plotterDeletedTraces);
                comparator.removeAll(tracesMapRemote, plotterDeletedTraces);

                List<PlotterTraceRealm> tracesToUpdateRemote = comparator.getNotSuperseded(tracesMapLocal, tracesMapRemote);
                List<PlotterTraceRealm> tracesToUpdateLocal = comparator.getNotSuperseded(tracesMapRemote, tracesMapLocal);
                // The two getNotSuperseded lists and the stale uuids are packed into a new
                // PlotterTraceDiffResult, which serves as the plan for plotterRemote.
                final PlotterTraceDiffResult combinedDiffResult = new PlotterTraceDiffResult(tracesToUpdateRemote, tracesToUpdateLocal, plotterDeletedTraces);

                plotterRemote.load(combinedDiffResult, new LoggingSubscriber(TAG) {
                    @Override
                    public void onNext(Object o) {
                        onStepFinished(TextMessage.class.cast(o));
                    }

                    public void onStepFinished(TextMessage nautical) {
                        onStepDone();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        onFailure(throwable);
                    }
                });
            }
        });
        //POI
        poiStore.load(new LoggingSubscriber(TAG) {
            @Override
            public void onNext(Object o) {
                onPoiSnapshot(PoiSnapshot.class.cast(o));
            }

            // POI pipeline: local and remote POIs are indexed by key, deleted keys are removed
            // from both maps, and selectUpdated runs in each direction to build the PoiSnapshot
            // handed to poiRemote.
            public void onPoiSnapshot(PoiSnapshot snapshot) {
                PoiDiffer poiDiffer = new PoiDiffer();
                Map<String, UserPOIRealm> firstPoiMap = poiDiffer.indexPois(snapshot.getLocalPois());
                Map<String, UserPOIRealm> secondPoiMap = poiDiffer.indexPois(snapshot.getRemotePois());
                List<String> deletedPois = poiDiffer.findDeletedKeys(firstPoiMap, secondPoiMap);

                poiDiffer.removeAll(firstPoiMap, deletedPois);
                poiDiffer.removeAll(secondPoiMap, deletedPois);

                List<UserPOIRealm> dataToUpdateInFirst = poiDiffer.selectUpdated(firstPoiMap, secondPoiMap);
                List<UserPOIRealm> dataToUpdateInSecond = poiDiffer.selectUpdated(secondPoiMap, firstPoiMap);
                final PoiSnapshot mergedResult = new PoiSnapshot(dataToUpdateInFirst, dataToUpdateInSecond, deletedPois);
                poiRemote.sync(mergedResult, new LoggingSubscriber(TAG) {
                    @Override
                    public void onNext(Object o) {
                        onStepFinished(TextMessage.class.cast(o));
                    }

                    public void onStepFinished(TextMessage nautical) {
                        onStepDone();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        onFailure(throwable);
                    }
                });
            }
        });
    }

    /**
     * With one emission per pipeline, the three steps bring the count to 1, 2 and 3 in whatever
     * order they finish. At 3 the listener completes and the count returns to zero.
     */
    private void onStepDone() {
        completedCount++;
        if (completedCount == 3) {
            listener.onComplete();
            resetCounter();
        }
    }

    private void resetCounter() {
        completedCount = 0;
    }

    private void onFailure(Throwable throwable) {
        // cancel runs before the listener is told, so the other pipelines are unsubscribed and the
        // counter is cleared before the error is reported.
        cancel();
        listener.onError(throwable);
    }

    /**
     * Unsubscribes the three loaders and the three remote syncers and clears the counter; the
     * listener is not called.
     */
    public void cancel() {
        routeStore.unsubscribe();
        plotterStore.unsubscribe();
        poiStore.unsubscribe();

        routeRemote.unsubscribe();
        plotterRemote.unsubscribe();
        poiRemote.unsubscribe();

        resetCounter();
    }

    /**
     * onComplete fires after the third remote step or at once when signed out; onError fires for
     * each remote-step failure.
     */
    public interface SyncListener {
        void onComplete();

        void onError(Throwable throwable);
    }
}
