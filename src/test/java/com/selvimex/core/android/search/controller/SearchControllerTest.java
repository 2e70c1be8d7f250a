/*
 * Starts the chart screen with the suggestion service installed, opens the search from the side
 * menu and types keywords into the search box through type(). "#help" must start
 * FullscreenWebviewActivity with the help address and must not start PersistingXISearchService.
 * xiSearches() checks that by counting that service's start intents before and after. "#devoff"
 * must switch the developer settings off; the test switches them on first so that the change can
 * be seen.
 */
package com.selvimex.core.android.search.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.core.nautical.R;
import com.core.nautical.testing.ChartScreen;
import com.selvimex.core.android.activity.FullscreenWebviewActivity;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;
import com.selvimex.core.android.search.service.PersistingXISearchService;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chart screen's search (its SearchController) reads the settings document's keywords typed into the search box: a
 * keyword with a page opens the page instead of searching; the developer keyword hides the developer settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchControllerTest {

    private ChartScreen chart;
    private BoundServices suggestions;

    @After
    public void tearDown() {
        // Both the chart's own services and the separately installed suggestion service are
        // destroyed.
        chart.services.destroy();
        suggestions.destroy();
    }

    /**
     * Sets the phrase, sends the IME search action as the keyboard would, then idles the chart so
     * the result can be checked straight after.
     */
    private void type(String phrase) {
        EditText box = chart.activity.findViewById(R.id.search_fragment_search_text_box);
        box.setText(phrase);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        chart.idle();
    }

    @Test
    public void keywordsTypedIntoTheSearchBoxOpenTheirPageOrHideTheDeveloperSettings() {
        suggestions = BoundServices.install(SuggestSearchService.class);
        chart = ChartScreen.start();
        chart.openMenuRow(R.string.search_side_menu);
        // Clearing the started activities drops those already started while the menu opened, so
        // the next one read is the keyword's page.
        shadowOf(chart.activity).clearNextStartedActivities();
        // The count before typing; an equal count afterwards means the keyword started no search.
        int searches = xiSearches();

        type("#help");
        BoundServices.await(() -> shadowOf(chart.activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(chart.activity).getNextStartedActivity();
        assertEquals(FullscreenWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/help",
                page.getStringExtra("com.selvimex.core.android.activity.FullscreenWebviewActivity.WEBVIEW_INTENT_URL_KEY"));
        assertEquals(searches, xiSearches());

        DeveloperSettings developer = new DeveloperSettings(chart.activity);
        // Switched on first, so a later false can only come from the keyword.
        developer.setDeveloperSettingsVisible(true);
        type("#devoff");
        BoundServices.await(() -> !developer.isDeveloperSettingsVisible());
    }

    private int xiSearches() {
        int count = 0;
        // Counts every started-service intent, across the whole application, whose component is
        // PersistingXISearchService.
        for (Intent started : shadowOf(chart.activity.getApplication()).getAllStartedServices()) {
            if (PersistingXISearchService.class.getName().equals(started.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }
}
