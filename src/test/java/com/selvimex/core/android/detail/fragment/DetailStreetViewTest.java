package com.selvimex.core.android.detail.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.detail.fragment.person.PersonDetailFragment;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.map.streetview.StreetViewActivity;
import com.selvimex.core.android.routesearch.NearbyStationsPanelTest;
import com.selvimex.core.android.search.service.PersonInfoSearchService;
import com.selvimex.core.android.search.service.SearchServiceRun;
import com.selvimex.core.android.search.service.StreetViewLookupService;
import com.selvimex.core.android.searchapi.generic.model.StreetViewDetails;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import server.PartnerPersonApi;
import server.ReplacementServer;
import server.StreetViewApi;

/** Job: a detail page whose place has a street view image nearby offers it; its button opens the street view screen on it. */
@RunWith(RobolectricTestRunner.class)
public class DetailStreetViewTest {

    private ReplacementServer server;
    private SearchServiceRun run;
    private BoundServices location;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new PartnerPersonApi("/person", "selvimexId"), new StreetViewApi("/streetview")).start();
        run = new SearchServiceRun("{\"partnerAdsSettings\":{\"enablePartnerAds\":false},"
                + "\"streetViewSettings\":{\"streetViewAvailable\":true,\"streetViewLookupSettings\":{"
                + "\"domain\":\"" + server.baseUrl() + "\",\"path\":\"/streetview\",\"streetViewParameterNames\":"
                + "{\"latitudeParameterName\":\"lat\",\"longitudeParameterName\":\"lon\"}}},"
                + "\"turnByTurnNavigationSettings\":{\"enabled\":false},"
                + "\"appSettings\":{\"routeSettings\":{\"selvimexRouteSettings\":{\"enableSelvimexRoute\":false}}},"
                + "\"partnerApiPersonSearchMobileBasic\":{\"domain\":\"" + server.baseUrl() + "\",\"path\":\"/person\","
                + "\"parameterNames\":{\"country\":\"country\",\"key\":\"key\",\"profile\":\"profile\",\"version\":\"version\","
                + "\"selvimexId\":\"selvimexId\"},\"parameterValues\":{\"country\":\"se\",\"key\":\"k1\",\"profile\":\"mobile\","
                + "\"version\":\"3\"}}}");
        location = BoundServices.install(LocationService.class);
    }

    @After
    public void tearDown() throws Exception {
        location.destroy();
        run.destroy();
        server.shutdown();
    }

    @Test
    public void theStreetViewButtonOpensTheImageNearThePlace() {
        NearbyStationsPanelTest.PanelHost host = Robolectric.buildActivity(NearbyStationsPanelTest.PanelHost.class).setup().get();
        PersonDetailFragment.newInstance(host, AppResources.Id.result_fragment_container,
                AppResources.Id.result_fragment_container, "p-201", "anna", 0L);
        ShadowLooper.idleMainLooper();
        run.runStarted(PersonInfoSearchService.class, PersonInfoSearchService.class.getCanonicalName(),
                new AtomicReference<Intent>());
        run.runStarted(StreetViewLookupService.class,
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
