package com.selvimex.core.android.detail.fragment.person;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.routesearch.NearbyStationsPanelTest;
import com.selvimex.core.android.search.service.PersonInfoSearchService;
import com.selvimex.core.android.search.service.SearchServiceRun;
import com.selvimex.core.android.location.LocationService;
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

/**
 * Job: a person hit opened as the result list opens it shows the person's page from the partner API,
 * whose phone row offers to call or text the number.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailTest {

    private ReplacementServer server;
    private SearchServiceRun run;
    private BoundServices location;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new PartnerPersonApi("/person", "selvimexId")).start();
        run = new SearchServiceRun("{\"partnerAdsSettings\":{\"enablePartnerAds\":false},\"streetViewSettings\":{\"streetViewAvailable\":false},"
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
    public void personPageShowsTheDetailsAndOffersThePhoneNumber() {
        NearbyStationsPanelTest.PanelHost host = Robolectric.buildActivity(NearbyStationsPanelTest.PanelHost.class).setup().get();
        PersonDetailFragment.newInstance(host, AppResources.Id.result_fragment_container,
                AppResources.Id.result_fragment_container, "p-201", "anna", 0L);
        ShadowLooper.idleMainLooper();
        run.runStarted(PersonInfoSearchService.class, PersonInfoSearchService.class.getCanonicalName(),
                new AtomicReference<Intent>());
        BoundServices.await(() -> "Anna Lind".equals(((TextView) host.findViewById(AppResources.Id.detailName)).getText().toString()));

        assertEquals("Harbour master", ((TextView) host.findViewById(AppResources.Id.detailTitle)).getText().toString());
        View phoneRow = (View) host.findViewById(AppResources.Id.detailPhoneNumberText).getParent().getParent();
        phoneRow.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment options = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("BASE_DETAIL_FRAGMENT");
        assertEquals("070-123 45 67", ((TextView) options.getView().findViewById(AppResources.Id.message_text)).getText().toString());
    }
}
