/*
 * Robolectric test that installs the suggest search service, opens search from the chart screen's
 * menu and submits the debug keyword through the editor action. It checks that debug mode is off
 * before and on after. It also checks that the chart activity was started again.
 */
package com.core.nautical.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ShellSteps;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.util.log.DebugModeSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the settings document's debug keyword, typed into the search box the chart screen's menu opens, turns debug
 * mode on and reopens the chart screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperModeSearchControllerTest {

    private ChartScreen chart;
    private BoundServices suggestions;

    @After
    public void tearDown() {
        chart.services.destroy();
        suggestions.destroy();
    }

    @Test
    public void theDebugKeywordTurnsDebugModeOn() {
        // SuggestSearchService is installed before the chart starts so the search fragment can
        // bind it; tearDown destroys it separately from the chart's services.
        suggestions = BoundServices.install(SuggestSearchService.class);
        chart = ChartScreen.start();
        assertFalse(new DebugModeSettings(chart.activity).isDebugModeEnabled());
        ShellSteps.openMenu(chart);
        chart.menuRow(chart.activity.getString(R.string.search_side_menu)).performClick();
        chart.idle();
        // Activities started while opening the menu and search are cleared, so the next started
        // activity seen below comes from the keyword.
        shadowOf(chart.activity).clearNextStartedActivities();

        EditText box = chart.activity.findViewById(R.id.search_fragment_search_text_box);
        box.setText("#debugon");
        // Submitting goes through onEditorAction with IME_ACTION_SEARCH, the same path the
        // keyboard's search key takes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until an activity start is recorded; peek leaves it queued for the get below.
        BoundServices.await(() -> shadowOf(chart.activity).peekNextStartedActivity() != null);

        assertTrue(new DebugModeSettings(chart.activity).isDebugModeEnabled());
        Intent reopened = shadowOf(chart.activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), reopened.getComponent().getClassName());
    }
}
