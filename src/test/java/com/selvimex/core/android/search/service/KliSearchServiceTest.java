/*
 * Runs the persisting KLI service for one company and OTF id against a replacement server. It then
 * checks the stored headings both through the query helper and by a raw SQL read of the kli_entry
 * table. settings builds the mobile backend document that setUp hands to SearchServiceRun.
 */
package com.selvimex.core.android.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.selvimex.core.android.search.service.mobilebackend.PersistingKliSearchService;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchQueryHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.KliApi;
import server.ReplacementServer;

/** Job: the KLI index of a company (its headings and records), stored for the KLI result list. */
@RunWith(RobolectricTestRunner.class)
public class KliSearchServiceTest {

    private ReplacementServer server;
    private SearchServiceRun run;

    @Before
    public void setUp() throws Exception {
        // The id and otf query names given to KliApi match selvimexIDParameter and otfIDParameter
        // in the settings.
        server = new ReplacementServer(new KliApi("/kli", "id", "otf")).start();
        run = new SearchServiceRun(settings(server.baseUrl()));
    }

    /** The settings document: the mobile backend's KLI API; base is the replacement server. */
    public static String settings(String base) {
        // Only country, key and profile get fixed values; the company and OTF ids are filled in
        // per request from the launch arguments, as the otf assertion shows.
        return "{\"mobileBackendSettings\":{\"domain\":\"" + base + "\","
                + "\"kliApiSettings\":{\"path\":\"/kli\",\"parameterNames\":{\"countryParameter\":\"country\","
                + "\"keyParameter\":\"key\",\"profileParameter\":\"profile\",\"selvimexIDParameter\":\"id\",\"otfIDParameter\":\"otf\"},"
                + "\"parameterValues\":{\"countryParameter\":\"se\",\"keyParameter\":\"k1\",\"profileParameter\":\"mobile\"}}}}";
    }

    @After
    public void tearDown() {
        run.destroy();
        server.shutdown();
    }

    @Test
    public void kliHeadingOfACompanyIsStoredWithItsEntries() throws Exception {
        // The third argument is the OTF id. It is asserted below as the otf query value 11, and
        // together with the company id it finds the stored rows.
        PersistingKliSearchService.launch(RuntimeEnvironment.getApplication(), "101", 11);

        AtomicReference<Intent> done = new AtomicReference<>();
        run.runStarted(PersistingKliSearchService.class, PersistingKliSearchService.class.getName(), done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        InfopageSearchQueryHelper queryHelper = new InfopageSearchQueryHelper(RuntimeEnvironment.getApplication());
        assertTrue(queryHelper.doesKliDetailsForSelvimexIdAndOtfIdExistInInfopageDB("101", 11));
        InfopageSearchDatabaseHelper helper = InfopageSearchDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        // Ordering by _id makes the first row deterministic; both ids are bound as strings.
        Cursor entries = helper.getReadableDatabase().rawQuery(
                "SELECT target_label FROM kli_entry WHERE selvimex_id = ? AND otf_id = ? ORDER BY _id", new String[] {"101", "11"});
        assertEquals(2, entries.getCount());
        entries.moveToFirst();
        assertEquals("Guest berths, south quay", entries.getString(0));
        // The cursor is closed before the helper it came from.
        entries.close();
        helper.close();
        assertEquals("11", server.received().get(0).query("otf"));
    }
}
