/*
 * Binds a company's search-and-category ad into the ad area of a result row. The ad is found
 * through CoreSearchQueryHelper by company and the searchId the superclass holds. bindAd sets the
 * title from the ad's search word and passes description, image URL, query and category to the
 * superclass binder. A SQL error is logged and leaves the ad unbound, while
 * MissingAPIPropertyException goes on to the caller, which then tries another ad kind.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.core.resources.R;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.company.EbusinessAd;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.model.SearchAndCategoryAd;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

public class SearchAndCategoryAdMapper extends EbusinessAdUiMapper {

    private final CoreSearchQueryHelper queryHelper;

    /**
     * Gives the superclass the same ad that bindAd looks up.
     */
    @Override
    protected EbusinessAd loadEbusinessAd(Company company) throws SQLException, MissingAPIPropertyException {
        return getSearchAndCategoryAd(company);
    }

    public SearchAndCategoryAdMapper(Context context, int detailContainerId, int poiContainerId,
                                     DownloadController<Object, Bitmap> companyLogoLoader,
                                     CoreSearchQueryHelper queryHelper, long searchId) {
        super(context, detailContainerId, poiContainerId, companyLogoLoader, searchId);
        this.queryHelper = queryHelper;
    }

    /**
     * Throws MissingAPIPropertyException when the lookup or ad lacks a property, letting
     * CompanyResultListAdapter fall back to a product ad.
     */
    public void bindAd(Company company, View rowView, int position, String query, String category) throws MissingAPIPropertyException {
        try {
            SearchAndCategoryAd searchAd = getSearchAndCategoryAd(company);

            // This is the view inflated from search_and_category_ad_stub in newView for type 1
            // rows.
            AdViewHolder searchAndCategoryAdHolder = AdViewHolder.fromView(rowView.findViewById(R.id.search_and_category_ad));

            searchAndCategoryAdHolder.title.setText(searchAd.getSearchWord());
            // A null description becomes an empty string through defaultString before it reaches
            // the superclass.
            super.bindAd(company, searchAndCategoryAdHolder, org.apache.commons.lang3.StringUtils.defaultString(searchAd.getDescription()), position, rowView, query, category, searchAd.getImageFullUrl());

        } catch (SQLException e1) {
            DebugLog.logError("CORE_EBUSINESS_AD_UI_MAPPER", "error getting Search/Category ad");
        }
    }

    @Override
    protected EbusinessAd.AdType getAdType() {
        return EbusinessAd.AdType.SearchAndCategoryAd;
    }

    protected SearchAndCategoryAd getSearchAndCategoryAd(Company company) throws SQLException, MissingAPIPropertyException {
        return queryHelper.getSearchAndCategoryAdForCompany(company, searchId);
    }

}
