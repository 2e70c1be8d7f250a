package com.core.nautical.ais.suggest.view;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.MapSteps;
import com.core.nautical.widget.SearchBar;
import com.selvimex.nauticalar.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.AisApi;
import server.ReplacementServer;

/**
 * AIS search from the chart screen's ship search button: ships are found by name or MMSI over the AIS service, and a
 * picked ship is selected on the chart with its tooltip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AisShipSearchTest {
    private ReplacementServer server;
    private ChartScreen chart;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new AisApi("/ais/sql", "local-ais-key", AisApi.balticFleet())).start(8089);
    }

    @After
    public void tearDown() {
        chart.services.destroy();
        server.shutdown();
    }

    /** Types the text into the search box and returns the listed row with that name, once listed. */
    private View search(String text, String name) {
        AISSuggestFragment screen = (AISSuggestFragment) chart.fragment(R.id.ais_fullscreen);
        ((SearchBar) screen.getView().findViewById(R.id.ais_search_bar)).getSearchInput().setText(text);
        RecyclerView list = screen.getView().findViewById(R.id.ais_suggest_list);
        View[] found = new View[1];
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView row = list.getChildAt(i).findViewById(R.id.ais_suggest_item_name);
                if (name.contentEquals(row.getText())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null && list.getChildCount() == 1;
        });
        return found[0];
    }

    @Test
    public void aShipFoundByNameIsSelectedOnTheChart() throws Exception {
        new NauticalPreferences(RuntimeEnvironment.getApplication()).setAisEnabled(true);
        chart = ChartScreen.start();
        MapSteps.gpsFix(chart, 57.7, 11.9);
        await(() -> MapSteps.icons(chart, "PoiGroupAIS").contains(265547250));

        chart.click(R.id.ais_suggest_btn);
        assertTrue(chart.fragment(R.id.ais_fullscreen) instanceof AISSuggestFragment);
        // an MMSI prefix lists the ships whose number starts with it
        assertNotNull(search("2658", "VENUS"));

        View ferry = search("stena", "STENA DANICA");
        assertEquals("265547250", ((TextView) ferry.findViewById(R.id.ais_suggest_item_mmsi)).getText().toString());
        ferry.performClick();
        await(() -> chart.activity.findViewById(R.id.ais_dialog).getVisibility() == View.VISIBLE);
        assertEquals("STENA DANICA", ((TextView) chart.activity.findViewById(R.id.ais_dialog_ship_name)).getText().toString());
        // the search bar stays, and below it, where the list was, the chart with the ship's tooltip shows, not the search's white
        Bitmap screen = Screens.draw(chart.activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, "ais_search_picked");
        View search = chart.fragment(R.id.ais_fullscreen).getView();
        assertNotEquals(Color.WHITE, screen.getPixel(search.getWidth() / 2, search.getHeight() / 2));
    }
}
