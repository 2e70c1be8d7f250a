/*
 * After a search for Sandhamn, checks the company icons drawn on the chart and follows one icon
 * from tap to company page. The icon list is read from the map view as JSON and must hold four
 * icons. The chart is then centred at a fixed position and tapped in its middle. The popup that
 * appears in the search container must name Sandhamn Marina, and clicking its info area must show
 * that company's page.
 */
package com.selvimex.core.android.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.map.NauticalMapView;
import com.selvimex.core.android.testing.SearchSteps;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the chart screen's search hits drawn as icons on the chart; a tapped icon's popup opens its company page. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultLayersTest {

    private SearchSteps steps;

    @Before
    public void setUp() throws Exception {
        steps = SearchSteps.start();
    }

    @After
    public void tearDown() {
        steps.destroy();
    }

    @Test
    public void aHitsIconTappedOnTheChartOpensItsCompanyPage() throws Exception {
        steps.openSearch();
        steps.search("Sandhamn");
        NauticalMapView mapView = steps.chart.activity.findViewById(R.id.myvrMapView);
        // The command asks the map's composite for the icons in the PoiGroupCompany group, and the
        // reply is parsed as a JSON array. Four hits are expected, and the first carries the data
        // value 101.
        JSONArray icons = new JSONArray(mapView.executeOnComposite(-2, "{\"getIcons\":{\"group\":\"PoiGroupCompany\"}}"));
        assertEquals(4, icons.length());
        assertEquals("101", icons.getJSONObject(0).getString("data"));
        steps.chart.click(R.id.hide_menu_button);

        // The tap below lands on the view's centre, so this camera position is expected to put the
        // Sandhamn Marina icon there.
        mapView.moveCamera(18.9117, 59.2886, 0, 12, false);
        steps.chart.idle();
        long now = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
        // A down event and an up event 50 ms later at the same point make one tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waits until the search container holds the popup fragment, which is an
        // InfoPageNavigator.
        steps.await(() -> steps.chart.fragment(R.id.search_fragment_container) instanceof InfoPageNavigator);

        Fragment popup = steps.chart.fragment(R.id.search_fragment_container);
        assertEquals("Sandhamn Marina", ((TextView) popup.getView().findViewById(R.id.list_row_name)).getText().toString());
        // Clicking the popup's info area should open the company page. The test waits for the
        // page's name field and then checks that it is shown.
        popup.getView().findViewById(R.id.poi_popup_info_container).performClick();
        steps.await(() -> "Sandhamn Marina".equals(steps.text(R.id.detailName)));
        assertTrue(steps.chart.shown(R.id.detailName));
    }
}
