package com.selvimex.core.android.search.fragment;

import static com.selvimex.core.android.search.fragment.SearchResultListTest.list;
import static com.selvimex.core.android.search.fragment.SearchResultListTest.searchFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.search.service.OfferAdSearchService;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.testing.ScreenServices;
import com.thehayro.internal.PageModel;
import com.thehayro.view.InfinitePagerAdapter;
import com.thehayro.view.InfiniteViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import server.GetApi;
import server.InfopageApi;
import server.OfferAdApi;
import server.XiSearchApi;

/** Job: a webshop hit's row in the result list shows its offers, fetched from the offer ad API once the row is shown. */
@RunWith(RobolectricTestRunner.class)
public class ResultRowOfferAdsTest {

    private ScreenServices screen;

    @Before
    public void setUp() throws Exception {
        screen = new ScreenServices(base -> String.format(SearchResultListTest.SETTINGS, base).replaceFirst("\\{",
                "{\"mobileAdSettings\":{\"offerAdSettings\":{\"enabled\":true,\"domain\":\"" + base
                + "\",\"path\":\"/offers\",\"parameterNames\":{\"versionParameterName\":\"v\",\"keyParameterName\":\"key\","
                + "\"profileParameterName\":\"profile\",\"countryParameterName\":\"country\",\"selvimexIDParameterName\":\"id\","
                + "\"otfIDParameterName\":\"otf\"},\"parameterValues\":{\"versionParameterValue\":\"1\",\"keyParameterValue\":\"k1\","
                + "\"profileParameterValue\":\"mobile\",\"countryParameterValue\":\"se\",\"otfIDParameterValue\":\"all\"}}},"),
                new XiSearchApi("/search/mobilefull"), new InfopageApi("/infopage", "id"), new GetApi("/route", "/geocode", "/revgeocode"),
                new OfferAdApi("/offers", "id"));
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    @Test
    public void aWebshopRowShowsItsOffers() {
        SearchResultListTest.SearchHost host = ScreenServices.openSearchScreen();
        searchFor(screen.run, host, "marina");
        BoundServices.await(() -> list(host) != null && list(host).getAdapter() != null && list(host).getAdapter().getCount() > 2);

        ListView list = list(host);
        View webshopRow = list.getAdapter().getView(1, null, list);
        View plainRow = list.getAdapter().getView(2, null, list);
        screen.run.runStarted(OfferAdSearchService.class, "com.selvimex.core.android.search.service.OfferAdSearchServiceAction",
                new AtomicReference<Intent>());

        InfiniteViewPager offers = (InfiniteViewPager) webshopRow.findViewById(AppResources.Id.offer_ad_view_pager);
        BoundServices.await(() -> offers.getAdapter() != null);
        assertEquals("101", screen.server.received().get(screen.server.received().size() - 1).query("id"));
        InfinitePagerAdapter<?> pages = (InfinitePagerAdapter<?>) offers.getAdapter();
        View[] shown = new View[pages.getCount()];
        for (int page = 0; page < shown.length; page++) { // the pager keeps all its pages, as laid out
            shown[page] = ((PageModel<?>) pages.instantiateItem(offers, page)).getParentView();
        }
        shown[offers.getCurrentItem()].performClick();
        assertEquals("Mooring line 12 mm", text(webshopRow, AppResources.Id.product_title));
        assertEquals("199", text(webshopRow, AppResources.Id.discount_price).replaceAll("\\D", ""));
        assertEquals(null, plainRow.findViewById(AppResources.Id.offer_ad_view_pager));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(AppResources.Id.offer_ad_details).findViewById(id)).getText().toString();
    }
}
