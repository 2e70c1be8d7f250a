/*
 * Builds a GEO search result in the search database with two places mapped to it. It opens a place
 * cursor through the query helper's prepared query for that result and binds the cursor with
 * LocationResultAdapter. Each row's name and address line are checked, including the fallbacks for
 * a place without a label or postcode. A row click must reach the listener with the place loaded
 * again by its id. The helpers and the cursor are opened inside the test and closed in tearDown.
 */
package com.selvimex.core.android.search.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.generic.model.place.Place;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultEntity;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultMapping;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The result list's place rows (job 5, GEO hits), bound from the stored search result. */
@RunWith(RobolectricTestRunner.class)
public class LocationResultAdapterTest {

    /**
     * The Robolectric application is the context for the database helpers, the adapter and the
     * parent layout.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private CoreSearchDatabaseHelper databaseHelper;
    private CoreSearchQueryHelper queryHelper;
    private Cursor cursor;

    @After
    public void tearDown() {
        // Closed in the reverse of the order they were opened: the cursor, then the query helper,
        // then the database helper.
        cursor.close();
        queryHelper.close();
        databaseHelper.close();
    }

    /**
     * Both places get the same coordinates; only id, label, postcode and area differ, and those
     * are what the rows show.
     */
    private Place place(String id, String label, String postcode, String area) {
        Place place = new Place();
        place.setId(id);
        place.setLabel(label);
        place.setPostcode(postcode);
        place.setArea(area);
        place.setLatitude(59.28);
        place.setLongitude(18.91);
        return place;
    }

    @Test
    public void storedPlacesBecomeRowsAndAClickedRowIsReloadedById() throws Exception {
        databaseHelper = CoreSearchDatabaseHelper.getHelper(context);
        CoreSearchResult result = new CoreSearchResult();
        result.setDisplayType(CoreSearchResult.DisplayType.GEO);
        // The result is stored first, so it has an id before the mappings reference it and before
        // result.getId() builds the query.
        databaseHelper.getCoreSearchResultDao().create(result);
        // The second place has no label and no postcode, so it exercises the row fallbacks.
        for (Place place : new Place[] {place("p1", "Sandhamn", "13039", "Sandhamn"), place("p2", null, null, "Möja")}) {
            databaseHelper.getPlaceDao().create(place);
            databaseHelper.getCoreSearchResultMappingDao().create(new CoreSearchResultMapping(result, place));
        }
        queryHelper = CoreSearchQueryHelper.getQueryHelper(context);
        // The cursor covers only the places mapped to this result's id.
        cursor = databaseHelper.getPlaceDao().getCursor(queryHelper.getPlacePreparedQuery(result.getId()));
        final List<CoreSearchResultEntity> clicked = new ArrayList<>();
        LocationResultAdapter adapter = new LocationResultAdapter(context, 0, 0, cursor, queryHelper, result.getId(),
                databaseHelper, new SearchResultListAdapter.EntityClickListener() {
                    @Override
                    public void onEntityClicked(CoreSearchResultEntity entity) {
                        clicked.add(entity);
                    }
                });
        FrameLayout parent = new FrameLayout(context);

        // One row for each mapped place.
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, parent);
        assertEquals("Sandhamn", text(first, R.id.location_list_row_name));
        // Postcode and area are joined by a space: "13039" and "Sandhamn" give "13039 Sandhamn".
        assertEquals("13039 Sandhamn", text(first, R.id.location_list_row_address_line));
        View second = adapter.getView(1, null, parent);
        // Without a label, the name falls back to the unknown_address string; without a postcode,
        // the address line is the area alone.
        assertEquals(context.getString(R.string.unknown_address),
                text(second, R.id.location_list_row_name));
        assertEquals("Möja", text(second, R.id.location_list_row_address_line));

        // The click reaches the listener exactly once, with the entity whose id is p1.
        first.performClick();
        assertEquals(1, clicked.size());
        assertEquals("p1", clicked.get(0).getId());
    }

    /**
     * Casts the found view to TextView, so an id that is missing from the row throws instead of
     * returning text.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
