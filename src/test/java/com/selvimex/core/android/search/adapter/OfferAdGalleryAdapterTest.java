/*
 * Feeds three offers into OfferAdGalleryAdapter, instantiates its three pages into a plain
 * FrameLayout and checks which offer each page shows. The page at position 1 is the centre and
 * shows the first offer. A tap reports the offer together with a position relative to the centre
 * and shows the up arrow on that page only; a second tap on the same page hides the arrow again.
 */
package com.selvimex.core.android.search.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.core.app.R;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.download.InfiniteGalleryAdapter;
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAd;
import com.thehayro.internal.PageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The webshop offers' endless gallery in a result row (job 6). */
@RunWith(RobolectricTestRunner.class)
public class OfferAdGalleryAdapterTest {

    private static OfferAd offer(String name) {
        OfferAd offer = new OfferAd();
        offer.setName(name);
        offer.setImageUrl("http://127.0.0.1:1/" + name + ".png");
        return offer;
    }

    @Test
    public void pagesWrapAroundTheOffersAndATapSelectsOrClearsTheOffer() {
        Context context = RuntimeEnvironment.getApplication();
        final List<OfferAd> offers = Arrays.asList(offer("a"), offer("b"), offer("c"));
        OfferAdGalleryAdapter adapter = new OfferAdGalleryAdapter(context, offers,
                new DownloadController<Object, Bitmap>(context), 1);
        final List<Object[]> selected = new ArrayList<>();
        // Each selection is stored as the offer and the position that the adapter passed.
        adapter.setListener(new InfiniteGalleryAdapter.ItemSelectedListener<OfferAd>() {
            @Override
            public void onItemSelected(OfferAd item, int position) {
                selected.add(new Object[] {item, position});
            }
        });
        FrameLayout pager = new FrameLayout(context);

        assertEquals(3, adapter.getCount());
        View[] pages = new View[3];
        for (int position = 0; position < 3; position++) {
            // instantiateItem returns a PageModel whose parent view is the page; the page's tag
            // holds the index of the offer it shows.
            pages[position] = ((PageModel<?>) adapter.instantiateItem(pager, position)).getParentView();
        }
        // The page left of the centre shows the item before the first offer: the last one.
        assertEquals(2, pages[0].getTag());
        // Page p shows offer p - 1 wrapped into 0..2: page 1 gives 0, and page 0 gives -1, which
        // wraps to 2.
        assertEquals(0, pages[1].getTag());

        pages[0].performClick();
        assertSame(offers.get(2), selected.get(0)[0]);
        // The reported position is -1, one step left of the centre, not the wrapped index 2.
        assertEquals(-1, selected.get(0)[1]);
        assertNotNull(arrow(pages[0]));
        // Only the tapped page gets the arrow.
        assertNull(arrow(pages[1]));

        // Tapping the selected page again clears the selection and its arrow.
        pages[0].performClick();
        assertNull(arrow(pages[0]));
    }

    /**
     * Returns null when the arrow ImageView has no drawable; otherwise returns its bitmap, which
     * needs the drawable to be a BitmapDrawable.
     */
    private static Bitmap arrow(View page) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) page.findViewById(R.id.offer_ad_arrow_up)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }
}
