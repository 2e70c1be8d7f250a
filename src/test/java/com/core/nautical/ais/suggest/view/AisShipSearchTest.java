package com.core.nautical.ais.suggest.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.ais.suggest.AISSuggestModule;
import com.core.nautical.ais.suggest.AISSuggestPresenter;
import com.core.nautical.ais.suggest.model.ui.AISSuggestUI;
import com.core.nautical.testing.ChartSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.AisApi;
import server.ReplacementServer;

/**
 * AIS search by name or MMSI over the AIS service, listed as the search screen's rows. The screen's presenter comes
 * from the AIS component that the map activity builds (the activity itself is not started: its licence gate stays).
 */
@RunWith(RobolectricTestRunner.class)
public class AisShipSearchTest {
    private ReplacementServer server;

    /** The search screen's list half: the rows it shows and whether a search is running. */
    static class ListedRows implements AISSuggestView {
        final AISSuggestAdapter adapter = new AISSuggestAdapter();
        boolean searching;
        int results;

        public void showTutorial() { }
        public void showSuggestions(List<AISSuggestUI> suggestions) { adapter.setItems(suggestions); results++; }
        public void setSearchWarningVisible(boolean visible) { }
        public void showSuggestionList() { }
        public void hideSuggestionList() { }
        public void onSuggestionSelected(AISSuggestUI suggestion) { }
        public void closeSearch() { }
        public void showProgress() { searching = true; }
        public void hideProgress() { searching = false; }
    }

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new AisApi("/ais/sql", "local-ais-key", AisApi.balticFleet())).start(8089);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private static List<String> search(AISSuggestPresenter presenter, ListedRows view, RecyclerView list, String text) throws Exception {
        int before = view.results;
        presenter.search(text);
        long end = System.currentTimeMillis() + 10_000;
        while (view.results == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertFalse(view.searching);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(AppResources.Id.ais_suggest_item_name)).getText() + " "
                    + ((TextView) row.findViewById(AppResources.Id.ais_suggest_item_mmsi)).getText());
        }
        return rows;
    }

    @Test
    public void shipsAreFoundByNameAndByMmsi() throws Exception {
        MapActivity map = ChartSetup.unstartedChart();
        AISSuggestFragment screen = new AISSuggestFragment();
        map.getAisSuggestProvider().injectSuggestFragment(screen);
        ListedRows view = new ListedRows();
        screen.presenter.setView(view);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(view.adapter);
        host.setContentView(list);

        List<String> byName = search(screen.presenter, view, list, "stena");
        assertEquals(1, byName.size());
        assertEquals("STENA DANICA 265547250", byName.get(0));

        // an MMSI prefix lists the ships whose number starts with it
        List<String> byMmsi = search(screen.presenter, view, list, "2658");
        assertEquals(1, byMmsi.size());
        assertEquals("VENUS 265800001", byMmsi.get(0));
    }
}
