package com.core.nautical.poi.ui;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.TestPurchases;
import com.core.nautical.AppResources;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.billing.BillingManager;
import com.core.nautical.map.NamedIndex;
import com.core.nautical.map.bounds.TaggedArrayList;
import com.core.nautical.map.mapper.MapPoiMapper;
import com.core.nautical.map.poi.MapPoiModel;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.poi.PoiController;
import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.poi.model.UserPOIUI;
import com.core.nautical.poi.presenter.PoiCreatePresenter;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.testing.ChartSetup;
import com.selvimex.core.android.CoreApplication;

import io.realm.Realm;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * A user point made by the long-press panel's presenter (the panel itself stays switched off in PoiLauncher and
 * only runs inside the chart screen), shown by the chart's point controller in its tooltip, renamed and deleted
 * there. Signed out, so the points live in the app's Realm store. The chart screen gives its wiring from an
 * instance that is built but never started (its licence gate stays).
 */
@RunWith(RobolectricTestRunner.class)
public class UserPoiEditTest {

    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    @After
    public void clearPurchases() {
        TestPurchases.clear();
    }

    private static UserPOIRealm stored(String id) {
        return RealmProvider.getRealm().where(UserPOIRealm.class).equalTo("uuid", id).findFirst();
    }

    @Test
    public void aPointMadeOnTheChartIsRenamedAndDeletedFromItsTooltip() throws Exception {
        AppCompatActivity host = ChartSetup.themedHost();
        TestPurchases.addPurchase("subs", "nautical_pro_subscription");
        BillingManager.start(host.getApplicationContext());
        ShadowLooper.idleMainLooper();
        NauticalPreferences preferences = new NauticalPreferences(host);
        assertTrue(preferences.isSubscriptionBought());
        preferences.setUserPoiEnabled(true);

        View chartLayout = ChartSetup.showChartLayout(host);
        NauticalMapView mapView = chartLayout.findViewById(AppResources.Id.myvrMapView);

        mapView.moveCamera(11.95, 57.70, 0, 12, false);
        ChartDrawing drawing = new ChartDrawing(mapView);
        CoreApplication.getEventBus().register(drawing);

        MapActivity chart = ChartSetup.unstartedChart();
        // the chart's point controller, as BaseMapFragment adds and attaches it
        PoiController points = new PoiController(host, chart, preferences);
        View tooltip = chartLayout.findViewById(AppResources.Id.user_poi_dialog);
        points.attachMapViews(mapView, tooltip);
        points.registerComponents();
        points.onStart();
        points.onResume();

        // the panel's presenter as the panel joins it; what the panel does with a made point: open it on the chart
        PoiPanelFragment panel = new PoiPanelFragment();
        chart.getPoiVisitor().visitPoiHelper(panel);
        Field field = PoiPanelFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        PoiCreatePresenter presenter = (PoiCreatePresenter) field.get(panel);
        final UserPOIUI[] made = new UserPOIUI[1];
        presenter.setView(new PoiPanelContract() {
            public void onPoiSelected(UserPOIUI poi) {
                made[0] = poi;
                CoreApplication.getEventBus().post(new TaggedArrayList(new MapPoiMapper().createPoiModel(Collections.singletonList(poi))));
                CoreApplication.getEventBus().post(new NamedIndex(poi.getId(), poi.getIdForMap()));
            }

            public void onClose() {
                throw new AssertionError("closed");
            }

            public void showLimitExceeded() {
                throw new AssertionError("limit");
            }

            public void setAddEnabled(boolean enabled) {
            }
        });
        Location pressed = new Location("");
        pressed.setLatitude(57.70);
        pressed.setLongitude(11.95);
        presenter.setLocation(pressed);
        presenter.createPoi();
        await(() -> tooltip.getVisibility() == View.VISIBLE);
        TextView name = tooltip.findViewById(AppResources.Id.user_poi_tooltip_name);
        assertEquals(made[0].getName(), name.getText().toString());
        assertEquals(57.70, stored(made[0].getId()).getLocation().getLatitude(), 1e-9);

        // rename from the tooltip
        tooltip.findViewById(AppResources.Id.user_poi_edit_btn).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(edit).getView();
        input.setText("Quiet anchorage");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Quiet anchorage".equals(name.getText().toString()));
        assertEquals("Quiet anchorage", stored(made[0].getId()).getName());

        // delete from the tooltip, after a confirmation
        tooltip.findViewById(AppResources.Id.user_poi_delete_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> tooltip.getVisibility() != View.VISIBLE);
        Realm realm = RealmProvider.getRealm();
        UserPOIRealm left = stored(made[0].getId());
        assertTrue(left == null || left.isRemoved());
        realm.close();
        CoreApplication.getEventBus().unregister(drawing);
    }

    /** Without a subscription the panel's add closes the panel (the chart then offers the purchase) and stores nothing. */
    @Test
    public void withoutASubscriptionNoPointIsMade() throws Exception {
        MapActivity chart = ChartSetup.unstartedChart();
        PoiPanelFragment panel = new PoiPanelFragment();
        chart.getPoiVisitor().visitPoiHelper(panel);
        Field field = PoiPanelFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        PoiCreatePresenter presenter = (PoiCreatePresenter) field.get(panel);
        final int[] closed = new int[1];
        presenter.setView(new PoiPanelContract() {
            public void onPoiSelected(UserPOIUI poi) {
                throw new AssertionError("made");
            }

            public void onClose() {
                closed[0]++;
            }

            public void showLimitExceeded() {
            }

            public void setAddEnabled(boolean enabled) {
            }
        });
        presenter.setLocation(new Location(""));
        presenter.createPoi();
        ShadowLooper.idleMainLooper();
        assertEquals(1, closed[0]);
        assertEquals(0, RealmProvider.getRealm().where(UserPOIRealm.class).count());
    }

    /** What the chart screen (BaseMapFragment) does with the markers posted to it: draws them. */
    public static class ChartDrawing {
        private final NauticalMapView mapView;

        ChartDrawing(NauticalMapView mapView) {
            this.mapView = mapView;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(TaggedArrayList list) {
            for (MapPoiModel model : list.items) {
                mapView.executeOnAllComposites(model.getCommand());
            }
        }
    }
}
