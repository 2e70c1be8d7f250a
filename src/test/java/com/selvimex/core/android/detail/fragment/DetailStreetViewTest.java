package com.selvimex.core.android.detail.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.core.nautical.R;
import com.selvimex.core.android.map.myvr.MapCameraCommands;
import com.selvimex.core.android.map.streetview.MyvrMapStreetView;
import com.selvimex.core.android.map.streetview.StreetViewActivity;
import com.selvimex.core.android.searchapi.generic.model.StreetViewDetails;
import com.selvimex.core.android.testing.SearchSteps;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: a company page (a hit of the chart screen's search) whose place has a street view image nearby offers it;
 * its button opens the street view screen on it, with the mini map beside the panorama; its back button leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailStreetViewTest {

    private SearchSteps steps;

    @Before
    public void setUp() throws Exception {
        steps = SearchSteps.start();
    }

    @After
    public void tearDown() {
        steps.destroy();
    }

    @Test
    public void theStreetViewButtonOpensTheImageNearThePlace() throws Exception {
        steps.openCompanyPage();
        steps.await(() -> streetViewButton() != null
                && streetViewButton().isEnabled() && streetViewButton().hasOnClickListeners());
        TextView button = streetViewButton();

        button.performClick();
        Intent streetView = shadowOf(steps.chart.activity).getNextStartedActivity();
        assertEquals(StreetViewActivity.class.getName(), streetView.getComponent().getClassName());
        StreetViewDetails details = streetView.getParcelableExtra(StreetViewDetails.STREET_VIEW_DETAILS_INTENT_KEY);
        assertEquals("/sv/sandhamn-quay.jpg", details.getUrlPath());
        assertEquals(59.2886, details.getPoiLocation().getLatitude(), 1e-6);

        // The street view screen the app started: the panorama, and the mini map beside it at the image's place.
        StreetViewActivity screen = Robolectric.buildActivity(StreetViewActivity.class, streetView).setup().get();
        steps.chart.idle();
        MyvrMapStreetView mapView = screen.findViewById(R.id.myvrMapStreetView);
        // what the GL thread does once the surface exists
        mapView.onSurfaceCreated(null, null);
        mapView.onSurfaceChanged(null, mapView.getWidth(), mapView.getHeight());
        steps.chart.idle();
        assertEquals(2, mapView.getCompositeIds().size());
        JSONObject miniMap = new JSONObject(mapView.executeOnComposite(1, MapCameraCommands.getPositionCommand()));
        assertEquals(details.getLatitude(), miniMap.getDouble("latitude"), 1e-6);
        assertEquals(details.getLongitude(), miniMap.getDouble("longitude"), 1e-6);
        assertEquals(mapView.getMiniMapWidth(), ((TextView) screen.findViewById(R.id.mini_map_top_boundary)).getMaxWidth());

        screen.findViewById(R.id.back_to_app_button).performClick();
        assertTrue(screen.isFinishing());
    }

    private TextView streetViewButton() {
        return steps.chart.activity.findViewById(R.id.detailStreetView);
    }
}
