/*
 * Keeps the two map composites of the map view in step with the screen-type preferences. Once
 * resumed, it registers a preference listener from the render callback, and onPreferenceChanged
 * maps each relevant key change to a composite and a layer type, which shows, hides or retypes
 * that composite before notifying render listeners. Local broadcasts about the menu fragment flip
 * the screen-2-enabled preference. setMapView must supply a NauticalMapView before onResume, which
 * uses the map view directly.
 */
package com.core.nautical.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.map.NauticalMapView;
import com.core.nautical.preferences.NauticalPreferences;
import com.selvimex.core.android.map.MyvrMapController;
import com.selvimex.core.android.map.myvr.MapCommandException;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.util.log.DebugLog;

public class NauticalMapController extends MyvrMapController {
    private NauticalPreferences preferences;

    private static final String TAG = "a";

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String preferenceKey) {
            onPreferenceChanged(preferenceKey);
        }
    };

    /**
     * The preference listener is registered from the render callback, so preference changes are
     * acted on only after the map has drawn a frame during the current resumed span; onPause
     * unregisters it.
     */
    private MyvrMapView.RenderListener myvrListener = new MyvrMapView.RenderListener() {
        @Override
        public void onRenderFrame() {
            preferences.registerPreferenceChangeListener(preferenceListener);
        }
    };

    /**
     * A hidden menu turns screen 2 on and a visible menu turns it off; both receivers are
     * registered only between onResume and onPause.
     */
    private BroadcastReceiver hiddenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            preferences.setScreen2Enabled(true);
        }
    };

    private BroadcastReceiver visibleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            preferences.setScreen2Enabled(false);
        }
    };

    public NauticalMapController(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences must exist before enableNauticalMode runs and before onResume attaches
        // listeners that use them.
        preferences = new NauticalPreferences(mContext);

        enableNauticalMode();
    }

    @Override
    public void onResume() {
        super.onResume();

        mapView.addRenderListener(myvrListener);

        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(mContext);
        instance.registerReceiver(hiddenReceiver, new IntentFilter("MenuFragmentHiddenAction"));
        instance.registerReceiver(visibleReceiver, new IntentFilter("MenuFragmentVisibleAction"));
    }

    @Override
    public void onPause() {
        super.onPause();

        mapView.removeRenderListener(myvrListener);
        preferences.unregisterPreferenceChangeListener(preferenceListener);

        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(mContext);
        instance.unregisterReceiver(hiddenReceiver);
        instance.unregisterReceiver(visibleReceiver);
    }

    /**
     * Returns null because the controller has no layout of its own and drives the map view given
     * to setMapView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void setMapView(MyvrMapView myvrMapView) {
        mapView = myvrMapView;
    }

    /**
     * Maps a changed key to a composite and a layer type. A screen 1 type change sets composite 0
     * to type 2 whatever value was stored. A screen 2 type change applies the stored type to
     * composite 1, but only when opted out. A screen 2 enabled change applies the stored type when
     * opted out and enabled, and 101 otherwise. Other keys, and a screen 2 type change when not
     * opted out, do nothing. For example, disabling screen 2 while opted out yields composite 1
     * with type 101.
     */
    @SuppressWarnings("ConstantConditions")
    private void onPreferenceChanged(String preferenceKey) {
        int mapLayerId;
        int layerType;

        try {
            if (preferenceKey.equals("NauticalApplicationPreferences.Screen1TypeV2")) {
                mapLayerId = mapView.getCompositeId(0);
                layerType = 2;
            } else if (preferenceKey.equals("NauticalApplicationPreferences.Screen2TypeV2")) {
                if (preferences.isOptedOut()) {
                    mapLayerId = mapView.getCompositeId(1);
                    layerType = preferences.getScreen2Type();
                } else {
                    return;
                }
            } else if ("NauticalApplicationPreferences.Screen2EnabledV2".equals(preferenceKey)) {
                mapLayerId = mapView.getCompositeId(1);
                if (preferences.isOptedOut() && preferences.isScreen2Enabled()) {
                    layerType = preferences.getScreen2Type();
                } else {
                    // Type 101 hides composite 1 when screen 2 is off or not opted out.
                    layerType = 101;
                }
            } else {
                return;
            }
        } catch (MapCommandException e) {
            e.printStackTrace();
            DebugLog.logError(TAG, e.getMessage());
            return;
        }

        NauticalMapView mapView = (NauticalMapView) this.mapView;

        if (mapView == null)
        {
            return;
        }

        // Types 0 to 2 make the composite visible and set that map type, 101 hides it, and 100
        // leaves it as it is. Any other value throws, and the exception propagates out of the
        // preference callback.
        switch (layerType) {
            case 0:
            case 1:
            case 2:
                mapView.setCompositeVisible(mapLayerId, true);
                setLayerMapType(mapLayerId, layerType);
                break;
            case 101:
                mapView.setCompositeVisible(mapLayerId, false);
                break;
            case 100:
                break;
            default:
                throw new IllegalStateException("illegal screen type in map screen type shared preferences. Type was: " + layerType);
        }

        // Render listeners are notified after every handled type, including 100.
        mapView.notifyRenderListeners();
    }

    private void enableNauticalMode() {
        preferences.setScreen1Enabled(true);
    }
}
