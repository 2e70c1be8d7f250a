/*
 * Robolectric tests that resuming MapActivity runs a chain of database cleanups over stored
 * searches. Each test stores two searches through the real persistor, resumes the screen, and
 * polls the row count while idling the main looper, since each background cleanup starts the next
 * on the main thread. Without a detail page on the back stack, one search is left. With a
 * COMPANY_DETAIL_FRAGMENT entry on the back stack, the count stays where it was.
 */
package com.selvimex.core.android.orm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.logging.tns.service.TNSSessionService;
import com.selvimex.core.android.map.MapActivity;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.search.service.ReverseGeocodingService;
import com.selvimex.core.android.search.service.ReviewService;
import com.selvimex.core.android.search.service.RouteSearchService;
import com.selvimex.core.android.search.service.StreetViewLookupService;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.xi.XIApiParserMobileFullModel;
import com.selvimex.core.android.searchapi.xi.XISearchResultPersistor;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

/**
 * Old search databases are cleared one after another as the library's map screen (started as Android starts it from its
 * manifest entry) resumes, unless a page on its back stack still needs them.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseCleanupControllerTest {

    /**
     * Installed before each test and destroyed after it, like the services of the map screen
     * tests.
     */
    private BoundServices services;

    @Before
    public void setUp() {
        // Installed before the activity is built in each test.
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class,
                LocationService.class, RouteSearchService.class, SuggestSearchService.class, ReverseGeocodingService.class,
                StreetViewLookupService.class, ReviewService.class, TNSSessionService.class);
    }

    @After
    public void tearDown() {
        services.destroy();
    }

    private static void storeSearch(Context context, String word) throws Exception {
        // A minimal mobile-full answer with one geo feature named after word. The word goes into
        // the JSON unescaped, so it must not contain quotes.
        String json = "{\"apiMetaData\":{\"searchWord\":\"" + word + "\"},\"displ\":{\"index\":\"geo\"},\"search\":{"
                + "\"geo\":{\"type\":\"geo\",\"totalHits\":1,\"hits\":1,\"features\":[{\"id\":\"" + word
                + "\",\"name\":\"" + word + "\",\"mapPoint\":{\"coordinates\":[18.9,59.3]},\"address\":{\"label\":\"" + word + "\"}}]}}}";
        // Parsed and stored synchronously, so the row exists when this returns.
        new XISearchResultPersistor(context, CoreSearchDatabaseHelper.getHelper(context))
                .doSynchronousCreate(new XIApiParserMobileFullModel().parse(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static long storedSearches() throws Exception {
        // Counts the rows of the core search result table.
        return CoreSearchDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getCoreSearchResultDao().countOf();
    }

    /** Stores two searches, then resumes the screen and waits for the cleanups; answers the counts before and after. */
    private static long[] resumeAndWait(ActivityController<MapActivity> screen) throws Exception {
        storeSearch(RuntimeEnvironment.getApplication(), "sandhamn");
        storeSearch(RuntimeEnvironment.getApplication(), "grinda");
        // Counted before resuming, so the assertions can compare before and after.
        long before = storedSearches();
        screen.resume();
        // The cleanups run as background tasks; each one's completion starts the next on the main thread.
        for (int i = 0; i < 300 && storedSearches() > 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Answers {before, after}.
        return new long[] {before, storedSearches()};
    }

    @Test
    public void behindTheMapTheHafasCleanupHandsOnToTheSearchCleanupWhichKeepsTheLastSearch() throws Exception {
        // create and start without resume, so the resume inside resumeAndWait is the first one.
        ActivityController<MapActivity> screen = Robolectric.buildActivity(MapActivity.class).create().start();
        shadowOf(Looper.getMainLooper()).idle();
        // Two searches were stored, and the cleanup keeps the last.
        assertEquals(1, resumeAndWait(screen)[1]);
    }

    @Test
    public void aDetailPageOnTheBackStackStopsTheChainBeforeAnythingIsCleared() throws Exception {
        // setup already resumes the screen, so it is paused next to make the later resume a fresh
        // one.
        ActivityController<MapActivity> screen = Robolectric.buildActivity(MapActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause();
        // the entry the search side's company page puts on the back stack
        MapActivity activity = screen.get();
        // The tag doubles as the back-stack entry name.
        activity.commitWithBackStack(activity.getSupportFragmentManager().beginTransaction()
                .add(new Fragment(), "COMPANY_DETAIL_FRAGMENT"), "COMPANY_DETAIL_FRAGMENT");
        // The transaction runs now, so the entry is on the back stack before the resume.
        activity.getSupportFragmentManager().executePendingTransactions();
        long[] counts = resumeAndWait(screen);
        // Equal counts before and after mean the chain stopped before clearing anything.
        assertEquals(counts[0], counts[1]);
    }
}
