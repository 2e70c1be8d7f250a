package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;

import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.OfferAdAPIParser;
import com.selvimex.core.android.searchapi.xi.OfferAdPersistor;
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAdResult;
import com.selvimex.core.android.searchapi.xi.url.OfferAdUrlParser;
import com.core.app.R;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

/**
 * The OfferAdSearch service
 *
 */
public class OfferAdSearchService extends PersistingSearchService<OfferAdResult, CoreSearchDatabaseHelper> {
    /**
     * Set on the intent by startOfferAdService and returned by getActionName.
     */
    private static final String ACTION = "com.selvimex.core.android.search.service.OfferAdSearchServiceAction";
    private static final String LIST_POSITION_EXTRA = "com.selvimex.core.android.search.service.OfferAdResultListPositionKey";
    /**
     * The shared database helper.
     */
    protected CoreSearchDatabaseHelper databaseHelper;
    private OfferAdUrlParser urlParser;


    /**
     * Starts this service for the given company
     * @param context - The context
     * @param company - The company to search for
     * @param listPosition - The position of this company in some representation on the screen
     */
    public static void startForCompany(Context context, Company company, int listPosition) {
        Intent startSearchIntentForCompany = new Intent();
        try {
            // If this throws MissingAPIPropertyException, nothing is started and the search is
            // only logged as skipped.
            SearchParameters.setSelvimexId(startSearchIntentForCompany, company.getSelvimexId());
            startSearchIntentForCompany.putExtra(LIST_POSITION_EXTRA, listPosition);

            startOfferAdService(context, startSearchIntentForCompany);
        } catch (MissingAPIPropertyException e) {
            DebugLog.logError("CORE_OFFER_AD_SEARCH_SERVICE", "OfferAd search service started for company with no id. Will ignore offer ad search");
        }
    }


    private static void startOfferAdService(Context context, Intent intent) {
        // Class and action are set on the caller's intent, so extras already on it are kept.
        intent.setClass(context, OfferAdSearchService.class);
        intent.setAction(ACTION);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The persistor is created before super.onStartCommand. The helper is created lazily once
        // and closed in onDestroy.
        persistor = new OfferAdPersistor(getCoreDatabaseHelper());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    /**
     * Also compares the companies selvimex id and list position
     */
    @Override
    protected boolean isSameFilter(Intent searchIntent, Intent previousIntent) {
        // Two intents count as the same filter only when the base check passes and both the selvimex
        // id and the list position match.
        return super.isSameFilter(searchIntent, previousIntent) &&
                hasSameSelvimexId(searchIntent, previousIntent) &&
                hasSameListPosition(searchIntent, previousIntent);
    }

    @Override
    protected void onTimeout() {
        parser = new OfferAdAPIParser();
        urlParser = new OfferAdUrlParser(getSettings(), getString(R.string.appCode));

        // The URL depends only on the selvimex id; the list position is not sent.
        String url = urlParser.getOfferAdURL(SearchParameters.getSelvimexId(currentIntent));
        startRequest(url);
    }

    private CoreSearchDatabaseHelper getCoreDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = CoreSearchDatabaseHelper.getHelper(this);
        }
        return databaseHelper;
    }

    private boolean hasSameSelvimexId(Intent one, Intent two) {
        return StringUtils.isEqual(SearchParameters.getSelvimexId(one), SearchParameters.getSelvimexId(two));
    }

    private boolean hasSameListPosition(Intent one, Intent two) {
        // The defaults differ (-1 and -2), so if neither intent carries a list position they never
        // compare equal: -1 == -2 is false.
        return one.getIntExtra(LIST_POSITION_EXTRA, -1) == two.getIntExtra(LIST_POSITION_EXTRA, -2);
    }

    @Override
    protected String getAction() {
        return ACTION;
    }
}
