package com.selvimex.core.android.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.location.Location;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.core.nautical.AppResources;
import com.core.nautical.controller.SearchResultController;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.search.controller.SearchPanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: a station list opened in the result container shows itself in the host's search panel: the
 * fragment's view is the panel, the top bar goes into the panel's header and the station list layout
 * into its content; opened again, the new top bar replaces the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyStationsPanelTest {

    /** Host screen with the app's search panel, as the chart screen hands it to its fragments. */
    public static class PanelHost extends BaseFragmentActivity implements SearchQueryProvider {
        SearchResultController panel;

        @Override public void onCreate(Bundle savedInstanceState) {
            panel = new SearchResultController(this);
            addController(panel);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(AppResources.Id.result_fragment_container);
            setContentView(container);
        }

        @Override public SearchPanelView getSearchQueryHandler() {
            return panel;
        }

        @Override protected boolean onBackIntercepted() {
            return false;
        }
    }

    @Test
    public void stationListFillsThePanel() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        Location location = new Location("test");
        location.setLatitude(59.91);
        location.setLongitude(10.75);

        NearbyStationsFragment.newInstance(host, AppResources.Id.result_fragment_container, location, 7L, "Back");
        ShadowLooper.idleMainLooper();
        NearbyStationsFragment second = NearbyStationsFragment.newInstance(host, AppResources.Id.result_fragment_container, location, 7L, "Back");
        ShadowLooper.idleMainLooper();

        assertSame(host.panel.getContentView(), second.getView());
        ViewGroup header = (ViewGroup) second.getView().findViewById(AppResources.Id.search_result_header);
        ViewGroup content = (ViewGroup) second.getView().findViewById(AppResources.Id.search_result_content);
        assertEquals(1, header.getChildCount());
        assertNotNull(header.getChildAt(0).findViewById(AppResources.Id.route_top_label));
        assertEquals(1, content.getChildCount());
        assertNull(content.getChildAt(0).findViewById(AppResources.Id.route_top_label));
    }
}
