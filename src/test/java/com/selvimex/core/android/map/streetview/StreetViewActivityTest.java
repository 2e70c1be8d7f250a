package com.selvimex.core.android.map.streetview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.core.resources.AppResources;
import com.selvimex.core.android.map.myvr.MapCameraCommands;
import com.selvimex.core.android.searchapi.generic.model.StreetViewDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The street-view screen as a POI popup opens it, with the panorama and the mini map beside it. */
@RunWith(RobolectricTestRunner.class)
public class StreetViewActivityTest {

    @Test
    public void thePanoramaOpensAtThePoiAndTheMiniMapFollowsIt() throws Exception {
        Location poi = new Location("test");
        poi.setLatitude(57.7010);
        poi.setLongitude(11.9700);
        StreetViewDetails details = new StreetViewDetails(57.7000, 11.9690, "/pano/1", 0, 2.0, 42, "Marina", "PoiGroupCompany", poi);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreetViewActivity.class);
        intent.putExtra(StreetViewDetails.STREET_VIEW_DETAILS_INTENT_KEY, details);

        ActivityController<StreetViewActivity> controller = Robolectric.buildActivity(StreetViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        StreetViewActivity activity = controller.get();
        MyvrMapStreetView mapView = activity.findViewById(AppResources.Ids.myvrMapStreetView);
        // what the GL thread does once the surface exists
        mapView.onSurfaceCreated(null, null);
        mapView.onSurfaceChanged(null, mapView.getWidth(), mapView.getHeight());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, mapView.getCompositeIds().size());
        JSONObject miniMap = new JSONObject(mapView.executeOnComposite(1, MapCameraCommands.getPositionCommand()));
        assertEquals(57.7000, miniMap.getDouble("latitude"), 1e-6);
        assertEquals(11.9690, miniMap.getDouble("longitude"), 1e-6);
        TextView topBoundary = activity.findViewById(AppResources.Ids.mini_map_top_boundary);
        assertEquals(mapView.getMiniMapWidth(), topBoundary.getMaxWidth());

        activity.findViewById(AppResources.Ids.back_to_app_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
