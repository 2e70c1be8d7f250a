package com.selvimex.core.android.detail.fragment.b;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.routesearch.NearbyStationsPanelTest;
import com.selvimex.core.android.search.service.KliSearchServiceTest;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchServiceRun;
import com.selvimex.core.android.search.service.mobilebackend.PersistingKliSearchService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import server.KliApi;
import server.ReplacementServer;

/**
 * Job: a KLI row of a company page opens the KLI results in the panel: the heading's categories from
 * the KLI API, the first one open with its entries.
 */
@RunWith(RobolectricTestRunner.class)
public class KliResultsTest {

    private ReplacementServer server;
    private SearchServiceRun run;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new KliApi("/kli", "id", "otf")).start();
        run = new SearchServiceRun(KliSearchServiceTest.settings(server.baseUrl()));
    }

    @After
    public void tearDown() throws Exception {
        run.destroy();
        server.shutdown();
    }

    @Test
    public void theHeadingsCategoriesAreListedWithTheFirstOpen() {
        NearbyStationsPanelTest.PanelHost host = Robolectric.buildActivity(NearbyStationsPanelTest.PanelHost.class).setup().get();
        // As the company page's KLI row opens it.
        Intent search = new Intent("com.selvimex.core.android.search.service.mobilebackend.PersistingKliSearchService");
        SearchParameters.setSelvimexId(search, "101");
        SearchParameters.setOtfId(search, 11);
        KliResultsFragment.newInstance(search, host, AppResources.Id.result_fragment_container,
                AppResources.Id.result_fragment_container, "101", 11, "Sandhamn Marina", true);
        ShadowLooper.idleMainLooper();
        run.runStarted(PersistingKliSearchService.class, PersistingKliSearchService.class.getName(), new AtomicReference<Intent>());

        ExpandableListView list = (ExpandableListView) host.findViewById(AppResources.Id.kli_result_expandable_list);
        BoundServices.await(() -> list.getExpandableListAdapter() != null);
        assertEquals("Sandhamn Marina", ((TextView) host.findViewById(AppResources.Id.kli_view_back)).getText().toString());
        assertEquals(true, list.isGroupExpanded(0));
        TextView entry = (TextView) list.getExpandableListAdapter().getChildView(0, 0, false, null, list)
                .findViewById(AppResources.Id.kli_entry_text);
        assertEquals("Guest berths, south quay", entry.getText().toString());
    }
}
