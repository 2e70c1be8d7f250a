/*
 * Tests how a parsed XI answer is stored in the search database. Each case parses JSON with
 * XIApiParserMobileFullModel, stores it with doSynchronousCreate and reads back the result row,
 * its places or its search log by the returned id. The cases cover which index section decides the
 * display type and that an answer with no hits stores nothing.
 */
package com.selvimex.core.android.searchapi.xi;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selvimex.core.android.searchapi.generic.model.place.Place;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** Rules of storing an XI answer: which index section becomes the result, and when nothing is stored. */
@RunWith(RobolectricTestRunner.class)
public class XISearchResultPersistorTest {

    /**
     * One place at longitude 18.91 and latitude 59.29; mapPoint coordinates are longitude first.
     */
    private static final String FEATURE = "{\"id\":\"g-1\",\"name\":\"Sandhamn\",\"mapPoint\":{\"coordinates\":[18.91,59.29]},"
            + "\"address\":{\"label\":\"Sandhamn\",\"postcode\":\"13039\",\"area\":\"Värmdö\"}}";

    /**
     * Returns the id of the stored result, or 0 when nothing was stored.
     */
    private static long store(String json) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        XISearchResultPersistor persistor = new XISearchResultPersistor(context, CoreSearchDatabaseHelper.getHelper(context));
        return persistor.doSynchronousCreate(new XIApiParserMobileFullModel().parse(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void geoHitsWinOverPersonAndCompanyHits() throws Exception {
        // The answer names the geo index and has 1 geo hit, 3 person hits and 5 company hits; the
        // result is expected to show as GEO with the one geo place.
        long id = store("{\"apiMetaData\":{\"searchWord\":\"sandhamn\"},\"displ\":{\"index\":\"geo\"},\"search\":{"
                + "\"geo\":{\"type\":\"geo\",\"totalHits\":1,\"hits\":1,\"features\":[" + FEATURE + "]},"
                + "\"wp\":{\"type\":\"wp\",\"totalHits\":3,\"hits\":3,\"features\":[]},"
                + "\"yp\":{\"type\":\"yp\",\"totalHits\":5,\"hits\":5,\"features\":[]}}}");

        CoreSearchDatabaseHelper helper = CoreSearchDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        CoreSearchResult result = helper.getCoreSearchResultDao().queryForId(id);
        assertEquals(CoreSearchResult.DisplayType.GEO, result.getDisplayType());
        CoreSearchQueryHelper queryHelper = CoreSearchQueryHelper.getQueryHelper(RuntimeEnvironment.getApplication());
        List<Place> places = queryHelper.getPlacesForSearchResultId(id);
        // The helpers are closed before the assertions, so a failing assertion does not leave them
        // open.
        queryHelper.close();
        helper.close();
        assertEquals(1, places.size());
        assertEquals(59.29, places.get(0).getLatitude(), 1e-9);
    }

    @Test
    public void aCompanyAnswerWithPersonHitsTooIsStoredWithItsSearchLog() throws Exception {
        // With company and person hits and the display index set to yp, the result is stored as
        // YP.
        long id = store("{\"apiMetaData\":{\"searchWord\":\"sandhamn\"},\"displ\":{\"index\":\"yp\"},\"search\":{"
                + "\"wp\":{\"type\":\"wp\",\"totalHits\":3,\"hits\":3,\"features\":[]},"
                + "\"yp\":{\"type\":\"yp\",\"totalHits\":5,\"hits\":5,\"features\":[]}}}");

        CoreSearchDatabaseHelper helper = CoreSearchDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        assertEquals(CoreSearchResult.DisplayType.YP, helper.getCoreSearchResultDao().queryForId(id).getDisplayType());
        CoreSearchQueryHelper queryHelper = CoreSearchQueryHelper.getQueryHelper(RuntimeEnvironment.getApplication());
        int loggedHits = queryHelper.getCoreSearchLogDataFromSearchId(id).getTotalHits();
        queryHelper.close();
        helper.close();
        // The log keeps the company section's 5 hits, not the person section's 3 or their sum of
        // 8.
        assertEquals(5, loggedHits);
    }

    @Test
    public void anAnswerWithoutHitsStoresNothing() throws Exception {
        // A section with zero hits and no features is expected to store nothing and return id 0.
        long id = store("{\"apiMetaData\":{\"searchWord\":\"x\"},\"displ\":{\"index\":\"yp\"},\"search\":{"
                + "\"yp\":{\"type\":\"yp\",\"totalHits\":0,\"hits\":0,\"features\":[]}}}");

        assertEquals(0, id);
    }
}
