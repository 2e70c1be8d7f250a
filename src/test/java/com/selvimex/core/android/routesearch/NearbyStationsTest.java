package com.selvimex.core.android.routesearch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.detail.fragment.company.CompanyDetailFragment;
import com.selvimex.core.android.search.service.HafasDepartureBoardSearchService;
import com.selvimex.core.android.search.service.HafasLocationSearchService;
import com.selvimex.core.android.search.service.mobilebackend.PersistingInfoPageSearchService;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.testing.ScreenServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import server.HafasApi;
import server.InfopageApi;
import server.StaticMapApi;

/**
 * Job: a company page's public transport row lists the stations near the company (HAFAS); a station
 * opens its departure board.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyStationsTest {

    private ScreenServices screen;

    @Before
    public void setUp() throws Exception {
        screen = new ScreenServices(base -> String.format("{\"ojojSettings\":{\"ojojEnabled\":false},"
                + "\"streetViewSettings\":{\"streetViewAvailable\":false},\"turnByTurnNavigationSettings\":{\"enabled\":false},"
                + "\"appSettings\":{\"enablePublicTransportationRoute\":true,"
                + "\"routeSettings\":{\"selvimexRouteSettings\":{\"enableSelvimexRoute\":false}}},"
                + "\"hafasAPI\":{\"domain\":\"%1$s/hafas\",\"accessId\":\"a1\"},\"getApiDomain\":\"%1$s\","
                + "\"staticMapApi\":{\"path\":\"/statmap\",\"parameterNames\":{\"coordinateParameter\":\"center\","
                + "\"heightParameter\":\"iheight\",\"pointParameter\":\"point\",\"scaleParameter\":\"scale\","
                + "\"widthParameter\":\"iwidth\",\"zoomParameter\":\"zoom\"},\"parameterValues\":{\"coordinateParameter\":\"%%f,%%f\","
                + "\"pointParameter\":\"%%f,%%f,%%s\",\"poiBlueCircleParameter\":\"blue\",\"scaleParameter\":\"1\",\"zoomParameter\":\"14\"}},"
                + "\"mobileBackendSettings\":{\"domain\":\"%1$s\",\"infopageApiSettings\":{\"path\":\"/infopage\","
                + "\"parameterNames\":{\"countryParameter\":\"country\",\"keyParameter\":\"key\",\"profileParameter\":\"profile\","
                + "\"selvimexIDParameter\":\"id\"},\"parameterValues\":{\"keyParameter\":\"k1\",\"profileParameter\":\"mobile\"}}}}",
                base), new InfopageApi("/infopage", "id"), new HafasApi("/hafas"), new StaticMapApi("/statmap"));
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    @Test
    public void theCompanysStationsRowListsNearbyStationsWithTheirDepartures() {
        NearbyStationsPanelTest.PanelHost host = Robolectric.buildActivity(NearbyStationsPanelTest.PanelHost.class).setup().get();
        CompanyDetailFragment.showCompanyDetail(host, AppResources.Id.result_fragment_container,
                AppResources.Id.result_fragment_container, "101", "marina", "", 0L);
        ShadowLooper.idleMainLooper();
        screen.run.runStarted(PersistingInfoPageSearchService.class, PersistingInfoPageSearchService.class.getName(),
                new AtomicReference<Intent>());
        ViewGroup stationsRow = (ViewGroup) host.findViewById(AppResources.Id.publicStationsHolder);
        BoundServices.await(() -> stationsRow.findViewById(AppResources.Id.detailCustomLinkWidget) != null);

        stationsRow.findViewById(AppResources.Id.detailCustomLinkWidget).performClick();
        screen.run.runStarted(HafasLocationSearchService.class,
                "com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION", new AtomicReference<Intent>());
        BoundServices.await(() -> host.findViewById(AppResources.Id.nearby_station_name) != null);
        assertEquals("Sandhamn brygga", text(host, AppResources.Id.nearby_station_name));

        ((ViewGroup) host.findViewById(AppResources.Id.nearby_station_name).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        screen.run.runStarted(HafasDepartureBoardSearchService.class,
                "com.selvimex.core.android.search.service.HafasDepartureBoardSearchService.HAFAS_DEPARTURE_BOARD_SEARCH",
                new AtomicReference<Intent>());
        BoundServices.await(() -> host.findViewById(AppResources.Id.line_name) != null);
        assertEquals("Sandhamn brygga", text(host, AppResources.Id.public_station_detail_station_name_label));
        assertEquals("Stockholm Strömkajen", text(host, AppResources.Id.line_name));
    }

    private static String text(NearbyStationsPanelTest.PanelHost host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }
}
