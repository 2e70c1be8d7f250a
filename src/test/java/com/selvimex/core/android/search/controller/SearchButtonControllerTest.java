package com.selvimex.core.android.search.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.core.resources.AppResources;
import com.selvimex.core.android.search.service.SearchStateExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: the main search button shows progress while any search service reports a running search,
 * counting two services apart, and hides it when the last one has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchButtonControllerTest {

    @Test
    public void progressFollowsRunningSearches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchButtonController controller = new SearchButtonController(activity);
        controller.onCreate(null);
        controller.onResume();
        View progress = controller.getContentView().findViewById(AppResources.Ids.main_search_button_progress_bar);
        assertEquals(View.GONE, progress.getVisibility());

        activity.sendBroadcast(state("com.selvimex.core.android.search.ROUTE_SEARCH", 0));
        activity.sendBroadcast(state("com.selvimex.core.android.search.GEOCODING_SEARCH", 0));
        activity.sendBroadcast(state("com.selvimex.core.android.search.ROUTE_SEARCH", 2));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, progress.getVisibility());

        activity.sendBroadcast(state("com.selvimex.core.android.search.GEOCODING_SEARCH", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, progress.getVisibility());
        controller.onPause();
    }

    private static Intent state(String action, int searchState) {
        Intent intent = new Intent(action);
        SearchStateExtras.setSearchState(intent, searchState);
        return intent;
    }
}
