/*
 * Sits between the offline-region view and the region use cases. It requests data from the
 * interactor and pushes each result to the OfflineRegionCallbacks view. The injected collaborator
 * fields and setView must both be in place before any load, because every handler calls the view
 * without a null check. Loading the list starts tracking the first region that is both downloading
 * and download-enabled. ViewState updates switch that tracking on or off.
 */
package com.core.nautical.presenter;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.listener.OfflineRegionCallbacks;
import com.core.nautical.offlinemap.OfflineRegionsPresenter;
import com.core.nautical.offlinemap.RegionDownloadAction;
import com.core.nautical.offlinemap.RegionOrderSaver;
import com.core.nautical.state.ViewState;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class MapPresenter {

    private OfflineRegionCallbacks view;

    /**
     * Package-private so MapPresenterMembersInjector can assign it. It stays null until injection
     * has run.
     */
    OfflineRegionsPresenter regionInteractor;

    RegionOrderSaver regionOrderSaver;

    RegionDownloadAction regionDownloadAction;


    public void onStart() {

    }

    /**
     * Cancels the interactor's work and drops the ordering-save subscription when the screen
     * pauses.
     */
    public void onPause() {
        regionInteractor.cancelAll();
        regionOrderSaver.unsubscribe();
    }

    public void onStop() {

    }

    public void loadRegions() {
        regionInteractor.loadRegions(new Subscriber<List<OfflineMapRegion>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<OfflineMapRegion> offlineMapRegions) {
                handleRegions(offlineMapRegions);
            }

            public void handleRegions(List<OfflineMapRegion> regions) {
                view.onRegionsLoaded(regions);
                // Resume tracking the first region that is still downloading
                for (OfflineMapRegion region : regions) {
                    // A region needs both flags to match. Only the first match in list order is
                    // tracked, because the loop returns after it. With A (downloading, not
                    // enabled) and B (downloading, enabled), only B is tracked.
                    if (region.isDownloading() && region.isDownloadEnabled()) {
                        int regionId = region.getId();
                        loadRegionDelayed(regionId);
                        return;
                    }
                }
            }

        });
    }


    public void setView(OfflineRegionCallbacks regionCallbacks) {
        this.view = regionCallbacks;
    }

    /**
     * Persists the ordering values carried by the given regions. Nothing is sent to the view after
     * the save.
     */
    public void updateRegionOrdering(List<OfflineMapRegion> regions) {
        regionOrderSaver.saveRegionOrder(regions, new LoggingSubscriber<Void>("OfflineMapListPresenter") {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Void aVoid) {
                onOrderSaved(aVoid);
            }

            public void onOrderSaved(Void aVoid) {

            }
        });
    }

    private void loadRegionDelayed(int regionId) {
        // Passes a 500 millisecond timing value to the interactor for this region. Each region it
        // emits is reported to the view as a download request.
        regionInteractor.trackRegionDownload(regionId, 500, TimeUnit.MILLISECONDS, new LoggingSubscriber<OfflineMapRegion>("JOHN_DOE") {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(OfflineMapRegion offlineMapRegion) {
                handleDelayedRegion(offlineMapRegion);
            }

            public void handleDelayedRegion(OfflineMapRegion region) {
                view.onDownloadRequested(region);
            }
        });
    }

    private void cancelLoading() {
        regionInteractor.cancelTrackRegionDownload();
    }

    /**
     * A single load of one region, whose result goes to the same view callback used by tracking.
     */
    public void loadRegion(int regionId) {
        regionInteractor.loadRegion(regionId, new Subscriber<OfflineMapRegion>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(OfflineMapRegion region) {
                handleLoadedRegion(region);
            }

            public void handleLoadedRegion(OfflineMapRegion region) {
                view.onDownloadRequested(region);
            }
        });
    }

    /**
     * Tracking is cancelled before the download action runs, and the view is then notified through
     * onRegionRemoved.
     */
    public void showRegion(OfflineMapRegion region) {
        regionInteractor.cancelTrackRegionDownload();
        regionDownloadAction.download(region);

        view.onRegionRemoved(region);
    }

    public void removeRegion(OfflineMapRegion region) {
        view.onRegionSelected(region);
    }

    /**
     * STARTED begins tracking the region. STOPPED cancels tracking and then loads the region once,
     * so the view receives its stored record.
     */
    public void handleViewState(ViewState viewState) {
        if (viewState.status == ViewState.Status.STARTED) {
            loadRegionDelayed(viewState.regionId);
        } else if (viewState.status == ViewState.Status.STOPPED) {
            cancelLoading();
            loadRegion(viewState.regionId);
        }
    }

    /**
     * Delegates to the view's handleBack, so setView must have been called first.
     */
    public void showLoading() {
        this.view.handleBack();
    }

    public void hideLoading() {
        this.view.onReset();
    }
}
