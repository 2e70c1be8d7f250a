/*
 * Runs an MMSI search through the map activity's AIS tracker and reports the outcome to a
 * suggestion view. startSearch cancels any earlier task, then passes a new MmsiDataSaveTask, with
 * this presenter as its listener, to the tracker's filter; onResult either selects the found
 * position or clears the list.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.activity.MapActivity;
import com.core.nautical.ais.suggest.view.SuggestAdapterListener;
import com.core.nautical.ais.callback.MmsiDataSaveTask;

import java.lang.ref.WeakReference;

public class AISSuggestMapPresenter implements MmsiDataSaveTask.MmsiResultListener {
    /**
     * Held weakly so the presenter does not keep the activity alive; if it has been collected,
     * startSearch creates the task but never hands it to the tracker.
     */
    private WeakReference<MapActivity> activity;
    private MmsiDataSaveTask searchTask;
    private final SuggestAdapterListener view;

    public AISSuggestMapPresenter(SuggestAdapterListener view, MapActivity activity) {
        super();
        this.view = view;
        this.activity = new WeakReference<>(activity);
    }

    public void startSearch(int mmsi) {
        // Cancelling first means only the latest MMSI search can still report.
        this.cancelSearch();
        this.searchTask = new MmsiDataSaveTask(mmsi, this);
        MapActivity mapActivity = this.activity.get();
        if(mapActivity != null) {
            mapActivity.getAisTracker().updateFilter(mmsi, this.searchTask);
        }
    }

    void cancelSearch() {
        if(this.searchTask != null) {
            this.searchTask.cancel();
        }
    }

    @Override
    public void onResult(int mmsi, boolean found) {
        if(found) {
            this.view.onPositionSelected(mmsi);
            return;
        }

        this.view.onListCleared();
    }
}
