/*
 * Each test starts from a store holding one point, p1 named Anchorage at 57.70 N 11.95 E, with the
 * subscription purchase registered and the preferences already set as bought with user points on.
 * The first test centres the map on the point, taps the middle of the map, and works the tooltip's
 * edit and delete buttons through their dialogs, checking both the tooltip text and the stored
 * point. The second opens the point panel directly and counts the application's bound service
 * connections before, while and after it shows. Purchases are cleared after each test.
 */
package com.core.nautical.poi.ui;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.TestPurchases;
import com.core.nautical.R;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.poi.model.LocationRealm;
import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A subscriber's own point on the chart screen (signed out, so kept in the app's Realm store; the subscription and
 * the points layer on from an earlier run): a tap on its icon opens its tooltip, where it is renamed and, after a confirmation, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPoiEditTest {

    /**
     * The store is emptied first so that p1 is the only point when the chart reads it.
     */
    @Before
    public void storeAPoint() {
        ChartSetup.emptyStore();
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(store -> {
            LocationRealm place = new LocationRealm();
            place.setLatitude(57.70);
            place.setLongitude(11.95);
            UserPOIRealm point = new UserPOIRealm();
            point.setUuid("p1");
            point.setName("Anchorage");
            point.setLocation(place);
            point.setTimestamp(1588320000000L);
            store.copyToRealm(point);
        });
        realm.close();
        // an earlier run found the subscription and had the points layer on
        TestPurchases.addPurchase("subs", "nautical_pro_subscription");
        // Set before ChartScreen.start in each test, so the chart opens with the points layer
        // already on.
        NauticalPreferences preferences = new NauticalPreferences(RuntimeEnvironment.getApplication());
        preferences.setSubscriptionBought(true);
        preferences.setUserPoiEnabled(true);
    }

    @After
    public void clearPurchases() {
        TestPurchases.clear();
    }

    /**
     * Reads p1 back from the store, or null if no row has that uuid.
     */
    private static UserPOIRealm stored() {
        return RealmProvider.getRealm().where(UserPOIRealm.class).equalTo("uuid", "p1").findFirst();
    }

    @Test
    public void aTappedPointIsRenamedAndDeletedFromItsTooltip() {
        ChartScreen chart = ChartScreen.start();
        NauticalMapView map = chart.activity.findViewById(R.id.myvrMapView);
        // The first two arguments are the stored point's longitude and latitude, so the point sits
        // at the map's centre, where the tap below lands.
        map.moveCamera(11.95, 57.70, 0, 12, false);
        chart.idle();

        View tooltip = chart.activity.findViewById(R.id.user_poi_dialog);
        TextView name = tooltip.findViewById(R.id.user_poi_tooltip_name);
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same spot at the centre of the map make a short tap on
        // the point's icon.
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> tooltip.getVisibility() == View.VISIBLE && "Anchorage".equals(name.getText().toString()));

        // rename from the tooltip
        tooltip.findViewById(R.id.user_poi_edit_btn).performClick();
        // The edit button opens a dialog whose view is the name field, so the text is set there
        // before the positive button is pressed.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(edit).getView()).setText("Quiet anchorage");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Quiet anchorage".equals(name.getText().toString()));
        // The new name shows in the tooltip and is also written to the store.
        assertEquals("Quiet anchorage", stored().getName());

        // delete from the tooltip, after a confirmation
        tooltip.findViewById(R.id.user_poi_delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> tooltip.getVisibility() != View.VISIBLE);
        UserPOIRealm left = stored();
        // Either outcome counts as deleted: the row gone, or kept and marked removed.
        assertTrue(left == null || left.isRemoved());
    }

    @Test
    public void thePointPanelLetsGoOfTheLocationServiceOnceClosed() {
        ChartScreen chart = ChartScreen.start();
        // The same list is read again later, so its size follows bindings made and released after
        // this point.
        List<?> bound = shadowOf(chart.activity.getApplication()).getBoundServiceConnections();
        int before = bound.size();

        // the panel for a place on the chart (the chart's long-press opens it where the panel is switched on)
        Location place = new Location("map");
        place.setLatitude(57.70);
        place.setLongitude(11.95);
        // Opened directly on the chart's panel container, the panel binds one more service
        // connection.
        PoiPanelFragment.show(place, chart.activity, R.id.poi_panel_container);
        chart.idle();
        assertEquals(before + 1, bound.size());

        // a tap beside the panel closes it
        View panel = chart.fragment(R.id.poi_panel_container).getView();
        long now = SystemClock.uptimeMillis();
        // A touch at (1, 1) in the panel view's coordinates falls beside its content, which closes
        // it.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        chart.idle();
        // Back to the count from before the panel opened, so closing it unbinds its connection.
        assertEquals(before, bound.size());
    }
}
