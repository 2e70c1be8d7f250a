package com.core.nautical.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.core.nautical.AppResources;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.fragment.SearchFragment;
import com.core.nautical.testing.ChartSetup;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.util.log.DebugModeSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: the settings document's debug keyword, typed into the chart screen's search box, turns debug mode on and
 * reopens the chart screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperModeSearchControllerTest {

    /** A plain host with the chart screen's layout and its developer keyword controller, added as the chart adds it. */
    public static class KeywordHost extends ChartSetup.Host {
        @Override protected void addControllers() {
            addController(new DeveloperModeSearchController(this));
        }
    }

    private BoundServices services;

    @After
    public void tearDown() {
        services.destroy();
    }

    @Test
    public void theDebugKeywordTurnsDebugModeOn() {
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class, LocationService.class, SuggestSearchService.class);
        KeywordHost host = Robolectric.buildActivity(KeywordHost.class).setup().get();
        assertFalse(new DebugModeSettings(host).isDebugModeEnabled());

        SearchFragment.newInstance(host, "", AppResources.Id.search_fragment_container);
        ShadowLooper.idleMainLooper();
        EditText box = host.findViewById(AppResources.Id.search_fragment_search_text_box);
        box.setText("#debugon");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BoundServices.await(() -> shadowOf(host).peekNextStartedActivity() != null);

        assertTrue(new DebugModeSettings(host).isDebugModeEnabled());
        Intent reopened = shadowOf(host).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), reopened.getComponent().getClassName());
    }
}
