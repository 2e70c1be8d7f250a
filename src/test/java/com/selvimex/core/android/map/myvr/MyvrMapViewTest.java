package com.selvimex.core.android.map.myvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import com.selvimex.core.android.map.MyvrAssetResolver;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;
import com.selvimex.core.android.map.myvr.model.PoiClickOptions;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The map engine wrapper as the chart screen drives it: configuration, camera moves, icons and a tap on one. */
@RunWith(RobolectricTestRunner.class)
public class MyvrMapViewTest {

    @Test
    public void aTapOnAnIconIsBroadcastAsAPoiClickAndCameraMovesAreReportedBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyvrMapView mapView = new MyvrMapView(activity, null);
        activity.setContentView(mapView);
        shadowOf(Looper.getMainLooper()).idle();
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        assertTrue(width > 0 && height > 0);

        String config = IOUtils.toString(activity.getAssets().open(new MyvrAssetResolver().getBasicLayersFileName(activity)), "UTF-8");
        mapView.setInitialSettingsJson("{}");
        mapView.setConfiguration(config);
        mapView.onResume();
        // what the GL thread does once the surface exists
        mapView.onSurfaceCreated(null, null);
        mapView.onSurfaceChanged(null, width, height);
        assertTrue(mapView.isReady());
        assertEquals(1, mapView.getCompositeIds().size());

        final List<PoiClickOptions> clicks = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                clicks.add(PoiClickOptions.readPoiOptionsFromIntent(intent));
            }
        }, new IntentFilter("com.selvimex.core.android.map.myvr.POI_CLICK"));

        // callers pass longitude first, then latitude, animation time and level of detail
        mapView.moveCamera(11.95, 57.70, 0, 12, false);
        shadowOf(Looper.getMainLooper()).idle();
        CameraPositionChangeOptions camera = mapView.getCameraPositionChangeOptions();
        assertEquals(57.70, camera.getLatitude(), 1e-6);
        assertEquals(11.95, camera.getLongitude(), 1e-6);
        assertEquals(12, camera.getZoom(), 1e-6);

        Location marina = new Location("test");
        marina.setLatitude(57.70);
        marina.setLongitude(11.95);
        mapView.executeOnAllComposites(IconCommands.longHoldIconCommand(marina));

        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 2f, height / 2f, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, width / 2f, height / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals(1, clicks.size());
        assertEquals("PoiGroupLongHold", clicks.get(0).getGroup());
        assertEquals(16187, clicks.get(0).getId());
        assertNotNull(clicks.get(0).getLatitude());
        assertEquals(57.70, clicks.get(0).getLatitude(), 1e-6);
    }
}
