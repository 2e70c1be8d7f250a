package com.core.nautical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.core.nautical.AppResources;
import com.core.nautical.testing.ChartSetup;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.launcher.history.HistoryDatabase;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Job: the search screen, opened as the chart screen opens it, keeps a typed term in the search history and hands it
 * on as the start of a search; the same term sent again starts nothing new.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private BoundServices services;

    @After
    public void tearDown() {
        services.destroy();
    }

    @Test
    public void aTypedTermIsKeptAndStartsTheSearch() {
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class, LocationService.class, SuggestSearchService.class);
        ChartSetup.Host host = Robolectric.buildActivity(ChartSetup.Host.class).setup().get();
        final List<String> started = new ArrayList<>();
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                started.add(SearchParameters.getSearchPhrase(intent));
            }
        }, new IntentFilter("com.selvimex.core.android.search.fragment.START_SEARCH"));

        SearchFragment.newInstance(host, "", AppResources.Id.search_fragment_container);
        ShadowLooper.idleMainLooper();
        EditText box = host.findViewById(AppResources.Id.search_fragment_search_text_box);
        box.setText("Harbour");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BoundServices.await(() -> !started.isEmpty());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();

        assertEquals(1, started.size());
        assertEquals("Harbour", started.get(0));
        Cursor history = HistoryDatabase.getInstance(host).getHistory();
        assertTrue(history.moveToFirst());
        assertEquals("Harbour", history.getString(history.getColumnIndex("search_term")));
        history.close();
    }
}
