/*
 * Runs the review and person-detail services against a local replacement server and checks what
 * they hand back. setUp starts one server that answers both APIs and builds a SearchServiceRun
 * from a settings document that points both endpoints at it. tearDown destroys the run before
 * shutting the server down. Each service test starts its job through the service's own static
 * starter, lets runStarted execute it, and reads the finished broadcast from an AtomicReference.
 * Two tests instead build a URL directly from a Settings object parsed with Jackson, with no
 * service run.
 */
package com.selvimex.core.android.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selvimex.core.android.detail.fragment.partnerads.GavekortAd;
import com.selvimex.core.android.searchapi.partnerapi3.PersonModelGUIWrapper;
import com.selvimex.core.android.searchapi.partnerapi3.url.parser.URLParserPerson;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.searchapi.review.wrapper.ReviewResponseGuiWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.PartnerPersonApi;
import server.ReplacementServer;
import server.ReviewApi;

/** Jobs behind the detail pages: a company's reviews, and a person's details from the partner API. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAndPersonDetailServicesTest {

    /**
     * JSON fragment shared by both API settings: parameterNames maps each setting to the query
     * name that is sent, and parameterValues gives fixed values. selvimexId is the query name that
     * PartnerPersonApi is also given.
     */
    private static final String NAMES = "\"parameterNames\":{\"country\":\"country\",\"key\":\"key\",\"profile\":\"profile\","
            + "\"version\":\"version\",\"selvimexId\":\"selvimexId\"},"
            + "\"parameterValues\":{\"country\":\"se\",\"key\":\"k1\",\"profile\":\"mobile\",\"version\":\"3\"}";

    private ReplacementServer server;
    private SearchServiceRun run;

    @Before
    public void setUp() throws Exception {
        // The same selvimexId query name goes to PartnerPersonApi and into NAMES, so the person id
        // the service sends arrives under the name the stub was configured with.
        server = new ReplacementServer(new ReviewApi("/reviews"), new PartnerPersonApi("/person", "selvimexId")).start();
        run = new SearchServiceRun("{\"review\":{\"domain\":\"" + server.baseUrl() + "\",\"path\":\"/reviews\"," + NAMES + "},"
                + "\"partnerApiPersonSearchMobileBasic\":{\"domain\":\"" + server.baseUrl() + "\",\"path\":\"/person\"," + NAMES + "}}");
    }

    @After
    public void tearDown() {
        run.destroy();
        server.shutdown();
    }

    @Test
    public void companyReviewsComeWithTheirAverageRatingAndCompanyResponse() throws Exception {
        ReviewService.startReviewSearch("101", RuntimeEnvironment.getApplication());

        AtomicReference<Intent> done = new AtomicReference<>();
        // runStarted returns the service instance, so the parsed result can be read from it after
        // the job; the broadcast is caught under the class's canonical name.
        ReviewService service = run.runStarted(ReviewService.class, ReviewService.class.getCanonicalName(), done);

        ReviewResponseGuiWrapper reviews = service.getGuiWrapper();
        assertEquals(4.0f, reviews.getAverageRating(), 0.001f);
        assertEquals("Sandhamn Marina", reviews.getCompanyName());
        assertEquals(2, reviews.getReviews().size());
        assertEquals("Welcome back!", reviews.getReviews().get(0).getCompanyResponseText());
        // The second review is expected to have no company response, so a missing response stays
        // null rather than becoming empty text.
        assertNull(reviews.getReviews().get(1).getCompanyResponseText());
    }

    @Test
    public void personDetailsAreLookedUpById() throws Exception {
        PersonInfoSearchService.startPersonInfoSearch("p-201", RuntimeEnvironment.getApplication());

        AtomicReference<Intent> done = new AtomicReference<>();
        PersonInfoSearchService service = run.runStarted(PersonInfoSearchService.class,
                PersonInfoSearchService.class.getCanonicalName(), done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        PersonModelGUIWrapper person = service.getPersonModel();
        assertEquals("Anna Lind", person.getName());
        assertEquals("Harbour master", person.getPersonTitle());
        assertEquals("070-123 45 67", person.getPrimaryTelephoneNumberFromFeature());
        // The id given to startPersonInfoSearch must travel unchanged as the selvimexId query
        // parameter of the first recorded request.
        assertEquals("p-201", server.received().get(0).query("selvimexId"));
    }

    @Test
    public void anUnknownPersonIsReportedAsNoHits() {
        PersonInfoSearchService.startPersonInfoSearch("p-999", RuntimeEnvironment.getApplication());

        AtomicReference<Intent> done = new AtomicReference<>();
        run.runStarted(PersonInfoSearchService.class, PersonInfoSearchService.class.getCanonicalName(), done);

        // An id the server has no person for must end in a no-hits broadcast rather than a
        // success; the returned service instance is not needed here.
        assertTrue(SearchStateExtras.hasNoHitsError(done.get()));
    }

    @Test
    public void aPersonSearchWithAPageSizeButNoStartAsksForTheFirstPage() throws Exception {
        // Reuses NAMES but swaps the selvimexId mapping for searchWord, fromParameter and
        // toParameter, which name the query keys what, from and to.
        Settings settings = new ObjectMapper().readValue("{\"partnerApiPersonSearchMobileBasic\":{\"domain\":\""
                + server.baseUrl() + "\",\"path\":\"/person\"," + NAMES.replace("\"selvimexId\":\"selvimexId\"",
                "\"searchWord\":\"what\",\"fromParameter\":\"from\",\"toParameter\":\"to\"") + "}}", Settings.class);

        // Only a count of 25 is passed and the other optional arguments are null; the assertions
        // expect to=25 and what=Lind under the renamed keys.
        String url = new URLParserPerson(settings, "se").getURL("se", "Lind", null, null, 25, null, null);

        assertTrue(url, url.contains("to=25"));
        assertTrue(url, url.contains("what=Lind"));
    }

    @Test
    public void aPersonsGavekortAdLinksThroughTheProxyWithTheGavekortPartnerId() throws Exception {
        PersonInfoSearchService.startPersonInfoSearch("p-201", RuntimeEnvironment.getApplication());
        AtomicReference<Intent> done = new AtomicReference<>();
        PersonInfoSearchService service = run.runStarted(PersonInfoSearchService.class,
                PersonInfoSearchService.class.getCanonicalName(), done);
        // The ad settings hold the emediate wrapper URL with its parameter names, and gavekort
        // settings with viaProxy on, so the gavekort link is expected inside the wrapper's EASLink
        // parameter.
        Settings settings = new ObjectMapper().readValue("{\"partnerAdsSettings\":{\"emediateUrlSettings\":{"
                + "\"baseUrl\":\"http://127.0.0.1:8089\",\"path\":\"/eas\",\"emediateUrlParameterNames\":{"
                + "\"easLinkParameter\":\"EASLink\",\"cuParameterName\":\"cu\",\"encodingParameterName\":\"enc\","
                + "\"tyParameterName\":\"ty\"},\"emediateUrlParameterValues\":{\"encodingParameterValue\":\"utf8\","
                + "\"tyParameterValue\":\"click\"}},\"gavekortSettings\":{\"enabled\":true,\"viaProxy\":true,"
                + "\"baseUrl\":\"http://127.0.0.1:8089\",\"path\":\"/gavekort\",\"proxyPartnerIdValue\":\"gk-proxy\","
                + "\"gavekortParameterNames\":{\"customerName\":\"name\",\"customerAddress1\":\"address\","
                + "\"customerCity\":\"city\",\"customerZip\":\"zip\",\"customerPhone\":\"phone\",\"partnerId\":\"pid\"}}}}",
                Settings.class);

        String url = new GavekortAd(RuntimeEnvironment.getApplication(), "Gift card", "", service.getPersonModel(),
                settings, "partner-1").getAdUrl();

        // Traced with these settings: the URL begins with the emediate base and path, carries the
        // proxy partner id gk-proxy as cu followed by ';', embeds the gavekort base and path as
        // EASLink, and percent-encodes the person's name, so the space becomes %20.
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/eas?"));
        assertTrue(url, url.contains("cu=gk-proxy;"));
        assertTrue(url, url.contains("EASLink=http://127.0.0.1:8089/gavekort?"));
        assertTrue(url, url.contains("name=Anna%20Lind"));
    }
}
