package com.selvimex.core.android.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.fragment.SearchFragment;
import com.selvimex.core.android.routesearch.NearbyStationsPanelTest;
import com.selvimex.core.android.search.controller.SearchController;
import com.selvimex.core.android.search.service.PersistingXISearchService;
import com.selvimex.core.android.search.service.ReverseGeocodingService;
import com.selvimex.core.android.search.service.SearchServiceRun;
import com.selvimex.core.android.search.service.mobilebackend.PersistingInfoPageSearchService;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.testing.ScreenServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import server.GetApi;
import server.InfopageApi;
import server.XiSearchApi;

/**
 * Job: a word typed into the app's search screen is searched by the XI API and its hits are listed in
 * the result list that the search screen opens in the host's search panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultListTest {

    /** The panel host with the search controller that the chart screen adds. */
    public static class SearchHost extends NearbyStationsPanelTest.PanelHost {
        @Override public void onCreate(Bundle savedInstanceState) {
            addController(new SearchController(this));
            super.onCreate(savedInstanceState);
            FrameLayout searchContainer = new FrameLayout(this);
            searchContainer.setId(AppResources.Id.search_fragment_container);
            ((ViewGroup) findViewById(AppResources.Id.result_fragment_container)).addView(searchContainer);
        }
    }

    /** The settings document (%1$s: the replacement server): XI search, infopage API, switched-off extras. */
    static final String SETTINGS = "{\"CATEGORIES\":[{\"name\":\"marina\",\"code\":\"m1\"}],\"ojojSettings\":{\"ojojEnabled\":false},"
            + "\"streetViewSettings\":{\"streetViewAvailable\":false},\"turnByTurnNavigationSettings\":{\"enabled\":false},"
            + "\"appSettings\":{\"enableWhitePages\":false,\"routeSettings\":{\"selvimexRouteSettings\":{\"enableSelvimexRoute\":false}}},"
            + "\"mobileBackendSettings\":{\"domain\":\"%1$s\",\"infopageApiSettings\":{\"path\":\"/infopage\","
            + "\"parameterNames\":{\"countryParameter\":\"country\",\"keyParameter\":\"key\",\"profileParameter\":\"profile\","
            + "\"selvimexIDParameter\":\"id\"},\"parameterValues\":{\"keyParameter\":\"k1\",\"profileParameter\":\"mobile\"}}},"
            + "\"XIMobileFull\":{\"domain\":\"%1$s\",\"path\":\"/search/mobilefull\","
            + "\"parameterNames\":{\"versionParameter\":\"version\",\"indexParameter\":\"index\",\"centerParameter\":\"center\","
            + "\"zoomParameter\":\"zoom\",\"viewPxParameter\":\"viewpx\",\"phaseParameter\":\"phase\",\"adjPxParameter\":\"adjpx\","
            + "\"profileParameter\":\"profile\",\"keyParameter\":\"key\",\"countryParameter\":\"country\",\"queryParameter\":\"q\","
            + "\"pageSizeParameter\":\"pageSize\",\"offsetParameter\":\"offset\",\"relevanceParameter\":\"relevance\","
            + "\"geoAreaParameter\":\"geoArea\",\"autoExpandParameter\":\"autoExpand\",\"headingCodeParameter\":\"heading\","
            + "\"disableRankLogicParameter\":\"norank\"},"
            + "\"parameterValues\":{\"key\":\"k1\",\"profile\":\"mobile\",\"version\":\"3\",\"zoom\":9,\"defaultRelevance\":\"normal\","
            + "\"viewPx\":{\"width\":480,\"height\":800},\"adjPx\":{\"top\":0,\"left\":0,\"bottom\":0,\"right\":0}},"
            + "\"xiApiSettings\":{\"minZoomLevel\":3,\"maxZoomLevel\":17,\"numberOfSearchResultsToGet\":25,"
            + "\"phaseIntialValue\":\"first\",\"phaseMoveValue\":\"move\",\"geoAreaValueForCountry\":\"se\"}},"
            + "\"reverseGeocodeLookupSettings\":{\"useCityAsGeoArea\":false},\"getApiDomain\":\"%1$s\","
            + "\"getApiRevgeocodePath\":\"/revgeocode\",\"getApiContentTypeParameter\":\"format\",\"getApiContentTypeValue\":\"json\","
            + "\"getApiRevgeocodePointParameter\":\"point\",\"getApiRevgeocodeDistanceParameter\":\"distance\","
            + "\"getApiRevgeocodeTypeParameter\":\"type\",\"getApiRevgeocodeTypeValue\":\"address\",\"getApiCountryParameter\":\"country\"}";

    private ScreenServices screen;

    @Before
    public void setUp() throws Exception {
        screen = new ScreenServices(base -> String.format(SETTINGS, base), new XiSearchApi("/search/mobilefull"),
                new InfopageApi("/infopage", "id"), new GetApi("/route", "/geocode", "/revgeocode"));
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    @Test
    public void typedWordListsItsHitsInThePanel() {
        ListView list = search(host());

        assertEquals("Sandhamn Marina", rowName(list, 1));
        assertEquals("Saltsjöbadens Båtvarv", rowName(list, 2));
    }

    @Test
    public void anOpenedHitShowsItsCompanyPageWhoseCallIconDials() {
        SearchHost host = host();
        ListView list = search(host);

        list.getAdapter().getView(1, null, list).performClick();
        ShadowLooper.idleMainLooper();
        screen.run.runStarted(PersistingInfoPageSearchService.class, PersistingInfoPageSearchService.class.getName(),
                new AtomicReference<Intent>());
        BoundServices.await(() -> "Sandhamn Marina".equals(text(host, AppResources.Id.detailName)));

        assertEquals("13039 Sandhamn", text(host, AppResources.Id.detailAddress2));
        ComponentName dialer = new ComponentName("test.dialer", "test.dialer.Dial");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        host.findViewById(AppResources.Id.detailPhoneNumberAction).performClick();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+46 8 571 530 00", call.getDataString());
    }

    @Test
    public void aSearchWithoutHitsNamesTheWordOrTheNumberThatFoundNothing() {
        SearchHost host = ScreenServices.openSearchScreen();

        searchFor(screen.run, host, "zzz");
        BoundServices.await(() -> host.findViewById(AppResources.Id.search_fragment_error_holder) != null
                && ((ViewGroup) host.findViewById(AppResources.Id.search_fragment_error_holder)).getChildCount() == 1);
        assertEquals("No hits for \"zzz\"", errorText(host));

        searchFor(screen.run, host, "0857");
        BoundServices.await(() -> errorText(host).startsWith("No hits for the number"));
    }

    @Test
    public void aChosenCategoryListsItsHitsWithoutTheTypeTabs() {
        SearchHost host = ScreenServices.openSearchScreen();
        ListView categories = (ListView) host.findViewById(AppResources.Id.category_list);
        BoundServices.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 1);

        categories.performItemClick(null, 0, 0);
        screen.run.runStarted(PersistingXISearchService.class,
                "com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction", new AtomicReference<Intent>());

        BoundServices.await(() -> list(host) != null && list(host).getAdapter() != null && list(host).getAdapter().getCount() > 2);
        assertEquals("Sandhamn Marina", rowName(list(host), 1));
        assertEquals("m1", screen.server.received().get(0).query("heading"));
        ViewGroup tabsPlace = (ViewGroup) host.getSearchQueryHandler().getContentView()
                .findViewById(AppResources.Id.extra_content_container_center);
        assertEquals(0, tabsPlace.getChildCount());
    }

    @Test
    public void hitsWidenedToTheWholeCountryOpenInTheProximityList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.rebindLocation();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(59.2890);
        here.setLongitude(18.9120);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        here.setAccuracy(5);
        SearchHost host = host();
        shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        search(host);

        host.findViewById(AppResources.Id.search_results_list_options_button).performClick();
        screen.run.runStarted(ReverseGeocodingService.class,
                "com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH", new AtomicReference<Intent>());
        ViewGroup options = (ViewGroup) host.findViewById(AppResources.Id.menu_content_container);
        BoundServices.await(() -> options.getChildCount() > 0);
        options.getChildAt(options.getChildCount() - 1).performClick();
        screen.run.runStarted(PersistingXISearchService.class,
                "com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction", new AtomicReference<Intent>());

        BoundServices.await(() -> host.getSearchQueryHandler().getContentView()
                .findViewById(AppResources.Id.proximity_search_result_back_button) != null);
        assertEquals("se", screen.server.received().get(screen.server.received().size() - 1).query("geoArea"));
    }

    private static SearchHost host() {
        return Robolectric.buildActivity(SearchHost.class).setup().get();
    }

    /** Opens the app's search screen, searches "marina" and returns the result list. */
    private ListView search(SearchHost host) {
        SearchFragment.newInstance(host, "marina", AppResources.Id.search_fragment_container);
        ShadowLooper.idleMainLooper();
        searchFor(screen.run, host, "marina");
        BoundServices.await(() -> list(host) != null && list(host).getAdapter() != null && list(host).getAdapter().getCount() > 2);
        return list(host);
    }

    /** Types the word into the search screen's box, submits it and runs the XI search it starts. */
    static void searchFor(SearchServiceRun run, SearchHost host, String word) {
        TextView searchBox = (TextView) host.findViewById(AppResources.Id.search_fragment_search_text_box);
        searchBox.setText(word);
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.runStarted(PersistingXISearchService.class,
                "com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction", new AtomicReference<Intent>());
    }

    private static String errorText(SearchHost host) {
        return ((TextView) ((ViewGroup) host.findViewById(AppResources.Id.search_fragment_error_holder)).getChildAt(0)).getText().toString();
    }

    private static String text(SearchHost host, int id) {
        TextView view = (TextView) host.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static ListView list(SearchHost host) {
        return (ListView) host.getSearchQueryHandler().getContentView().findViewById(android.R.id.list);
    }

    private static String rowName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(AppResources.Id.list_row_name)).getText().toString();
    }
}
