package com.selvimex.core.android.testing;

import android.content.Intent;

import com.core.nautical.AppResources;
import com.selvimex.core.android.detail.fragment.person.PersonDetailFragment;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.routesearch.NearbyStationsPanelTest;
import com.selvimex.core.android.search.service.PersonInfoSearchService;
import com.selvimex.core.android.search.service.SearchServiceRun;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import server.ApiHandler;
import server.ReplacementServer;

/**
 * Test helper: what a screen of the search part runs on: the replacement server with the given APIs, the
 * settings document pointing at it with the search services ({@link SearchServiceRun}) and the bound
 * location service.
 */
public final class ScreenServices {

    public final ReplacementServer server;
    public final SearchServiceRun run;
    private BoundServices location;

    /** settings: the settings document for the replacement server's base address. */
    public ScreenServices(Function<String, String> settings, ApiHandler... apis) throws Exception {
        server = new ReplacementServer(apis).start();
        run = new SearchServiceRun(settings.apply(server.baseUrl()));
        location = BoundServices.install(LocationService.class);
    }

    public void destroy() {
        location.destroy();
        run.destroy();
        server.shutdown();
    }

    /**
     * The settings document of a person's page: the given settings, then partner ads and turn-by-turn
     * navigation off and the partner person API at base.
     */
    public static String personPageSettings(String base, String settings) {
        return "{" + settings + "\"partnerAdsSettings\":{\"enablePartnerAds\":false},\"turnByTurnNavigationSettings\":{\"enabled\":false},"
                + "\"partnerApiPersonSearchMobileBasic\":{\"domain\":\"" + base + "\",\"path\":\"/person\","
                + "\"parameterNames\":{\"country\":\"country\",\"key\":\"key\",\"profile\":\"profile\",\"version\":\"version\","
                + "\"selvimexId\":\"selvimexId\"},\"parameterValues\":{\"country\":\"se\",\"key\":\"k1\",\"profile\":\"mobile\","
                + "\"version\":\"3\"}}}";
    }

    /** Opens person p-201's page as the result list opens a person hit and runs its person search. */
    public NearbyStationsPanelTest.PanelHost openPersonPage() {
        NearbyStationsPanelTest.PanelHost host = Robolectric.buildActivity(NearbyStationsPanelTest.PanelHost.class).setup().get();
        PersonDetailFragment.newInstance(host, AppResources.Id.result_fragment_container,
                AppResources.Id.result_fragment_container, "p-201", "anna", 0L);
        ShadowLooper.idleMainLooper();
        run.runStarted(PersonInfoSearchService.class, PersonInfoSearchService.class.getCanonicalName(),
                new AtomicReference<Intent>());
        return host;
    }
}
