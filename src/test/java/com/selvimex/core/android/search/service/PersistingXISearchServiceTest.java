/*
 * Runs a free-text company search through the persisting XI service against a replacement server.
 * It then reads the companies stored under the broadcast's result id and checks the query that was
 * sent. setUp's settings name every XI query parameter and fix key, profile, version and view
 * sizes. tearDown ends the run, then stops the server.
 */
package com.selvimex.core.android.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;

import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult.DisplayType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.ApiRequest;
import server.ReplacementServer;
import server.XiSearchApi;

/** Job: free-text company search, answered by the XI search API and stored in the search database. */
@RunWith(RobolectricTestRunner.class)
public class PersistingXISearchServiceTest {

    /**
     * runStarted is given this action to catch the finished search's broadcast.
     */
    private static final String ACTION = "com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction";

    private ReplacementServer server;
    private SearchServiceRun run;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new XiSearchApi("/search/mobilefull")).start();
        // appSettings turns white pages off and web shops on. XIMobileFull points at the server's
        // /search/mobilefull path, using the query names the assertions read back, such as q,
        // center and index.
        run = new SearchServiceRun("{\"appSettings\":{\"enableWhitePages\":false,\"enableWebShops\":true},\"XIMobileFull\":{\"domain\":\"" + server.baseUrl() + "\",\"path\":\"/search/mobilefull\","
                + "\"parameterNames\":{\"versionParameter\":\"version\",\"indexParameter\":\"index\",\"centerParameter\":\"center\","
                + "\"zoomParameter\":\"zoom\",\"viewPxParameter\":\"viewpx\",\"phaseParameter\":\"phase\",\"adjPxParameter\":\"adjpx\","
                + "\"profileParameter\":\"profile\",\"keyParameter\":\"key\",\"countryParameter\":\"country\",\"queryParameter\":\"q\","
                + "\"pageSizeParameter\":\"pageSize\",\"offsetParameter\":\"offset\",\"relevanceParameter\":\"relevance\","
                + "\"geoAreaParameter\":\"geoArea\",\"autoExpandParameter\":\"autoExpand\",\"headingCodeParameter\":\"heading\","
                + "\"disableRankLogicParameter\":\"norank\"},"
                + "\"parameterValues\":{\"key\":\"k1\",\"profile\":\"mobile\",\"version\":\"3\",\"viewPx\":{\"width\":480,\"height\":800},"
                + "\"adjPx\":{\"top\":0,\"left\":0,\"bottom\":0,\"right\":0}},"
                + "\"xiApiSettings\":{\"minZoomLevel\":3,\"maxZoomLevel\":17,\"numberOfSearchResultsToGet\":25,"
                + "\"phaseIntialValue\":\"first\",\"phaseMoveValue\":\"move\"}}}");
    }

    @After
    public void tearDown() {
        run.destroy();
        server.shutdown();
    }

    @Test
    public void typedWordFindsTheCompaniesAndStoresThemNearestFirst() throws Exception {
        Location here = new Location("test");
        here.setLongitude(18.90);
        here.setLatitude(59.28);
        // The search word marina and the location here must be reflected in the request, and the
        // YP display type must become index=yp.
        PersistingXISearchService.startSearch(RuntimeEnvironment.getApplication(), true, "marina", "", 25, here,
                DisplayType.YP, 10, SearchParameters.SearchPhase.FIRST);

        AtomicReference<Intent> done = new AtomicReference<>();
        run.runStarted(PersistingXISearchService.class, ACTION, done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        long resultId = SearchParameters.getSearchResultId(done.get());
        CoreSearchQueryHelper queryHelper = CoreSearchQueryHelper.getQueryHelper(RuntimeEnvironment.getApplication());
        // The order asserted below, Sandhamn Marina before Saltsjöbadens Båtvarv, is the stored
        // order for this result id.
        List<Company> companies = queryHelper.getCompaniesForSearchResultId(resultId);
        queryHelper.close();
        assertEquals(2, companies.size());
        assertEquals("Sandhamn Marina", companies.get(0).getCompanyInfo());
        assertEquals("Hamnvägen 1", companies.get(0).getStreetName());
        assertEquals("13039 Sandhamn", companies.get(0).getPostcodeAndArea());
        // The stored latitude is a double, so it is compared with a 1e-6 tolerance.
        assertEquals(59.2886, companies.get(0).getLatitude(), 1e-6);
        assertEquals("Saltsjöbadens Båtvarv", companies.get(1).getCompanyInfo());
        ApiRequest request = server.received().get(0);
        assertEquals("marina", request.query("q"));
        // center is longitude, then latitude, joined by a comma; 18.90 is sent as 18.9, without
        // the trailing zero.
        assertEquals("18.9,59.28", request.query("center"));
        assertEquals("yp", request.query("index"));
    }
}
