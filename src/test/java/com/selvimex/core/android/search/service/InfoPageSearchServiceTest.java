/*
 * Runs the persisting infopage service once against a replacement server and checks the company
 * detail it stored, read back through InfopageSearchQueryHelper. setUp points the mobile backend
 * domain at the server and names the infopage query parameters. tearDown ends the run before
 * stopping the server.
 */
package com.selvimex.core.android.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvimex.core.android.search.service.mobilebackend.PersistingInfoPageSearchService;
import com.selvimex.core.android.searchapi.generic.model.detail.CompanyDetail;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeDaySpan;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchQueryHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.InfopageApi;
import server.ReplacementServer;

/** Job: a company's infopage, fetched for its detail page and stored in mb_infopage.db. */
@RunWith(RobolectricTestRunner.class)
public class InfoPageSearchServiceTest {

    private ReplacementServer server;
    private SearchServiceRun run;

    @Before
    public void setUp() throws Exception {
        // The id query name passed to InfopageApi matches selvimexIDParameter in the settings, so
        // the company id arrives under the name the server was given.
        server = new ReplacementServer(new InfopageApi("/infopage", "id")).start();
        // parameterValues has no countryParameter entry, yet the request checked below carries
        // country=nautical, so that value does not come from these settings.
        run = new SearchServiceRun("{\"mobileBackendSettings\":{\"domain\":\"" + server.baseUrl() + "\","
                + "\"infopageApiSettings\":{\"path\":\"/infopage\",\"parameterNames\":{\"countryParameter\":\"country\","
                + "\"keyParameter\":\"key\",\"profileParameter\":\"profile\",\"selvimexIDParameter\":\"id\"},"
                + "\"parameterValues\":{\"keyParameter\":\"k1\",\"profileParameter\":\"mobile\"}}}}");
    }

    @After
    public void tearDown() {
        run.destroy();
        server.shutdown();
    }

    @Test
    public void companyInfopageIsStoredWithItsOpeningHoursAndEmail() throws Exception {
        PersistingInfoPageSearchService.launch("101", RuntimeEnvironment.getApplication());

        AtomicReference<Intent> done = new AtomicReference<>();
        // The broadcast action is the service's plain class name.
        run.runStarted(PersistingInfoPageSearchService.class, PersistingInfoPageSearchService.class.getName(), done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        // The query helper opens the infopage database from the application context and reads rows
        // by the company id used to launch the job.
        InfopageSearchQueryHelper queryHelper = new InfopageSearchQueryHelper(RuntimeEnvironment.getApplication());
        CompanyDetail detail = queryHelper.getCompanyDetailBySelvimexID("101");
        assertEquals("Sandhamn Marina", detail.getName());
        List<ProductAttributeDaySpan> hours = queryHelper.getCompanyDayspanProductAttributeBySelvimexId("101");
        // Exactly one opening-hours span is expected: Mon-Fri, with 08:00 and 20:00 in its first
        // start and end fields.
        assertEquals(1, hours.size());
        assertEquals("Mon-Fri", hours.get(0).getDayLabel());
        assertEquals("08:00", hours.get(0).getStartTime1());
        assertEquals("20:00", hours.get(0).getEndTime1());
        assertEquals("info@sandhamnmarina.example",
                queryHelper.getCompanyEmailProductAttributesBySelvimexID("101").get(0).getEmail());
        assertEquals(1, queryHelper.getCompanyPhonenumbersBySelvimexId("101").size());
        assertEquals("nautical", server.received().get(0).query("country"));
    }
}
