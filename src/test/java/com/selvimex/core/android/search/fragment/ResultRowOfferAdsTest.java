/*
 * Searches "marina" from the chart screen, takes the views of rows 1 and 2 of the hit list and
 * checks that only the webshop row has an offer pager. Once the pager's adapter is set, the offer
 * request must carry id 101. Clicking the current page must then fill the row's offer details with
 * that offer's title and price.
 */
package com.selvimex.core.android.search.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.R;
import com.selvimex.core.android.testing.SearchSteps;
import com.thehayro.internal.PageModel;
import com.thehayro.view.InfinitePagerAdapter;
import com.thehayro.view.InfiniteViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a webshop hit's row in the chart screen's list of hits shows its offers, fetched from the offer ad API once the row is shown. */
@RunWith(RobolectricTestRunner.class)
public class ResultRowOfferAdsTest {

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
    public void aWebshopRowShowsItsOffers() {
        steps.openSearch();
        ListView list = steps.search("marina");
        // Rows 1 and 2 of this search's hits are a webshop hit and a plain hit.
        View webshopRow = list.getAdapter().getView(1, null, list);
        View plainRow = list.getAdapter().getView(2, null, list);

        InfiniteViewPager offers = (InfiniteViewPager) webshopRow.findViewById(R.id.offer_ad_view_pager);
        // The adapter is awaited because it is set only after the offers have been fetched for the
        // shown row.
        steps.await(() -> offers.getAdapter() != null);
        assertEquals("101", steps.lastRequest("/offers").query("id"));
        InfinitePagerAdapter<?> pages = (InfinitePagerAdapter<?>) offers.getAdapter();
        View[] shown = new View[pages.getCount()];
        for (int page = 0; page < shown.length; page++) { // the pager keeps all its pages, as laid out
            shown[page] = ((PageModel<?>) pages.instantiateItem(offers, page)).getParentView();
        }
        // Clicking the page at the pager's current item selects the offer that page shows.
        shown[offers.getCurrentItem()].performClick();
        assertEquals("Mooring line 12 mm", text(webshopRow, R.id.product_title));
        // Non-digits are stripped so only the amount, 199, is compared, whatever formatting
        // surrounds it.
        assertEquals("199", text(webshopRow, R.id.discount_price).replaceAll("\\D", ""));
        assertEquals(null, plainRow.findViewById(R.id.offer_ad_view_pager));
    }

    /**
     * Looks inside the offer details container, not the whole row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(R.id.offer_ad_details).findViewById(id)).getText().toString();
    }
}
