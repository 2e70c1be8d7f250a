/*
 * Each test empties the shared store, writes its tracks to Realm, registers a subscription
 * purchase and starts the chart with the track list open; from there it works only through views
 * and reads the results back from the store by uuid. The order in openTheListOf matters: tracks
 * are stored before the chart starts, so the list has them when it first shows.
 * BoundServices.await polls for each change the screens make, and the purchase is cleared after
 * each test so the next test starts without a subscription.
 */
package com.core.nautical.plotter;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.TestPurchases;
import com.core.nautical.R;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.detail.view.PlotterDetailFragment;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The track list from the chart screen's menu, and a track's detail screen opened from it: rename and delete. */
@RunWith(RobolectricTestRunner.class)
public class TrackScreensTest {

    /** Signed out, the app keeps its data in its own store, which lives as long as the process: earlier tests' data goes first. */
    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    /**
     * openTheListOf adds a subscription purchase in every test, so it is removed here to keep the
     * next test from starting as a subscriber.
     */
    @After
    public void clearPurchases() {
        TestPurchases.clear();
    }

    /**
     * Builds one stored track whose three fixes, 0.01 degree apart, are polyline-encoded into both
     * the full and the simplified coordinates; timestamp is its end, so the start time is 30
     * minutes (1,800,000 ms) before it, matching totalTime.
     */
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

    /**
     * Reads a track straight from the store by uuid, giving null if no row has it; used to check
     * what the screens wrote.
     */
    private static PlotterTraceRealm stored(String uuid) {
        return RealmProvider.getRealm().where(PlotterTraceRealm.class).equalTo("uuid", uuid).findFirst();
    }

    /** Stores the tracks and opens the track list from the menu; the list shows to a subscriber. */
    private static ChartScreen openTheListOf(PlotterTraceRealm... tracks) {
        Realm realm = RealmProvider.getRealm();
        // All tracks go in one transaction, so the list never sees only part of them.
        realm.executeTransaction(store -> {
            for (PlotterTraceRealm track : tracks) {
                store.copyToRealm(track);
            }
        });
        realm.close();
        // Registered before ChartScreen.start, in this order, as the list shows only to a
        // subscriber.
        TestPurchases.addPurchase("subs", "nautical_pro_subscription");
        ChartScreen chart = ChartScreen.start();
        chart.openMenuRow(R.string.menu_plotters);
        return chart;
    }

    @Test
    public void savedTracksAreListedAndOneIsOpenedRenamedAndDeleted() {
        // Evening's timestamp is 40,000,000 ms after Morning's, and the first row shows Evening,
        // so the check below proves the list puts the newest track first.
        ChartScreen chart = openTheListOf(track("t1", "Morning", 1588320000000L), track("t2", "Evening", 1588360000000L));
        final RecyclerView list = chart.activity.findViewById(R.id.plotter_list);
        // The rows are filled after the chart starts, so the test waits for both rather than
        // reading the list at once.
        await(() -> list.getChildCount() == 2);
        TextView first = list.getChildAt(0).findViewById(R.id.plotter_record_name);
        assertEquals("Evening", first.getText().toString());

        list.getChildAt(0).performClick();
        chart.idle();
        // The detail screen is found by its fragment tag once the tap has been processed by idle.
        final PlotterDetailFragment detail = (PlotterDetailFragment) chart.activity.getSupportFragmentManager()
                .findFragmentByTag(PlotterDetailFragment.FRAGMENT_TAG);
        final EditText name = detail.getView().findViewById(R.id.plotter_detail_name);
        // The name field is filled after the detail screen shows, so it is awaited before it is
        // read or changed.
        await(() -> "Evening".equals(name.getText().toString()));
        TextView distance = detail.getView().findViewById(R.id.plotter_detail_distance);
        assertTrue(distance.getText().length() > 0);

        // Only the field's text is changed, with no save button pressed, and the store is then
        // awaited for the new name.
        name.setText("Evening sail");
        await(() -> "Evening sail".equals(stored("t2").getName()));

        detail.getView().findViewById(R.id.plotter_detail_delete_btn).performClick();
        // removal only marks the track (for the cloud sync); the list shown again leaves it out
        await(() -> stored("t2").isRemoved() && !detail.isAdded());
        // The list is looked up again after the detail screen closes, instead of reusing the
        // earlier reference.
        RecyclerView shownAgain = chart.activity.findViewById(R.id.plotter_list);
        await(() -> shownAgain.getChildCount() == 1);
        TextView left = shownAgain.getChildAt(0).findViewById(R.id.plotter_record_name);
        assertEquals("Morning", left.getText().toString());
    }

    @Test
    public void aSecondTapOnTheDeleteButtonWhileTheRowIsRemovedIsIgnored() {
        ChartScreen chart = openTheListOf(track("t1", "Morning", 1588320000000L));
        final RecyclerView list = chart.activity.findViewById(R.id.plotter_list);
        await(() -> list.getChildCount() == 1);

        // The row's second child is the view tapped twice in a row before anything else runs; the
        // track must still end up marked removed.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        row.getChildAt(1).performClick();
        row.getChildAt(1).performClick();
        await(() -> stored("t1").isRemoved());
    }
}
