package com.selvimex.core.android.search.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selvimex.core.android.activity.FullscreenWebviewActivity;
import com.selvimex.core.android.emma.EmmaPreferences;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.search.service.PersistingXISearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Job: a phrase typed into the search box (the START_SEARCH broadcast of the search screen) becomes an
 * XI search, unless it is a developer keyword or a keyword that opens a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchControllerTest {

    private BoundServices services;
    private SearchController controller;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new EmmaPreferences(app).saveAppVersion();
        try (FileOutputStream out = app.openFileOutput("settings.json", Context.MODE_PRIVATE)) {
            out.write(("{\"appFeatures\":{\"keywordToDisableDeveloperMode\":\"#devoff\"},"
                    + "\"keyWordToUrlSettings\":{\"keyWordToUrlEnabled\":true,\"keyWordToUrlMap\":"
                    + "[{\"keyWord\":\"#tides\",\"keywordUrl\":\"http://127.0.0.1/tides\"}]},"
                    + "\"XIMobileFull\":{\"parameterValues\":{\"zoom\":9,\"defaultRelevance\":\"normal\"},"
                    + "\"xiApiSettings\":{\"numberOfSearchResultsToGet\":25}}}").getBytes(StandardCharsets.UTF_8));
        }
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class);
        // The map screen hosts the controller, so its context is an activity.
        controller = new SearchController(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        controller.onCreate(null);
        controller.onResume();
    }

    @After
    public void tearDown() {
        controller.onPause();
        controller.onDestroy();
        services.destroy();
    }

    private void type(String phrase, java.util.function.BooleanSupplier handled) {
        Intent intent = new Intent("com.selvimex.core.android.search.fragment.START_SEARCH");
        SearchParameters.setSearchPhrase(intent, phrase);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        BoundServices.await(handled);
    }

    private Intent startedSearch() {
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (PersistingXISearchService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void aTypedPhraseStartsTheXiSearch() {
        type("marina", () -> startedSearch() != null);

        Intent search = startedSearch();
        assertEquals("marina", SearchParameters.getSearchPhrase(search));
        assertEquals(25, SearchParameters.getItemsPerPage(search));
        assertEquals(SearchParameters.SearchPhase.FIRST, SearchParameters.getPhase(search));
    }

    @Test
    public void aKeywordWithAPageOpensItInsteadOfSearching() {
        type("#tides", () -> shadowOf(app).peekNextStartedActivity() != null);

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(FullscreenWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/tides",
                page.getStringExtra("com.selvimex.core.android.activity.FullscreenWebviewActivity.WEBVIEW_INTENT_URL_KEY"));
        assertNull(startedSearch());
    }

    @Test
    public void theDeveloperKeywordHidesTheDeveloperSettings() {
        new DeveloperSettings(app).setDeveloperSettingsVisible(true);

        type("#devoff", () -> !new DeveloperSettings(app).isDeveloperSettingsVisible());

        assertFalse(new DeveloperSettings(app).isDeveloperSettingsVisible());
    }
}
