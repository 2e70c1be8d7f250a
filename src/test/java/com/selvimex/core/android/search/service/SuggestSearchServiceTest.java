/*
 * Tests that the suggestion service sends a typed word to the suggestion API named in the settings
 * document and returns the matches it gets back. The test starts the service, waits for its final
 * broadcast through SearchServiceRun, then checks the parsed items and the query of the request
 * the server received.
 */
package com.selvimex.core.android.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvimex.core.android.searchapi.suggest.model.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiRequest;
import server.ReplacementServer;
import server.SuggestApi;

/** Job: suggestions while typing, from the suggestion API named by the settings document. */
@RunWith(RobolectricTestRunner.class)
public class SuggestSearchServiceTest {

    private ReplacementServer server;
    private SearchServiceRun run;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new SuggestApi("/suggest", "q")).start();
        // The search word goes out under "q", the same name the replacement server was built to
        // read. The expected country value "nautical" does not appear in this settings document.
        run = new SearchServiceRun("{\"suggestionSettings\":{\"domain\":\"" + server.baseUrl() + "\",\"path\":\"/suggest\","
                + "\"type\":\"mixed\",\"count\":3,\"suggestedLength\":8,"
                + "\"parameterNames\":{\"country\":\"country\",\"key\":\"key\",\"profile\":\"profile\",\"version\":\"version\",\"searchWord\":\"q\"},"
                + "\"parameterValues\":{\"key\":\"k1\",\"profile\":\"mobile\",\"version\":\"2\"}}}");
    }

    @After
    public void tearDown() {
        run.destroy();
        server.shutdown();
    }

    @Test
    public void typedWordGivesTheMatchingSuggestionsOfTheSuggestionApi() {
        SuggestSearchService.startSearch(RuntimeEnvironment.getApplication(), "sand");

        AtomicReference<Intent> done = new AtomicReference<>();
        SuggestSearchService service = run.runStarted(SuggestSearchService.class,
                "com.selvimex.core.android.search.service.SuggestSearchService.SUGGEST_SEARCH", done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        Item[] items = service.getResponse().getItems();
        // Three suggestions are asked for, but the server has only two matches for "sand".
        assertEquals(2, items.length);
        assertEquals("Sandhamn", items[0].getItemFull());
        assertEquals("Sandhamn marina", items[1].getItemFull());
        // An item carries both a full text and a shorter form, and the two can differ.
        assertEquals("Sandhamn", items[1].getItemShort());
        ApiRequest request = server.received().get(0);
        assertEquals("nautical", request.query("country"));
        // The configured count of 3 is sent as the "count" parameter.
        assertEquals("3", request.query("count"));
    }
}
