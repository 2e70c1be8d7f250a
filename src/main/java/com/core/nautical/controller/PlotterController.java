/*
 * Starts, stops and resumes recording of a boat trace and draws the trace on the map as it grows.
 * Starting creates a new id, launches PlotterService in the foreground with that id, and watches
 * the Realm ActualPlotter record with that id. Each change draws only the coordinates added since
 * the last change, and lastPointIndex tracks how many have been drawn. When the controller is
 * recreated while the service is running, it reattaches to that service's plotter id. Stopping
 * posts a PlotterMarker event, detaches the listener, resets the state and redraws the plotter
 * layers.
 */
package com.core.nautical.controller;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.core.nautical.plotter.PlotterMapController;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.plotter.create.limit.PlotterMarker;
import com.core.nautical.plotter.create.model.ActualPlotter;
import com.core.nautical.plotter.create.model.PlotterTraceCoord;
import com.core.nautical.plotter.create.service.PlotterService;
import com.core.nautical.realm.RealmProvider;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.map.myvr.MyvrMapView;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlotterController extends FragmentController {
    private MyvrMapView mapView;
    private PlotterMapController traceRenderer;
    /**
     * Cleared on stop; nothing in this controller adds to it.
     */
    private List<Location> locations;
    private RealmResults<ActualPlotter> plotterResults;
    /**
     * Count of trace coordinates already drawn; reset to 0 whenever a plotter is started, resumed
     * or stopped.
     */
    private int lastPointIndex;
    /**
     * A non-null value is the only sign that a recording is active; see isPlotting.
     */
    private String plotterId;

    public PlotterController(Context context) {
        super(context);
        locations = new ArrayList<>();
        lastPointIndex = 0;

        traceRenderer = new PlotterMapController();
    }

    public void setMapView(MyvrMapView mapView) {
        this.mapView = mapView;
    }

    public void drawTrace() {
        traceRenderer.showPlotterLayers(mapView);
    }

    public void startPlotter() {
        // A second start while recording is ignored, so only one service and listener are active.
        if (isPlotting()) {
            return;
        }
        plotterId = UUID.randomUUID().toString();
        Intent intent = new Intent(mContext, PlotterService.class);
        intent.putExtra("com.core.nautical.plotter.create.service.PlotterService.PLOTTER_ID_KEY", plotterId);
        ContextCompat.startForegroundService(mContext, intent);

        // The query may still be empty until the service writes the record; the listener ignores
        // empty results.
        plotterResults = RealmProvider.getRealm()
                .where(ActualPlotter.class)
                .equalTo("id", plotterId)
                .findAll();
        plotterResults.addChangeListener(plotterChangeListener);
        PlotterToast.showToastResources(
                mContext,
                R.string.trace_plotter_started,
                R.drawable.plotter_icon_big_selected);
    }

    public void stopPlotter() {
        if (!isPlotting()) {
            return;
        }
        // The event is posted before the listener is removed and the state is cleared.
        CoreApplication.getEventBus().post(new PlotterMarker());
        plotterResults.removeAllChangeListeners();
        plotterResults = null;
        plotterId = null;
        lastPointIndex = 0;

        // Redraws the plotter layers once recording has ended.
        drawTrace();

        locations.clear();
    }

    boolean isPlotting() {
        return plotterId != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restorePlotter();
    }

    @Override
    public void onDestroy() {
        // Only the listener is removed; plotterId is kept, so isPlotting still reports true after
        // destroy.
        if (plotterResults != null) {
            plotterResults.removeChangeListener(plotterChangeListener);
        }
        super.onDestroy();
    }

    private void restorePlotter() {
        plotterId = findRunningPlotterId();
        if (plotterId != null) {
            // Starting from 0 makes the first change after reattaching draw the whole stored
            // trace, not only new points.
            lastPointIndex = 0;
            plotterResults = RealmProvider.getRealm()
                    .where(ActualPlotter.class)
                    .equalTo("id", plotterId)
                    .findAll();
            plotterResults.addChangeListener(plotterChangeListener);
        }
    }

    private String findRunningPlotterId() {
        // Reads the running service instance; no instance means no recording to resume and
        // plotterId stays null.
        if (PlotterService.getInstance() != null) {
            return PlotterService.getInstance().getPlotterId();
        }
        return null;
    }

    private RealmChangeListener<RealmResults<ActualPlotter>> plotterChangeListener = new RealmChangeListener<RealmResults<ActualPlotter>>() {
        @Override
        public void onChange(RealmResults<ActualPlotter> changed) {
            if (changed.isEmpty()) {
                return;
            }
            ActualPlotter changedPlotter = changed.first();
            if (changedPlotter.getPlotterTraceCoords() == null || changedPlotter.getPlotterTraceCoords().isEmpty()) {
                return;
            }
            // only the points added since the last change are drawn
            List<PlotterTraceCoord> newPoints = changedPlotter.getPlotterTraceCoords()
                    .subList(lastPointIndex, changedPlotter.getPlotterTraceCoords().size());
            traceRenderer.showTrace(mapView, newPoints);
            lastPointIndex = changedPlotter.getPlotterTraceCoords().size();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Headless controller: it has no view of its own and draws only on the map given through
        // setMapView.
        return null;
    }
}
