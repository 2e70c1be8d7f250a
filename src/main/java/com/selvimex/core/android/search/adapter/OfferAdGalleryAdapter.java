/*
 * Turns a list of offer ads into pages of an endless pager. Each page position, which may run past
 * either end or be negative, is wrapped onto the list, and the page shows that offer's image.
 * Tapping a page moves a triangle marker to it and reports the offer to the selection listener
 * from the base class. Tapping the selected offer again clears the marker and the selection. Page
 * keys are plain integers that getItemAt, toText and parseItem step and convert.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.core.app.R;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.download.InfiniteGalleryAdapter;
import com.selvimex.core.android.util.TriangleBitmap;
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAd;
import com.thehayro.internal.PageModel;

import java.util.List;

public class OfferAdGalleryAdapter extends InfiniteGalleryAdapter<OfferAd> {
    
    /**
     * Created once per adapter, sized from dimensions and coloured with the menu background, then
     * reused as the marker on every page.
     */
    private Bitmap triangleBitmap;
    /**
     * Offer currently marked, or null when no page shows the marker.
     */
    private OfferAd selectedAd;
    
    public OfferAdGalleryAdapter(Context context, List<OfferAd> items, DownloadController<Object, Bitmap> controller, int numberOfPagesForBufferSize){
        super(context, items, controller, numberOfPagesForBufferSize);
        triangleBitmap = TriangleBitmap.createTriangleBitmap(
                this.context.getResources().getDimensionPixelOffset(R.dimen.offer_ad_triangle_width), 
                this.context.getResources().getDimensionPixelOffset(R.dimen.offer_ad_triangle_height),
                this.context.getResources().getColor(R.color.menu_background_color));

    }
    
    @Override
    public ViewGroup createPage(final Integer position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Wraps any position onto 0..size-1, negatives included: with 5 items, position 7 gives
        // (5+2)%5 = 2 and position -3 gives (5-3)%5 = 2. The list must not be empty, since its
        // size is the divisor.
        int index = (items.size() + position % items.size()) % items.size();
        
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.offer_ad_gallery_page_layout, null);
        ImageView image = (ImageView) layout.findViewById(R.id.offer_ad_gallery_image);

        loadImage(image, items.get(index).getImageUrl(), index);
        
        // The wrapped index is stored as the tag so the click handler can read back this page's
        // item, while the listener receives the raw position.
        layout.setTag(index);
        layout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The marker is updated before the listener is told.
                toggleArrow(v);
                int index = (Integer) v.getTag();
                listener.onItemSelected(items.get(index), position);
            }

        });
        return layout;
    }
    
    
    /**
     * Clears the marker on every buffered page first, so at most one page shows it afterwards.
     */
    private void toggleArrow(View v) {
        PageModel<Integer>[] pages = this.pages;
        for(PageModel<Integer> page: pages){
            ImageView arrow = (ImageView) page.getParentView().findViewById(R.id.offer_ad_arrow_up);
            arrow.setImageBitmap(null);
        }
        
        int index = (Integer) v.getTag();
        OfferAd offer = items.get(index);

        // A first tap marks the page, a tap on the already selected offer (by equals) leaves all
        // markers cleared and resets the selection, and a tap on another offer marks that one.
        if (selectedAd == null) {
            showArrowUp(v);
            selectedAd = offer;
        } else if (offer.equals(selectedAd)) {
           selectedAd = null;
        } else {
            showArrowUp(v);
            selectedAd = offer;
        }
    }

    private void showArrowUp(View v) {
        ImageView arrow = (ImageView) v.findViewById(R.id.offer_ad_arrow_up);
        arrow.setImageBitmap(triangleBitmap );
    }

    @Override
    public Integer getItemAt(int index) {
        // Page keys are offsets from the current item: with current item 10, index -1 gives 9 and
        // index 2 gives 12.
        return getCurrentItem() + index;
    }

    @Override
    public String toText(Integer item) {
        return String.valueOf(item);
    }

    @Override
    public Integer parseItem(String text) {
        // This is the inverse of toText, so 12 becomes "12" and back; text that is not a whole
        // number makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(text);
    }
}
