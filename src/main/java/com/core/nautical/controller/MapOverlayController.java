/*
 * Keeps an overlay on every composite of a MyvrMapView in step with purchased subscriptions and
 * zoom level, by sending JSON commands that OverlayStore builds. A refresh removes the current
 * overlay, then streams new overlay JSON built for the old pro package preference. A refresh runs
 * when a subscription preference changes while the controller is started, and when an
 * OverlayPlaceholder event arrives. updateOpacity is called from outside with the current zoom and
 * re-sends a style command only when the zoom crosses the opacity threshold. Each command is
 * dropped while no map view is set.
 */
package com.core.nautical.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.map.overlay.OverlayStore;
import com.core.nautical.map.overlay.placeholder.OverlayPlaceholder;
import com.core.nautical.preferences.NauticalPreferences;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Headless fragment controller: onCreateView returns null, so it only drives the map given through
 * setMapView.
 */
public final class MapOverlayController extends FragmentController {
    /**
     * Set by setMapView and cleared in onDestroyView; each command path checks it for null, except
     * updateOpacity, which takes the map as an argument.
     */
    private MyvrMapView mapView;
    private final OverlayStore overlayCmdProvider;
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        // Only changes to these three keys trigger a refresh; any other preference key is ignored.
        private final List<String> subscriptionKeys = CollectionsKt.listOf(new String[]{"NauticalApplicationPreferences.MAPS_DK_SUBSCRIPTION_BOUGHT_KEY", "NauticalApplicationPreferences.MAPS_SE_FI_SUBSCRIPTION_BOUGHT_KEY", "NauticalApplicationPreferences.MAPS_SE_NO_SUBSCRIPTION_BOUGHT_KEY"});

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (CollectionsKt.contains(this.subscriptionKeys, key)) {
                DebugLog.logError("MapOverlayController", "sharedPrefChanged " + key);
                MapOverlayController.this.refreshOverlay();
            }
        }
    };
    private final NauticalPreferences preferences;
    /**
     * Despite its name, holds the zoom last passed to updateOpacity. It starts at -1, which maps
     * to the 0.8 band, so a first zoom of 12 triggers a style update and a first zoom of 5 does
     * not.
     */
    private double lastOpacity = -1;

    public MapOverlayController(Context context, OverlayStore overlayCmdProvider) {
        super(context);
        this.overlayCmdProvider = overlayCmdProvider;
        this.preferences = new NauticalPreferences(context);
    }

    private void refreshOverlay() {
        // Removal is sent before the new overlay JSON is requested, so the map receives the remove
        // command first.
        removeOverlay();
        sendOverlayJson();
    }

    public final void sendOverlayJson() {
        // The overlay is fetched on the IO scheduler and each emitted string is handled on the
        // main thread, where the map view is touched.
        this.overlayCmdProvider.observeOverlay(this.preferences.getOldProPackage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<String>() {
            @Override
            public final void onNext(String str) {
                sendJsonCommand(str);
            }

            @Override
            public final void onError(Throwable th) {
                // Failures are only printed; the overlay stays removed until the next refresh.
                th.printStackTrace();
            }

            @Override
            public final void onCompleted() {
            }

            public final void sendJsonCommand(String str) {
                DebugLog.logDebug("MapOverlay", "json: " + str);
                // Reads the field at delivery time, so JSON that arrives after onDestroyView is
                // dropped.
                MyvrMapView mapView = MapOverlayController.this.mapView;
                if (mapView != null) {
                    mapView.executeOnAllComposites(str);
                }
            }
        });
    }

    public final void updateOpacity(MyvrMapView mapView, double currentZoom) {
        if (needsOpacityUpdate(currentZoom)) {
            // Sends a style command only when the opacity band changes, for example when zooming
            // from 11 to 12 moves opacity from 0.8 to 0.95.
            String styleJson = this.overlayCmdProvider.buildDefaultStyleJson(opacityForZoom(currentZoom));
            DebugLog.logError("MapOverlay", "opacity " + styleJson);
            mapView.executeOnAllComposites(styleJson);
        }
        // Stored even when nothing was sent, so the next call compares against this zoom.
        this.lastOpacity = currentZoom;
    }

    public final void removeOverlay() {
        StringBuilder sb = new StringBuilder();
        sb.append("remove ");
        sb.append(this.overlayCmdProvider.buildRemoveOverlayJson());
        DebugLog.logError("MapOverlay", sb.toString());
        MyvrMapView myvrMapView = this.mapView;
        if (myvrMapView != null) {
            myvrMapView.executeOnAllComposites(this.overlayCmdProvider.buildRemoveOverlayJson());
        }
    }

    private final boolean needsOpacityUpdate(double currentZoom) {
        // A zoom of -1 never triggers an update; otherwise true only when the two zooms fall on
        // different sides of the 11 threshold.
        return currentZoom != -1 && opacityForZoom(currentZoom) != opacityForZoom(this.lastOpacity);
    }

    private final double opacityForZoom(double zoom) {
        // Zoom 11 or below gives 0.8, anything above gives 0.95.
        return zoom <= 11 ? 0.8d : 0.95d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final void setMapView(MyvrMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is active only between onStart and onStop, so subscription changes made
        // while stopped cause no refresh.
        this.preferences.registerPreferenceChangeListener(this.prefsListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.preferences.unregisterPreferenceChangeListener(this.prefsListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.mapView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onEventMainThread(OverlayPlaceholder overlayPlaceholder) {
        CoreApplication.getEventBus().removeStickyEvent(overlayPlaceholder);
        refreshOverlay();
    }
}
