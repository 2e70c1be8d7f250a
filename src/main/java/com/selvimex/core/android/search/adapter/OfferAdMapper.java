/*
 * Binds a company's offer ads into a list row made of a swiping gallery and a details panel below
 * it. bindCompany reads the stored offers. If there are none, it records a pending request keyed
 * by company id and starts a search service, and onOfferAdsLoaded later binds the row only if that
 * request still targets the same position. Picking an offer in the gallery calls updateOffer,
 * which shows and expands the details for a new choice or collapses them when the same offer is
 * picked again. The chosen offer for each list position is kept in offerAds.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.app.R;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.download.DownloadRequest;
import com.selvimex.core.android.download.InfiniteGalleryAdapter.ItemSelectedListener;
import com.selvimex.core.android.search.service.OfferAdSearchService;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.company.EbusinessAd;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAd;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.UrlOpener;
import com.selvimex.core.android.helpers.animation.ExpandCollapseAnimation;
import com.thehayro.view.InfiniteViewPager;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OfferAdMapper {
    
    /**
     * The text fields are looked up twice, once from the whole row and once in detailsHolder from
     * the details panel only; showOffer writes to the detailsHolder ones.
     */
    public static class OfferAdViewHolder{
        
        public ViewGroup root;
        public InfiniteViewPager viewPager;
        public TextView discountPercentage;
        public TextView productTitle;
        public TextView productPrice;
        public TextView discountPrice;
        public RelativeLayout details;
        public OfferAdDetailsViewHolder detailsHolder;
        
        public static class OfferAdDetailsViewHolder{
            public TextView discountPercentage;
            public TextView productTitle;
            public TextView productPrice;
            public TextView discountPrice;
            
            public static OfferAdDetailsViewHolder fromView(View root){
                OfferAdDetailsViewHolder holder =  new OfferAdDetailsViewHolder();
                holder.discountPercentage = (TextView) root.findViewById(R.id.discount_percentage_view);
                holder.productTitle = (TextView) root.findViewById(R.id.product_title);
                holder.productPrice = (TextView) root.findViewById(R.id.product_price);
                holder.discountPrice = (TextView) root.findViewById(R.id.discount_price);

                return holder;
            }
        }
        
        public static OfferAdViewHolder fromView(View view){
            OfferAdViewHolder holder = new OfferAdViewHolder();
            holder.root = (ViewGroup) view;
            holder.viewPager = (InfiniteViewPager) view.findViewById(R.id.offer_ad_view_pager);
            holder.discountPercentage = (TextView) view.findViewById(R.id.discount_percentage_view);
            holder.productTitle = (TextView) view.findViewById(R.id.product_title);
            holder.productPrice = (TextView) view.findViewById(R.id.product_price);
            holder.discountPrice = (TextView) view.findViewById(R.id.discount_price);
            holder.details = (RelativeLayout) view.findViewById(R.id.offer_ad_details);

            holder.detailsHolder = OfferAdDetailsViewHolder.fromView(holder.details);
            
            return holder;
        }
        
    }

    private Context context;
    private long searchId;

    /**
     * Offer shown in the details panel for each list position; entries are removed when the panel
     * is dismissed or the row is bound again.
     */
    private SparseArray<OfferAd> offerAds;
    private DownloadController<Object,Bitmap> imageLoader;

    /**
     * Keyed by selvimex id. A later bind for the same company replaces the earlier request, so only
     * the newest holder and position receive loaded offers.
     */
    private Map<String,DownloadRequest<OfferAdViewHolder>> pendingRequests;

    private EbusinessAdUiMapper.AdClickListener listener;
    
    public OfferAdMapper(Context context, DownloadController<Object,Bitmap> imageLoader, long searchId){
        this.context = context;
        this.searchId = searchId;
        this.imageLoader = imageLoader;
        this.offerAds = new SparseArray<OfferAd>();
        this.pendingRequests = new HashMap<String, DownloadRequest<OfferAdViewHolder>>();
    }

    /**
     * Throws before touching any view when the company has no offer ads. A reused holder is reset
     * first: the details are hidden, the remembered offer for this position is dropped, and any
     * pending request aimed at this holder is removed, so a late result cannot fill it with
     * another company's offers.
     */
    public OfferAdViewHolder bindCompany(Company company, OfferAdViewHolder offerHolder, int position) throws MissingAPIPropertyException, SQLException {
        if(!company.isOfferAds()){
            throw new MissingAPIPropertyException("company has no offerAds");
        }
        offerHolder.details.setVisibility(View.GONE);
        offerAds.delete(position);
        Iterator<DownloadRequest<OfferAdViewHolder>> it = pendingRequests.values().iterator();
        while (it.hasNext()) {
            if (it.next().getTarget() == offerHolder) {
                it.remove();
            }
        }

        // The query helper is opened and closed around this single read.
        CoreSearchQueryHelper queryHelper = CoreSearchQueryHelper.getQueryHelper(context);
        List<OfferAd> offers = queryHelper.getOfferAdsBySelvimexID(company.getSelvimexId());
        queryHelper.close();

        // The request holds no URL, only the position and holder, and is the record that
        // onOfferAdsLoaded checks. Example: company X bound at position 4 stores a request for X
        // at 4 and starts the service for X at 4.
        if(offers == null || offers.isEmpty()){
            //fetch offers and fill views based on those
            DownloadRequest<OfferAdViewHolder> request = new DownloadRequest<OfferAdMapper.OfferAdViewHolder>(null, position, offerHolder);
            pendingRequests.put(company.getSelvimexId(), request);
            OfferAdSearchService.startForCompany(context, company, position);
        }else{
            // The gallery gets its own copy of the list the query returned.
            ArrayList<OfferAd> copy = new ArrayList<OfferAd>(offers);
            bindOfferList(offerHolder, copy, position);
        }
        
        return offerHolder;
    }

    /**
     * An offer that differs from the one stored for this position is shown, and the same one again
     * is dismissed. Example: tapping A at position 2 shows A, tapping A again collapses the panel
     * and forgets A, and tapping B then shows B.
     */
    public void updateOffer(int position, OfferAd offer, OfferAdViewHolder offerHolder) {

        if (offerHolder.details.getAnimation() instanceof ExpandCollapseAnimation) {
            ((ExpandCollapseAnimation) offerHolder.details.getAnimation())
                    .cancel();
        }
        
        if(isOfferChanged(position, offer)){
            showOffer(position, offer, offerHolder);
        }else{
            dismissOffer(position, offerHolder);
        }
        
    }

    /**
     * The stored offers are read again here rather than passed in; a null list leaves the row
     * unbound even though its pending request has already been removed.
     */
    public void onOfferAdsLoaded(int position, Company company) throws MissingAPIPropertyException, SQLException {
        String selvimexId = company.getSelvimexId();
        DownloadRequest<OfferAdViewHolder> request = pendingRequests.get(selvimexId);
        // Results are dropped if no row of this list asked for them (the list was rebuilt since)
        // or if that holder has since been bound to another position.
        if(request != null && request.getPosition() == position){
            //we bind the viewHolder with the list of offers.
            pendingRequests.remove(selvimexId);
            CoreSearchQueryHelper queryHelper = CoreSearchQueryHelper.getQueryHelper(context);
            List<OfferAd> offers = queryHelper.getOfferAdsBySelvimexID(company.getSelvimexId());
            queryHelper.close();
            if (offers != null) {
                ArrayList<OfferAd> copy = new ArrayList<OfferAd>(offers);
                bindOfferList(request.getTarget(), copy, position);
            }
        }
    }
    
    /**
     * Every bind creates a new gallery adapter with a buffer of 5 pages and replaces the pager's
     * adapter. The selection listener closes over position and holder, so a selection updates the
     * row it was bound for.
     */
    private void bindOfferList(final OfferAdViewHolder holder, List<OfferAd> offers, final int position) {
        final OfferAdGalleryAdapter adapter = new OfferAdGalleryAdapter(context, offers, imageLoader, 5);
        
        holder.viewPager.setAdapter(adapter);
        adapter.setListener(new ItemSelectedListener<OfferAd>() {

            @Override
            public void onItemSelected(OfferAd item,
                    int index) {
                
                updateOffer(position, item, holder);
            }
            
        });
    }
    
    private void dismissOffer(int position, OfferAdViewHolder holder) {
        
        // Collapses the panel with a duration of 300 and forgets this position's offer, so
        // choosing the same offer next time counts as a change.
        ExpandCollapseAnimation animation = new ExpandCollapseAnimation(holder.details, 1, 300);
        holder.details.startAnimation(animation);
        
        offerAds.delete(position);
    }
    /**
     * Updates and shows the details for the ad.
     * @param offerAd
     * @param position
     * @param holder
     */
    private void showOffer(int position, final OfferAd offerAd, OfferAdViewHolder holder) {
        // Prices are shown as whole numbers through the # pattern; DecimalFormat rounds half-even,
        // so 199.6 shows as 200.
        OfferAdViewHolder.OfferAdDetailsViewHolder detailsHolder = holder.detailsHolder;
        detailsHolder.productTitle.setText(offerAd.getName());
        final float ordinaryPrice = offerAd.getOrdinaryPrice();
        final float discountPrice = offerAd.getDiscountPrice();
        
        DecimalFormat format = new DecimalFormat("#");

        // When the ordinary price is not positive, the text is cleared.
        if (ordinaryPrice > 0) {
            detailsHolder.productPrice.setText(Html.fromHtml(context.getString(
                    R.string.ordinary_price_base_string,
                    format.format(ordinaryPrice))));
        } else {
            detailsHolder.productPrice.setText("");
        }
        
        // A positive discount strikes through the ordinary price and shows the discount line;
        // otherwise the strike-through is removed, since the same details views are reused for
        // every offer.
        int flags = detailsHolder.productPrice.getPaintFlags();
        
        if (discountPrice > 0) {
            
            detailsHolder.discountPrice.setVisibility(View.VISIBLE);
            detailsHolder.discountPrice.setText(Html.fromHtml(context.getString(
                    R.string.discount_price_base_string,
                    format.format(discountPrice))));
            detailsHolder.productPrice.setPaintFlags(flags | Paint.STRIKE_THRU_TEXT_FLAG);
            
            // Example: ordinary 200 and discount 150 give (100*50)/200 = 25; the int cast
            // truncates, so 33.3 becomes 33. A discount that is not below the ordinary price hides
            // the percentage.
            if (ordinaryPrice > discountPrice) {
                // discount as a whole percentage of the ordinary price
                int discount = (int) ((100 * (ordinaryPrice - discountPrice)) / ordinaryPrice);
                detailsHolder.discountPercentage.setText(Html.fromHtml(context.getString(
                                R.string.discount_percentage_base_string,
                                String.valueOf(discount))));
                detailsHolder.discountPercentage.setVisibility(View.VISIBLE);
            } else {
                detailsHolder.discountPercentage.setVisibility(View.GONE);
            }
            
        } else {
            detailsHolder.discountPrice.setVisibility(View.GONE);
            detailsHolder.discountPercentage.setVisibility(View.GONE);
            detailsHolder.productPrice.setPaintFlags(flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        final String linkUrl = offerAd.getLinkUrl();

        // With a blank link any listener set before is removed from the panel.
        if (!StringUtils.isBlank(linkUrl)) {
            holder.details.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported with the offer's own selvimex id before the link
                    // opens.
                    notifyAdClicked(offerAd.getSelvimexId(), searchId);
                    UrlOpener.open(linkUrl, context);
                }
            });
        } else {
            holder.details.setOnClickListener(null);
        }

        // The panel expands only when it is not already visible, so switching from one offer to
        // another just refreshes its contents.
        if (holder.details.getVisibility() != View.VISIBLE) {
            ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
                    holder.details, View.VISIBLE, 300);

            holder.details.startAnimation(animation);
        }
        
        // Storing the offer is what makes a repeat selection of it collapse the panel in
        // updateOffer.
        putOffer(position, offerAd);
    }
    
    private boolean isOfferChanged(int position, OfferAd newOffer){
        // A position with no stored offer yields null, which no offer equals, so the first
        // selection always counts as changed.
        return !newOffer.equals(offerAds.get(position));
    }
    
    /**
     * Public, so a caller can set the remembered offer for a position without showing it.
     */
    public void putOffer(int position, OfferAd offer){
        offerAds.put(position, offer);
    }


    public void setListener(EbusinessAdUiMapper.AdClickListener listener){
        this.listener = listener;
    }

    /**
     * Clicks on offer details always report the OfferAd type.
     */
    private void notifyAdClicked(String selvimexId, long searchId){
        if(listener != null){
            listener.onAdClicked(selvimexId, searchId, EbusinessAd.AdType.OfferAd);
        }
    }
}
