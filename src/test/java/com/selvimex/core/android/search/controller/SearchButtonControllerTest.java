/*
 * Installs the services the map screen uses, builds MapActivity through Robolectric's lifecycle,
 * then sends state broadcasts for a route action and a geocoding action. The main looper is idled
 * after each batch so the receivers have run before visibility is read. The progress bar's
 * visibility is checked at the start, after a mixed run of states, and after the last running
 * action changes.
 */
package com.selvimex.core.android.search.controller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.core.resources.R;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.logging.tns.service.TNSSessionService;
import com.selvimex.core.android.map.MapActivity;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.search.service.ReverseGeocodingService;
import com.selvimex.core.android.search.service.ReviewService;
import com.selvimex.core.android.search.service.RouteSearchService;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.search.service.StreetViewLookupService;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search button of the library's map screen (its manifest entry, as Android starts it) shows progress while any
 * search service reports a running search, counting two services apart, and hides it when the last one has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchButtonControllerTest {

    @Test
    public void progressFollowsRunningSearches() {
        // The services are installed before the activity is built, so they are in place when it
        // starts; they are destroyed at the end of the test.
        BoundServices services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class,
                LocationService.class, RouteSearchService.class, SuggestSearchService.class, ReverseGeocodingService.class,
                StreetViewLookupService.class, ReviewService.class, TNSSessionService.class);
        // setup() takes the activity through create, start and resume, and the idle then runs what
        // was posted to the main looper.
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View progress = activity.findViewById(R.id.main_search_button_progress_bar);
        assertEquals(View.GONE, progress.getVisibility());

        activity.sendBroadcast(state("com.selvimex.core.android.search.ROUTE_SEARCH", 0));
        activity.sendBroadcast(state("com.selvimex.core.android.search.GEOCODING_SEARCH", 0));
        // After these three broadcasts the route action's latest state is 2 but the geocoding
        // action's is still 0, and the progress stays visible, so the states are kept per action
        // and not as a single value.
        activity.sendBroadcast(state("com.selvimex.core.android.search.ROUTE_SEARCH", 2));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, progress.getVisibility());

        // With geocoding now at 1 and route at 2, no action's latest state is 0, and the progress
        // hides.
        activity.sendBroadcast(state("com.selvimex.core.android.search.GEOCODING_SEARCH", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, progress.getVisibility());
        services.destroy();
    }

    /**
     * SearchStateExtras stores the state in the intent under its own extra key.
     */
    private static Intent state(String action, int searchState) {
        Intent intent = new Intent(action);
        SearchStateExtras.setSearchState(intent, searchState);
        return intent;
    }
}
