package com.core.nautical.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.core.nautical.AppResources;
import com.selvimex.core.android.search.controller.SearchPanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the result list hands its views to the app's search panel in the order the list fragment's
 * onCreateView uses (detach, show, header cleared and set, result layout set) and returns the panel's
 * view as its own; a later list replaces the earlier one's header instead of stacking on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultControllerTest {

    @Test
    public void resultListViewsLandInThePanelContainers() {
        SearchResultController controller = new SearchResultController(RuntimeEnvironment.getApplication());
        controller.onCreate(null);
        SearchPanelView panel = controller;
        FrameLayout host = new FrameLayout(RuntimeEnvironment.getApplication());
        host.addView(panel.getContentView());

        View firstHeader = new LinearLayout(RuntimeEnvironment.getApplication());
        View secondHeader = new LinearLayout(RuntimeEnvironment.getApplication());
        View results = new LinearLayout(RuntimeEnvironment.getApplication());
        panel.dismiss();
        panel.setVisible(true);
        panel.clearContent();
        panel.setContentView(firstHeader);
        panel.removeContentView(results);
        panel.clearContent();
        panel.setContentView(secondHeader);

        View root = panel.getContentView();
        assertEquals(null, root.getParent());
        ViewGroup header = (ViewGroup) root.findViewById(AppResources.Id.search_result_header);
        ViewGroup content = (ViewGroup) root.findViewById(AppResources.Id.search_result_content);
        assertEquals(1, header.getChildCount());
        assertSame(secondHeader, header.getChildAt(0));
        assertSame(results, content.getChildAt(0));
        assertEquals(true, panel.isVisible());
    }
}
