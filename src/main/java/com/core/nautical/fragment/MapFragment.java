/*
 * Map screen built on BaseMapFragment that adds an overlay controller. onCreate builds the
 * controller from a store and a converter that share one Gson. The registerLocationReceiver
 * override gives the controller the map view, registers it on the event bus, adds it as a
 * controller and has it send its overlay JSON. onDestroyView unregisters it from the bus. Each
 * camera change passes the new z value to the controller's opacity update, and FACTORY attaches a
 * new instance to an activity.
 */
package com.core.nautical.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.core.nautical.R;
import com.core.nautical.controller.MapOverlayController;
import com.core.nautical.map.overlay.OverlayConverter;
import com.core.nautical.map.overlay.OverlayStore;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class MapFragment extends BaseMapFragment {

    /**
     * The only factory instance, because the factory constructor is private.
     */
    public static final MapFragmentFactory FACTORY = new MapFragmentFactory();
    private HashMap findViewCache;
    private MapOverlayController mapOverlayController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The converter and the store share this one Gson instance.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Context context = getContext();
        OverlayConverter converter = new OverlayConverter(gson);
        OverlayStore overlayStore = new OverlayStore(gson, converter);
        this.mapOverlayController = new MapOverlayController(context, overlayStore);
    }

    public static final class MapFragmentFactory {
        private MapFragmentFactory() {
        }

        /**
         * Each call creates a new fragment, replaces the container and adds a back stack entry
         * named MAP_FRAGMENT, so back navigation removes it. The instance is returned before the
         * asynchronous commit has run.
         */
        public final BaseMapFragment attachMapFragment(FragmentActivity activity) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            MapFragment mapFragment = new MapFragment();
            fragmentTransaction.replace(R.id.map_fragment_container, mapFragment, "com.selvimex.core.android.map.MapFragment");
            fragmentTransaction.addToBackStack("MAP_FRAGMENT");
            fragmentTransaction.commit();
            return mapFragment;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus bus = CoreApplication.getEventBus();
        // The check lets teardown proceed even if registerLocationReceiver never registered the
        // controller.
        if (bus.isRegistered(mapOverlayController)) {
            CoreApplication.getEventBus().unregister(mapOverlayController);
        }
        unregisterLocationReceiver();
    }

    @Override
    protected void registerLocationReceiver() {
        // The view is handed over first, so the registration and sendOverlayJson that follow see a
        // controller with a map view.
        mapOverlayController.setMapView(mapView);
        EventBus eventBus = CoreApplication.getEventBus();
        // There is no isRegistered check here, so a second call before onDestroyView registers the
        // same subscriber twice, which EventBus rejects with an exception.
        eventBus.register(mapOverlayController);
        addController(mapOverlayController);
        mapOverlayController.sendOverlayJson();
    }

    public void unregisterLocationReceiver() {
        // A null cache is left as it is.
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }
    }

    @Override
    public void onCameraPositionChanged(int i, CameraPositionChangeOptions cameraPositionChangeOptions, boolean z) {
        super.onCameraPositionChanged(i, cameraPositionChangeOptions, z);
        // The opacity update is skipped when the options are null; otherwise it receives the
        // camera's z value.
        if (cameraPositionChangeOptions != null) {
            mapOverlayController.updateOpacity(mapView, cameraPositionChangeOptions.getZ());
        }
    }
}
