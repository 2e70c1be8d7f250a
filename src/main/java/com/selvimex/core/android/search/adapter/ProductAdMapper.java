/*
 * Maps a company's product ad onto the shared ad row layout. It fills the title, link text, prices
 * and stock flag, and leaves the image, description and click handling to the base class. The ad
 * is read through the given query helper for the company and search id, both when binding and
 * again when the row is clicked. A database failure while binding is only logged and leaves the
 * row as it was, while a missing ad is passed on to the caller.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;

import com.core.app.R;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.company.EbusinessAd;
import com.selvimex.core.android.searchapi.generic.model.company.EbusinessAd.AdType;
import com.selvimex.core.android.searchapi.generic.model.company.ProductAd;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;
import java.text.DecimalFormat;

public class ProductAdMapper extends EbusinessAdUiMapper {

    /**
     * Supplied by the caller and never closed here.
     */
    private final CoreSearchQueryHelper queryHelper;

    @Override
    protected EbusinessAd loadEbusinessAd(Company company) throws SQLException, MissingAPIPropertyException {
        return getProductAd(company);
    }
    
    public ProductAdMapper(Context context, int detailContainerId, int poiContainerId, DownloadController<Object,Bitmap> imageLoader, 
            CoreSearchQueryHelper queryHelper, long searchId) {
        super(context, detailContainerId, poiContainerId, imageLoader, searchId);
        this.queryHelper = queryHelper;
    }

    /**
     * parent must contain the search_and_category_ad view, and its holder is rebuilt on each bind
     * rather than cached. A blank description is passed on as an empty string, which bindAd then
     * hides.
     */
    public void bindProductAd(Company company, View parent, int index, String query, String category) throws MissingAPIPropertyException {
        try {
            ProductAd productAd = getProductAd(company);

            AdViewHolder holder = AdViewHolder.fromView(parent
                    .findViewById(R.id.search_and_category_ad));
            
            holder.title.setText(productAd.getName());

            // The URL text is hidden first and shown only when present, so a reused row does not
            // keep an old link visible.
            holder.url.setVisibility(View.INVISIBLE);
            if(!StringUtils.isBlank(productAd.getUrl())){
                holder.url.setText(productAd.getUrl());
                holder.url.setVisibility(View.VISIBLE);
            }
            
            
            // parent fills the tag argument, and index becomes the image request position.
            super.bindAd(company, holder,
                    StringUtils.isBlank(productAd.getDescription()) ? "" : productAd.getDescription(),
                    index, parent, query, category, productAd.getImageFullUrl());
            
            bindPrices(holder, productAd);
            
            holder.inStock.setVisibility(productAd.isInStock() ? View.VISIBLE: View.INVISIBLE);
            
        } catch (SQLException e) {
            DebugLog.logError("CORE_EBUSINESS_AD_UI_MAPPER", "error getting product ad");
        }
    }
    
    private void bindPrices(AdViewHolder holder, ProductAd ad){
        
        // A blank price counts as 0 and is therefore hidden; a string that is not a number throws
        // NumberFormatException out of bindProductAd.
        final float ordinaryPrice = !StringUtils.isBlank(ad.getOrdinaryPrice()) ? Float.parseFloat(ad.getOrdinaryPrice()) : 0;
        final float discountPrice = !StringUtils.isBlank(ad.getDiscountedPrice()) ? Float.parseFloat(ad.getDiscountedPrice()) : 0;

        DecimalFormat format = new DecimalFormat("#");

        // The price is shown when it is above 0 and hidden otherwise.
        if (ordinaryPrice > 0) {
            holder.price.setText(Html.fromHtml(context.getString(
                    R.string.ordinary_price_base_string,
                    format.format(ordinaryPrice))));
            holder.price.setVisibility(View.VISIBLE);
        } else {
            holder.price.setVisibility(View.INVISIBLE);
        }
        // The strike-through is cleared before the discount check, so a reused view starts plain;
        // it comes back only when there is a discount and the ordinary price is visible. Example:
        // ordinary 300 and discount 250 show 300 struck through next to 250, while a blank
        // ordinary price with discount 250 shows only 250.
        holder.price.setPaintFlags(holder.price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        if (discountPrice > 0) {

			holder.discountPrice.setText(Html.fromHtml(context.getString(
			        R.string.discount_price_base_string,
			        format.format(discountPrice))));
			holder.discountPrice.setVisibility(View.VISIBLE);
			if(holder.price.getVisibility() == View.VISIBLE){
			    int flags = holder.price.getPaintFlags();
			    holder.price.setPaintFlags(flags
			            | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		} else {
			holder.discountPrice.setVisibility(View.INVISIBLE);
		}
        
    }

    /**
     * Tells click listeners that this was a product ad.
     */
    @Override
    protected AdType getAdType() {
        return AdType.ProdAd;
    }

    /**
     * Used by bindProductAd and, through loadEbusinessAd, again on every click.
     */
    protected ProductAd getProductAd(Company company) throws SQLException, MissingAPIPropertyException {
        return queryHelper.getProductAdForCompany(company, searchId);
    }
}
