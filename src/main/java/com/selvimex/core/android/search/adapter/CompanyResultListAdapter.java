/*
 * Shows company search results from a database cursor with HTML banner ads slotted in at fixed
 * list positions. Banners live in a sorted map keyed by list position, and getCount, getView and
 * getItemViewType turn list positions into cursor positions by subtracting the banners that come
 * earlier. Each company row is classed as plain, search/category or product ad, or offer ad, and
 * newView inflates the matching ad stub. bindCompanyRow resets the recycled holder, hands the
 * company to CompanyRowBinder and then tries each ad mapper in turn. Logos arrive later through
 * logoCallback, which drops bitmaps for rows that have since been rebound.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.core.resources.R;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.download.Downloader;
import com.selvimex.core.android.download.DownloadRequest;
import com.selvimex.core.android.intent.IntentHelper;
import com.selvimex.core.android.searchapi.generic.model.company.Bling;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.company.EbusinessAd;
import com.selvimex.core.android.searchapi.generic.model.company.Logo;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CompanyLogData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchBannerAd;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.HtmlUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class CompanyResultListAdapter extends SearchResultAdapter {


    /**
     * Shared with CompanyRowBinder and all three ad mappers; the logo callback also uses it to
     * cancel each request once its result arrives.
     */
    private DownloadController<Object, Bitmap> logoLoader;
    /**
     * Fills the company fields of a row; it keeps its own copy of the device location, which is
     * why setLocation forwards to it.
     */
    private CompanyRowBinder<Object> companyLoader;
    private SearchAndCategoryAdMapper searchAndCategoryMapper;
    private ProductAdMapper productAdMapper;
    private OfferAdMapper offerAdMapper;
    private final CoreSearchQueryHelper queryHelper;
    private final long searchId;


    /**
     * Keyed by list position, not cursor position; withBannerCount relies on the TreeMap's
     * ascending key order. Two banners with the same position leave only the later one.
     */
    private SortedMap<Integer, CoreSearchBannerAd> bannerAds = new TreeMap<>();

    /**
     * Runs when a logo download finishes, which may be after the row's view has been recycled for
     * another company.
     */
    private Downloader.DownloadCallback<Object, Bitmap> logoCallback = new Downloader.DownloadCallback<Object, Bitmap>() {

        @Override
        public void onDownloaded(DownloadRequest<Object> request, Bitmap result) {
            logoLoader.cancel(request);
            RowHolder holder = (RowHolder) request.getTarget();
            DebugLog.logDebug(TAG, "callback position: " + request.getPosition() + " \nholder id: " + holder.label + "\n from URL: "+request.getUrl() + "\n item on position was: " + getItemId(request.getPosition()));

            // Looks up the row at the request's position to learn which company it holds now.
            CursorWrapper cursor = (CursorWrapper) getItem(request.getPosition());
            if(cursor!=null)
            {
                String cursorId = cursor.getString(cursor.getColumnIndex("id"));
                // The id is compared with the holder label set in bindCompanyRow. A mismatch means
                // the view now shows another company, so the late bitmap is dropped and the holder
                // left untouched.
                if (!holder.label.equals(cursorId)) {
                    return;
                }
                // A null bitmap means the download failed, so the logo view is hidden rather than
                // left blank.
                if (result == null) {
                    DebugLog.logWarning(TAG, "Failed to get company logo with url: "+request.getUrl());
                    holder.logoView.setVisibility(View.GONE);
                } else{
                    holder.logoView.setVisibility(View.VISIBLE);
                    holder.logoView.setImageBitmap(result);
                }

            }

        }
    };

    private static String TAG = "CORE_SEARCH_RESULT_LIST_COMPANY_ADAPTER";

    /**
     * The entity object must be a Company; anything else fails the cast.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor, Object object) {
        bindCompanyRow(view, context, cursor, (Company) object);
    }



    /**
     * Throws SQLException when the company query for searchId cannot be prepared.
     */
    public CompanyResultListAdapter(Context context, int listLayoutId, int detailsLayoutId,
            Cursor cursor, CoreSearchQueryHelper queryHelper,
            long searchId, boolean showRating,
            CoreSearchDatabaseHelper databaseHelper,
            DownloadController<Object, Bitmap> logoLoader, EntityClickListener clickListener,
            List<CoreSearchBannerAd> bannerAds) throws SQLException {
        super(context, listLayoutId, detailsLayoutId, cursor, queryHelper.getCompanyPreparedQuery(searchId),
                databaseHelper, R.id.list_row_call_button,
                clickListener);

        this.logoLoader = logoLoader;
        // location is the inherited field as it stands during construction; later changes reach
        // the binder only through setLocation.
        companyLoader = new CompanyRowBinder<>(location, logoLoader,
            searchId, showRating);
        companyLoader.setBitmapCallback(logoCallback);
        // Both callbacks are attached before any row can be bound.
        companyLoader.setSelectionListener(createLogListener(queryHelper));

        searchAndCategoryMapper = new SearchAndCategoryAdMapper(mContext, listLayoutId, detailsLayoutId,logoLoader, queryHelper,searchId);
        productAdMapper = new ProductAdMapper(mContext,  listLayoutId, detailsLayoutId, logoLoader, queryHelper, searchId);
        offerAdMapper = new OfferAdMapper(context, logoLoader, searchId);

        // One listener is shared by all three mappers, so every ad click goes through the same log
        // lookup.
        EbusinessAdUiMapper.AdClickListener adClickListener = createAdListener(queryHelper);
        searchAndCategoryMapper.setListener(adClickListener);
        productAdMapper.setListener(adClickListener);
        offerAdMapper.setListener(adClickListener);

        this.queryHelper = queryHelper;
        this.searchId = searchId;

        // A null or empty list leaves the map empty, and the adapter then acts as a plain cursor
        // list.
        if (bannerAds != null && !bannerAds.isEmpty()){
            DebugLog.logInfo(TAG, "Search response has banner ads");
            for(CoreSearchBannerAd banner : bannerAds){
                this.bannerAds.put(banner.getPosition(), banner);
            }
        }

    }

    @Override
    public void setLoading(boolean showRating) {
        companyLoader.setShowRating(showRating);
    }

    @Override
    public int getCount() {
        // Example: 10 cursor rows with banners at 3 and 20 gives 11. Only banners at positions
        // below the list size counted so far are counted, so the one at 20 never appears.
        return withBannerCount(super.getCount());
    }

    /**
     * Walks banner positions in ascending order, counting each one that falls inside the list
     * grown so far. Example: 10 rows with banners at 3 and 10 gives 12, since the first banner
     * raises the count to 11, which then admits the banner at 10.
     */
    private int withBannerCount(int totalCount) {
        for (Integer pos : bannerAds.keySet()) {
            if (pos < totalCount) totalCount++;
        }
        return totalCount;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Banner rows are built fresh on every call and ignore convertView, so a banner scrolled
        // back into view loads its web content again.
        if(isBannerPosition(position))
        {
            DebugLog.logDebug(TAG, "%s is banner position", position);
            View inflatedView = ((LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.result_list_row_layout, null);

            View detailsContainer = inflatedView.findViewById(R.id.result_row_details_container);
            detailsContainer.setVisibility(View.GONE);

            ViewStub bannerStub = (ViewStub)inflatedView.findViewById(R.id.banner_ad_stub);
            bannerStub.inflate();

            // Read by list position directly, since banners are keyed that way.
            final CoreSearchBannerAd bannerDTO = bannerAds.get(position);
            if (bannerDTO != null) {
                WebView web = (WebView) inflatedView.findViewById(R.id.banner_ad_webview);
                web.setPadding(0, 0, 0, 0);
                WebSettings settings = web.getSettings();
                settings.setLoadWithOverviewMode(true);
                settings.setJavaScriptEnabled(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                final String finalUrl = bannerDTO.getBannerUrl();
                // A blank URL leaves the banner without a click action.
                if (!StringUtils.isBlank(finalUrl)) {
                    web.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = IntentHelper.createViewIntent(finalUrl);
                            IntentHelper.startChooser(mContext, i);
                        }
                    });
                }

                // The content is wrapped by HtmlUtils and loaded as text/html without a base URL.
                web.loadData(HtmlUtils.wrap(bannerDTO.getBannerContent()), "text/html", null);
            }

            // bindCompanyRow reads the holder from the tag, so this view can be bound if it comes
            // back as a recycled view; that method shows the details container again and hides the
            // banner_ad view.
            inflatedView.setTag(RowHolder.create(inflatedView));
            return inflatedView;
        }else{
            //get cursor position
            int pos = toDataPosition(position);
            DebugLog.logDebug(TAG, "%s is cursor position", position);
            return super.getView(pos, convertView, parent);
        }
    }

    /**
     * Binds a company row, including its logo, navigation link, e-business ads and click handling.
     */
    public void bindCompanyRow(View v, Context context, Cursor cursor, Company company) {
        // Stays null when the lookup fails; the error is swallowed and null is passed on to
        // companyLoader.bind.
        CompanyLogData logData = null;
        try {
            logData = queryHelper.getCompanyLogData(searchId, company.getSelvimexId());
        } catch (SQLException|MissingAPIPropertyException e) {
        }

        // The holder was attached in newView, or in getView for a banner row.
        RowHolder holder = (RowHolder) v.getTag();

        // Logo and bling are refreshed from the database first, because hasLogo reads the logo
        // URL.
        refreshLogoAndBling(company);
        final boolean hasLogo = hasLogo(company);
        View detailsContainer = v.findViewById(R.id.result_row_details_container);
        detailsContainer.setVisibility(View.VISIBLE);
        View bannerAdContainer =  v.findViewById(R.id.banner_ad);
        if(bannerAdContainer != null) {
            bannerAdContainer.setVisibility(View.GONE);
        }

        try {
            // A different label, compared ignoring case, means the view was recycled from another
            // company: the old logo is blanked but keeps its space if a new logo exists, or is
            // hidden if none does. The same company keeps its current bitmap.
            if (!StringUtils.isEqualIgnoreCase(holder.label, company.getId())) {
                if (hasLogo) {
                    clearLogo(holder);
                } else {
                    hideLogo(holder);
                }
            }
            // Text fields, rating and distance are set invisible before companyLoader.bind, so
            // nothing from the previous company shows through.
            resetRowVisibility(holder);
            // Set before companyLoader.bind, which gets the logo callback, and logoCallback
            // compares the current row's id against this label.
            holder.label = company.getId();
        } catch (MissingAPIPropertyException e) {
            // A company without an id cannot be bound, so this becomes an Error rather than a
            // logged message.
            throw new Error("company has no id");
        }

        // The binder and the ad mappers receive the cursor position, not the list position.
        final int pos = cursor.getPosition();
        DebugLog.logDebug(TAG, "bindView() called at cursor position %s", pos);
        companyLoader.bind(mContext, company, logData, holder, query, category, pos);

        // Needs both the company's flag and navigation switched on through setNavigation.
        if(company.isShowNavLink() && navigationEnabled) {
            try {
                bindNavigationLink(holder.navigationView, holder.navigationTextView, company.getLatitude(), company.getLongitude(), company.getSelvimexId());
            } catch (MissingAPIPropertyException e) {
                DebugLog.logDebug(TAG,"Could not find listing id of company");
            }
        }

        // Ad kinds are tried in order: search/category, then product, then offer. Each falls
        // through to the next only when it throws MissingAPIPropertyException, so the first that
        // binds without it is the one shown.
        try {
            searchAndCategoryMapper.bindAd(company, v,pos, query, category);
        } catch (MissingAPIPropertyException e) {
            DebugLog.logInfo(TAG, e.getMessage());
            try {
                productAdMapper.bindProductAd(company, v, pos,query, category);
            } catch (MissingAPIPropertyException e1) {
                DebugLog.logInfo(TAG, e1.getMessage());
                try {
                    // holder.actionListener is set in newView only for rows of the offer type.
                    OfferAdMapper.OfferAdViewHolder offerListener = holder.actionListener;
                    offerAdMapper.bindCompany(company, offerListener, pos);
                    offerAdMapper.putOffer(pos, null);
                } catch (MissingAPIPropertyException e2) {
                    DebugLog.logInfo(TAG, e2.getMessage());
                } catch (SQLException e2) {
                    DebugLog.logWarning(TAG, e2.getMessage());
                }
            }
        }

        // Attached last, to the whole row view.
        try {
            bindClickListener(v, company.getId());
        } catch (MissingAPIPropertyException e) {
            DebugLog.logError(TAG,"company has no ID");
            e.printStackTrace();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The superclass inflates the row; the holder is attached here so company and banner rows
        // carry the same tag type.
        View v = super.newView(context, cursor, parent);

        RowHolder holder = RowHolder.create(v);
        v.setTag(holder);

        // The type is read from the row the cursor is on. Each stub is inflated once, when the
        // view is created; view types keep recycled views within their type, so a reused view
        // already has the ad stub its type needs.
        int type = getCursorRowType(cursor);
        if(isSearchAndCategoryType(type)) {
            ViewStub stub = (ViewStub) v.findViewById(R.id.search_and_category_ad_stub);
            stub.inflate();
        } else if (isOfferType(type)) {
            View stubView = v.findViewById(R.id.offer_ad_stub);
            stubView = ((ViewStub) stubView).inflate();
            holder.actionListener = OfferAdMapper.OfferAdViewHolder.fromView(stubView);
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every value getItemViewType returns; company rows use 0 to 2 from
        // getCursorRowType.
        return 4;
    }

    @Override
    public int getItemViewType (int position) {
        // Banner positions keep the superclass type; other positions are converted to cursor rows
        // and classed by their content.
        return isBannerPosition(position) ? super.getItemViewType(position) : getCursorRowType((Cursor)getItem(toDataPosition(position)));
    }

    private int getCursorRowType(Cursor cursor) {
        // A cursor past its last row counts as a plain row, type 0.
        if(!cursor.isAfterLast()) {
            String companyId = cursor.getString(cursor.getColumnIndex("id"));

            // Search/category and product ads both map to type 1 and share
            // search_and_category_ad_stub; they take precedence over offer ads.
            if (hasSearchAndCategoryAd(companyId) || hasProductAd(companyId)) {
                return 1;
            } else if (hasOfferAds(cursor)) {
                return 2;
            }
        }

        return 0;

    }

    private boolean isSearchAndCategoryType(int type) {
        return type == 1;
    }

    private boolean isOfferType(int type) {
        return type == 2;
    }

    /**
     * Reads the offerAds count column of the current row; zero or a negative count means none.
     */
    private boolean hasOfferAds(Cursor cursor) {
        final int numberOfAds = cursor.getInt(cursor.getColumnIndex("offerAds"));
        return numberOfAds > 0;
    }

    /**
     * Loads the company by id and hands it with the given position to the offer ad mapper. A
     * missing property is ignored and a database error is logged.
     */
    public void loadCompanyAd(final int position, String companyId) {
        try {
            Company company = databaseHelper.getCompanyDao().queryForId(companyId);
            offerAdMapper.onOfferAdsLoaded(position, company);
        } catch (SQLException e) {
            DebugLog.logError(TAG, e.getMessage());
        } catch(MissingAPIPropertyException e) {
            // Doesn't matter
        }
    }

    @Override
    public void setLocation(Location deviceLocation) {
        super.setLocation(deviceLocation);
        companyLoader.setLocation(deviceLocation);
    }

    /**
     * Any exception from the lookup counts as no ad, so the row falls back to another type.
     */
    private boolean hasProductAd(String companyId) {
        try {
            return queryHelper.getProductAdForCompany(companyId, searchId) != null;
        } catch(Exception e) {
            return false;
        }
    }

    private boolean hasSearchAndCategoryAd(String companyId) {
        try {
            return queryHelper.getSearchAndCategoryAdForCompany(companyId, searchId) != null;
        } catch(Exception e) {
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.result_list_row_layout;
    }

    /**
     * Example: with banners at 3 and 7, list position 9 is cursor row 7.
     */
    protected int toDataPosition(int position) {
        return position - countBannersBefore(position);
    }

    /**
     * Counts only banners strictly before the position; a banner at the position itself is not
     * counted.
     */
    private int countBannersBefore(int position) {
        int before = 0;
        for(Integer pos : bannerAds.keySet())
        {
            before += pos < position ? 1 : 0;
        }
        return before;
    }

    /**
     * Linear scan over the banner keys; true only on an exact match.
     */
    protected boolean isBannerPosition(int position)
    {
        for(Integer pos : bannerAds.keySet())
        {
            if(position == pos) return true;
        }
        return false;
    }

    /**
     * INVISIBLE keeps each field's layout space, while the navigation view is GONE until
     * bindNavigationLink makes it visible again.
     */
    private static void resetRowVisibility(RowHolder holder) {
        holder.nameView.setVisibility(View.INVISIBLE);
        holder.nameView.setTypeface(null, Typeface.NORMAL);
        holder.phoneView.setVisibility(View.INVISIBLE);
        holder.addressLine1View.setVisibility(View.INVISIBLE);
        holder.addressLine2View.setVisibility(View.INVISIBLE);
        holder.ratingBar.setVisibility(View.INVISIBLE);
        holder.distanceView.setVisibility(View.INVISIBLE);
        holder.nameView.setTypeface(null, Typeface.NORMAL);
        holder.navigationView.setVisibility(View.GONE);
    }

    private static void clearLogo(RowHolder holder) {
        // Resource 0 clears the image, while the view stays visible and keeps its space for the
        // logo to come.
        holder.logoView.setImageResource(0);
        holder.logoView.setVisibility(View.VISIBLE);
    }

    private static void hideLogo(RowHolder holder) {
        holder.logoView.setVisibility(View.GONE);
    }

    /**
     * Each refresh loads the stored columns into the company's Logo and Bling objects through
     * ORMLite; a missing property or SQL error is ignored, leaving that object as it was.
     */
    private void refreshLogoAndBling(Company company) {
        try {
            Logo logo = company.getLogo();
            databaseHelper.getLogoDao().refresh(logo);
        } catch (MissingAPIPropertyException e) {
        } catch (SQLException e) {
        }

        try {
            Bling bling = company.getBling();
            databaseHelper.getBlingDao().refresh(bling);
        } catch (MissingAPIPropertyException e) {
        } catch (SQLException e) {
        }
    }

    /**
     * A missing logo and a blank URL both count as no logo.
     */
    private static boolean hasLogo(Company company) {
        try {
            return !StringUtils.isBlank(company.getLogo().getUrl());
        } catch (MissingAPIPropertyException e) {
            return false;
        }
    }

    @Override
    protected Dao<Company, String> getDao() throws SQLException {
        return databaseHelper.getCompanyDao();
    }

    /**
     * Built from the constructor's queryHelper argument because the final field is assigned only
     * later in the constructor. The hook looks up the search and company log data; SQL failures
     * are logged.
     */
    protected CompanyRowBinder.SelectionListener createLogListener(final CoreSearchQueryHelper queryHelper) {
        return new CompanyRowBinder.SelectionListener() {

            @Override
            public void notifySelected(String query, String ID, long searchId) {

                try {
                    queryHelper.getCoreSearchLogDataFromSearchId(searchId);
                    queryHelper.getCompanyLogData(searchId, ID);
                } catch (SQLException e) {
                    DebugLog.logError(TAG, "Failed to get log data for company.");
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onEntityClicked(String id) {
        try {
            queryHelper.getCoreSearchLogDataFromSearchId(searchId);
            queryHelper.getCompanyLogData(searchId, id);
        } catch (SQLException e) {
            DebugLog.logError(TAG, "Failed to get log data for company.");
            e.printStackTrace();
        }
    }

    /**
     * Uses the searchId delivered with the click, not this adapter's field; built from the
     * constructor argument since the field is assigned later.
     */
    protected EbusinessAdUiMapper.AdClickListener createAdListener(final CoreSearchQueryHelper queryHelper) {
        return new EbusinessAdUiMapper.AdClickListener() {
            @Override
            public void onAdClicked(String id, long searchId, EbusinessAd.AdType adType) {

                try {
                    queryHelper.getCoreSearchLogDataFromSearchId(searchId);
                    queryHelper.getCompanyLogData(searchId, id);
                } catch (SQLException e) {
                    DebugLog.logError(TAG, "Failed to get log data for company.");
                    e.printStackTrace();
                }
            }
        };
    }
}
