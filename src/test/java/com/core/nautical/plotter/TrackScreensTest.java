package com.core.nautical.plotter;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.TestPurchases;
import com.core.nautical.AppResources;
import com.core.nautical.R;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.billing.BillingManager;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.data.PlotterRepositoryImpl;
import com.core.nautical.plotter.detail.view.PlotterDetailFragment;
import com.core.nautical.plotter.list.view.PlotterListFragment;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.util.TextMessage;
import com.core.nautical.testing.ChartSetup;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.mobile.config.RemoteConfig;

import org.junit.After;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import rx.observers.TestSubscriber;

/** The track list as the main menu opens it, and a track's detail screen opened from it: rename and delete. */
@RunWith(RobolectricTestRunner.class)
public class TrackScreensTest {

    /** The chart screen's parts that the menu screens use: the menu container and the map. */
    public static class Host extends BaseFragmentActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            MyvrMapView map = new MyvrMapView(this, null);
            map.setId(AppResources.Id.myvrMapView);
            root.addView(map);
            FrameLayout container = new FrameLayout(this);
            container.setId(AppResources.Id.launcher_fragment_container);
            root.addView(container);
            setContentView(root);
        }

        @Override
        protected boolean onBackIntercepted() {
            return false;
        }
    }

    /** Signed out, the app keeps its data in its own store, which lives as long as the process: earlier tests' data goes first. */
    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    @After
    public void clearPurchases() {
        TestPurchases.clear();
    }

    private static PlotterTraceRealm track(String uuid, String name, long timestamp) {
        List<LatLng> fixes = Arrays.asList(new LatLng(59.300, 18.100), new LatLng(59.310, 18.110),
                new LatLng(59.320, 18.120));
        PlotterTraceRealm trace = new PlotterTraceRealm();
        trace.setUuid(uuid);
        trace.setName(name);
        trace.setCoords(PolyUtil.encode(fixes));
        trace.setSimplifiedCoords(PolyUtil.encode(fixes));
        trace.setTotalDistance(2500);
        trace.setTotalTime(30 * 60 * 1000L);
        trace.setAverageSpeed(1.4);
        trace.setMaximumSpeed(2.0);
        trace.setStartTime(timestamp - 30 * 60 * 1000L);
        trace.setTimestamp(timestamp);
        return trace;
    }

    private static PlotterTraceRealm stored(String uuid) {
        return RealmProvider.getRealm().where(PlotterTraceRealm.class).equalTo("uuid", uuid).findFirst();
    }

    /** The list shows only to a subscriber: the store holds the subscription, the app's billing check finds it. */
    private static Host subscriberHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TestPurchases.addPurchase("subs", "nautical_pro_subscription");
        BillingManager.start(host.getApplicationContext());
        ShadowLooper.idleMainLooper();
        assertTrue(new NauticalPreferences(host).isSubscriptionBought());
        return host;
    }

    @Test
    public void savedTracksAreListedAndOneIsOpenedRenamedAndDeleted() {
        Host host = subscriberHost();

        PlotterRepositoryImpl tracks = new PlotterRepositoryImpl(
                new CloudLimits(new RemoteConfig.RemoteConfigBuilder(host).build()));
        tracks.addPlotter(track("t1", "Morning", 1588320000000L)).subscribe(new TestSubscriber<TextMessage>());
        tracks.addPlotter(track("t2", "Evening", 1588360000000L)).subscribe(new TestSubscriber<TextMessage>());

        PlotterListFragment.show(host, AppResources.Id.launcher_fragment_container);
        ShadowLooper.idleMainLooper();
        final RecyclerView list = host.findViewById(AppResources.Id.plotter_list);
        await(() -> list.getChildCount() == 2);
        TextView first = list.getChildAt(0).findViewById(AppResources.Id.plotter_record_name);
        assertEquals("Evening", first.getText().toString());

        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        final PlotterDetailFragment detail = (PlotterDetailFragment) host.getSupportFragmentManager()
                .findFragmentByTag(PlotterDetailFragment.FRAGMENT_TAG);
        final EditText name = detail.getView().findViewById(AppResources.Id.plotter_detail_name);
        await(() -> "Evening".equals(name.getText().toString()));
        TextView distance = detail.getView().findViewById(AppResources.Id.plotter_detail_distance);
        assertTrue(distance.getText().length() > 0);

        name.setText("Evening sail");
        await(() -> "Evening sail".equals(stored("t2").getName()));

        detail.getView().findViewById(AppResources.Id.plotter_detail_delete_btn).performClick();
        // removal only marks the track (for the cloud sync); the list shown again leaves it out
        await(() -> stored("t2").isRemoved() && !detail.isAdded());
        await(() -> list.getChildCount() == 1);
        TextView left = list.getChildAt(0).findViewById(AppResources.Id.plotter_record_name);
        assertEquals("Morning", left.getText().toString());
    }

    @Test
    public void theListsButtonStartsRecordingAndStopsItOnlyOnceConfirmed() {
        Host host = subscriberHost();
        NauticalPreferences preferences = new NauticalPreferences(host);
        PlotterListFragment.show(host, AppResources.Id.launcher_fragment_container);
        ShadowLooper.idleMainLooper();
        TextView button = host.findViewById(AppResources.Id.plotter_list_start_new_btn);
        assertEquals(host.getString(R.string.trace_plotter_start), button.getText().toString());

        // the chart starts the plotter service when this setting turns on
        button.performClick();
        assertTrue(preferences.isPlotterEnabled());
        assertEquals(host.getString(R.string.trace_plotter_stop), button.getText().toString());

        button.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertTrue(preferences.isPlotterEnabled());

        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(preferences.isPlotterEnabled());
        assertEquals(host.getString(R.string.trace_plotter_start), button.getText().toString());
    }
}
