package com.selvimex.core.android.detail.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.map.streetview.StreetViewActivity;
import com.selvimex.core.android.routesearch.NearbyStationsPanelTest;
import com.selvimex.core.android.search.service.StreetViewLookupService;
import com.selvimex.core.android.searchapi.generic.model.StreetViewDetails;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.testing.ScreenServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import server.PartnerPersonApi;
import server.StreetViewApi;

/** Job: a detail page whose place has a street view image nearby offers it; its button opens the street view screen on it. */
@RunWith(RobolectricTestRunner.class)
public class DetailStreetViewTest {

    private ScreenServices screen;

    @Before
    public void setUp() throws Exception {
        screen = new ScreenServices(base -> ScreenServices.personPageSettings(base,
                "\"streetViewSettings\":{\"streetViewAvailable\":true,\"streetViewLookupSettings\":{"
                + "\"domain\":\"" + base + "\",\"path\":\"/streetview\",\"streetViewParameterNames\":"
                + "{\"latitudeParameterName\":\"lat\",\"longitudeParameterName\":\"lon\"}}},"
                + "\"appSettings\":{\"routeSettings\":{\"selvimexRouteSettings\":{\"enableSelvimexRoute\":false}}},"),
                new PartnerPersonApi("/person", "selvimexId"), new StreetViewApi("/streetview"));
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    @Test
    public void theStreetViewButtonOpensTheImageNearThePlace() {
        NearbyStationsPanelTest.PanelHost host = screen.openPersonPage();
        screen.run.runStarted(StreetViewLookupService.class,
                "com.selvimex.core.android.search.service.StreetViewLookupService.STREET_VIEW_LOOKUP_SERVICE", new AtomicReference<Intent>());
        TextView button = (TextView) host.findViewById(AppResources.Id.detailStreetView);
        BoundServices.await(() -> button.isEnabled() && button.hasOnClickListeners());

        button.performClick();
        Intent streetView = shadowOf(host).getNextStartedActivity();
        assertEquals(StreetViewActivity.class.getName(), streetView.getComponent().getClassName());
        StreetViewDetails details = streetView.getParcelableExtra(StreetViewDetails.STREET_VIEW_DETAILS_INTENT_KEY);
        assertEquals("/sv/sandhamn-quay.jpg", details.getUrlPath());
        assertEquals(59.2884, details.getPoiLocation().getLatitude(), 1e-6);
    }
}
