/*
 * Tests the offer ad service in two ways. One test runs a single company's request and reads the
 * stored offers back through CoreSearchQueryHelper. The other drives the service by hand to check
 * how its queue treats repeated and new starts. The first test goes through SearchServiceRun with
 * settings that point the offer API at the replacement server. The second uses Robolectric's
 * ServiceController and the start intents recorded by the shadow application.
 */
package com.selvimex.core.android.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAd;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.OfferAdApi;
import server.ReplacementServer;

/** Job: the offers shown in a webshop company's result row, fetched and stored per company. */
@RunWith(RobolectricTestRunner.class)
public class OfferAdSearchServiceTest {

    private ReplacementServer server;
    private SearchServiceRun run;

    @Before
    public void setUp() throws Exception {
        // The id query name handed to OfferAdApi matches selvimexIDParameterName in the settings.
        server = new ReplacementServer(new OfferAdApi("/offers", "id")).start();
        run = new SearchServiceRun("{\"mobileAdSettings\":{\"offerAdSettings\":{\"enabled\":true,\"domain\":\""
                + server.baseUrl() + "\",\"path\":\"/offers\",\"parameterNames\":{\"versionParameterName\":\"v\","
                + "\"keyParameterName\":\"key\",\"profileParameterName\":\"profile\",\"countryParameterName\":\"country\","
                + "\"selvimexIDParameterName\":\"id\",\"otfIDParameterName\":\"otf\"},\"parameterValues\":{"
                + "\"versionParameterValue\":\"1\",\"keyParameterValue\":\"k1\",\"profileParameterValue\":\"mobile\","
                + "\"countryParameterValue\":\"se\",\"otfIDParameterValue\":\"all\"}}}}");
    }

    @After
    public void tearDown() {
        run.destroy();
        server.shutdown();
    }

    @Test
    public void offersOfACompanyAreStoredWithTheirPrices() throws Exception {
        Company company = new Company();
        company.setId("101");
        // Only the id is set on the company; it is what both the request and the stored offers are
        // matched by.
        OfferAdSearchService.startForCompany(RuntimeEnvironment.getApplication(), company, 0);

        AtomicReference<Intent> done = new AtomicReference<>();
        run.runStarted(OfferAdSearchService.class, "com.selvimex.core.android.search.service.OfferAdSearchServiceAction", done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        CoreSearchQueryHelper queryHelper = CoreSearchQueryHelper.getQueryHelper(RuntimeEnvironment.getApplication());
        List<OfferAd> offers = queryHelper.getOfferAdsBySelvimexID("101");
        queryHelper.close();
        assertEquals(2, offers.size());
        assertEquals("Mooring line 12 mm", offers.get(0).getName());
        // The prices are floats, so they are compared with a tolerance.
        assertEquals(249.0f, offers.get(0).getOrdinaryPrice(), 0.001f);
        assertEquals(199.0f, offers.get(0).getDiscountPrice(), 0.001f);
        assertEquals("/img/line-small.png", offers.get(0).getImageUrl());
    }

    /**
     * The service's queue: a start that repeats the company of the running request is dropped (its
     * broadcast action is its start action, so it still matches once the running intent is broadcast),
     * while another company's start waits its turn.
     */
    @Test
    public void aRepeatedStartDuringTheRequestIsDroppedAndAnotherCompanyWaitsItsTurn() {
        Application app = RuntimeEnvironment.getApplication();
        // These three starts, two for 101 and then one for 106, are only recorded by the shadow
        // application at this point; none runs until it is fed to the controller below.
        OfferAdSearchService.startForCompany(app, company("101"), 0);
        OfferAdSearchService.startForCompany(app, company("101"), 0);
        OfferAdSearchService.startForCompany(app, company("106"), 1);
        ServiceController<OfferAdSearchService> service = null;
        // Feeds the three recorded starts, in order, to one service instance created from the
        // first, with startIds 1 to 3.
        for (int startId = 1; startId <= 3; startId++) {
            Intent start = shadowOf(app).getNextStartedService();
            while (!OfferAdSearchService.class.getName().equals(start.getComponent().getClassName())) {
                start = shadowOf(app).getNextStartedService(); // the helper services' binds are recorded too
            }
            service = service == null ? Robolectric.buildService(OfferAdSearchService.class, start).create() : service;
            // Calling startCommand with flags 0 and rising startIds delivers each intent to the
            // already running service, as repeated startService calls would.
            service.withIntent(start).startCommand(0, startId);
        }
        OfferAdSearchService running = service.get();
        // The request runs asynchronously, so the test waits until exactly two requests have
        // arrived and the service is no longer requesting; the ids below then show their order.
        BoundServices.await(() -> server.received().size() == 2 && !running.isRequesting());

        assertEquals("101", server.received().get(0).query("id"));
        assertEquals("106", server.received().get(1).query("id"));
        // This service was built by hand rather than by SearchServiceRun, so it is destroyed here.
        service.destroy();
    }

    private static Company company(String id) {
        Company company = new Company();
        company.setId(id);
        return company;
    }
}
