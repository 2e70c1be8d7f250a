/*
 * Writes two tracks for a signed-in account into the cloud repository, then opens the chart
 * screen's track list as a subscriber and checks the ordering, the summary text and deletion. Rows
 * are read by on-screen child index. Deletion is checked by polling the repository, not just the
 * list. The teardown signs out and clears purchases, which keeps auth and purchase state out of
 * later tests.
 */
package com.core.nautical.plotter;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.TestPurchases;
import com.core.nautical.R;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.data.FirebasePlotterRepository;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;
import com.core.nautical.util.TextMessage;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;
import com.google.maps.android.PolyUtil;
import com.selvimex.mobile.config.RemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import rx.observers.TestSubscriber;

/**
 * Signed in (from an earlier run), a subscriber's track list on the chart screen shows the account's tracks from
 * the cloud store, newest first with their summaries; a swiped row's delete marks the track removed there.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackListCloudTest {

    /**
     * Builds a track of four fixes near 59.3 N, 18.1 E whose raw and simplified coordinates share
     * the same polyline encoding. Its totals are fixed, so the list summary is predictable. The
     * start time is the timestamp minus the 1,200,000 ms duration.
     */
    private static PlotterTraceRealm track(String uuid, String name, long timestamp) {
        // a recorded track of several fixes, 3 km in 20 minutes
        List<LatLng> fixes = Arrays.asList(new LatLng(59.300, 18.100), new LatLng(59.310, 18.110),
                new LatLng(59.320, 18.120), new LatLng(59.325, 18.135));
        PlotterTraceRealm trace = new PlotterTraceRealm();
        trace.setUuid(uuid);
        trace.setName(name);
        trace.setCoords(PolyUtil.encode(fixes));
        trace.setSimplifiedCoords(PolyUtil.encode(fixes));
        trace.setTotalDistance(3000);
        trace.setTotalTime(20 * 60 * 1000L);
        trace.setAverageSpeed(5.6);
        trace.setStartTime(timestamp - 20 * 60 * 1000L);
        trace.setTimestamp(timestamp);
        return trace;
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        TestPurchases.clear();
    }

    /**
     * Indexes the list's on-screen children, not adapter positions.
     */
    private static String row(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void theAccountsCloudTracksAreListedNewestFirstAndOneIsDeleted() {
        ChartSetup.emptyStore();
        String payload = Base64.encodeToString("{\"uid\":\"sailor-tracks\"}".getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        FirebaseAuth.getInstance().signInWithCustomToken("e30." + payload + ".sig");
        FirebasePlotterRepository cloud = new FirebasePlotterRepository(
                new CloudLimits(new RemoteConfig.RemoteConfigBuilder(RuntimeEnvironment.getApplication()).build()), null);
        // The timestamps are 40,000,000 ms apart (about 11 hours), so Evening (t2) is the newer
        // track and must head the list.
        cloud.addPlotter(track("t1", "Morning", 1588320000000L)).subscribe(new TestSubscriber<TextMessage>());
        cloud.addPlotter(track("t2", "Evening", 1588360000000L)).subscribe(new TestSubscriber<TextMessage>());
        // Lets the add callbacks posted to the main looper run before the screen opens.
        ShadowLooper.idleMainLooper();

        TestPurchases.addPurchase("subs", "nautical_pro_subscription");
        ChartScreen chart = ChartScreen.start();
        chart.openMenuRow(R.string.menu_plotters);
        RecyclerView list = chart.activity.findViewById(R.id.plotter_list);
        await(() -> list.getChildCount() == 2);
        assertEquals("Evening", row(list, 0, R.id.plotter_record_name));
        // The fixed totals give this summary: 3000 m, about 1.62 nautical miles, shows as 1 nm,
        // 1,200,000 ms shows as 20 mins, and 5.6 shows as 6 kn.
        assertEquals("1 nm, 20 mins, 6 kn", row(list, 0, R.id.plotter_record_desc));

        // a swipe shows the row's delete item, and a tap on it deletes the track
        ViewGroup evening = (ViewGroup) list.getChildAt(0);
        // The delete item is the row's last child, and clicking it directly skips the swipe
        // gesture.
        evening.getChildAt(evening.getChildCount() - 1).performClick();
        // Each poll subscribes afresh, idles the main looper so the result arrives, and looks for
        // t2 in the first emitted list. The track must still be listed with its removed flag set,
        // because a missing t2 counts as false.
        await(() -> {
            TestSubscriber<List<PlotterTraceRealm>> listed = new TestSubscriber<>();
            cloud.getPlotters().subscribe(listed);
            ShadowLooper.idleMainLooper();
            for (PlotterTraceRealm trace : listed.getOnNextEvents().get(0)) {
                if ("t2".equals(trace.getUuid())) {
                    return trace.isRemoved();
                }
            }
            return false;
        });
        await(() -> list.getChildCount() == 1 && "Morning".equals(row(list, 0, R.id.plotter_record_name)));
    }
}
