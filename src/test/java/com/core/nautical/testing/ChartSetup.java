package com.core.nautical.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.core.nautical.AppResources;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.realm.RealmProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.map.MyvrAssetResolver;

import io.realm.Realm;

import org.apache.commons.io.IOUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/**
 * What tests of the chart screen's parts share. The chart screen stays behind its licence gate, so its parts are
 * hosted in plain activities with its layouts, and its wiring is taken from an instance built but never started.
 */
public final class ChartSetup {

    private ChartSetup() {
    }

    /** A plain host with the chart screen's layout; a subclass adds the chart screen's controllers it needs. */
    public static class Host extends BaseFragmentActivity {
        @Override public void onCreate(Bundle savedInstanceState) {
            addControllers();
            super.onCreate(savedInstanceState);
            setContentView(AppResources.Layout.activity_map);
        }

        /** Adds controllers before the start, as the chart screen adds them. */
        protected void addControllers() {
        }

        @Override protected boolean onBackIntercepted() {
            return false;
        }
    }

    /** The chart screen's layout in a plain FragmentActivity. */
    public static class PlainHost extends FragmentActivity {
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(AppResources.Layout.activity_map);
        }
    }

    /** The chart screen built but never started, with the wiring its component injects. */
    public static MapActivity unstartedChart() {
        MapActivity chart = Robolectric.buildActivity(MapActivity.class).get();
        NauticalCoreApplication.getInstance().getAppComponent().inject(chart);
        return chart;
    }

    /** A started plain activity with the app's theme. */
    public static AppCompatActivity themedHost() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(AppResources.Style.AppTheme);
        return controller.setup().get();
    }

    /** Shows the chart fragment's layout in the host, as BaseMapFragment shows it, its map view started. */
    public static View showChartLayout(Activity host) throws IOException {
        View chart = host.getLayoutInflater().inflate(AppResources.Layout.nautical_map_fragment_layout, null);
        host.setContentView(chart);
        shadowOf(Looper.getMainLooper()).idle();
        startMapView(chart.findViewById(AppResources.Id.myvrMapView));
        return chart;
    }

    /** Starts a shown map view with the app's basic layers, as far as the map engine goes here. */
    public static void startMapView(NauticalMapView mapView) throws IOException {
        mapView.setInitialSettingsJson("{}");
        mapView.setConfiguration(IOUtils.toString(mapView.getContext().getAssets().open(
                new MyvrAssetResolver().getBasicLayersFileName(mapView.getContext())), "UTF-8"));
        mapView.onResume();
        mapView.onSurfaceCreated(null, null);
        mapView.onSurfaceChanged(null, mapView.getWidth(), mapView.getHeight());
    }

    /** Signed out, the app keeps its data in its own store, which lives as long as the process: earlier tests' data goes. */
    public static void emptyStore() {
        FirebaseAuth.getInstance().signOut();
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(store -> store.deleteAll());
        realm.close();
    }
}
