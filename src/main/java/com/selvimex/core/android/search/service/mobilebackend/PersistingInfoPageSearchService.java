/*
 * Android service that fetches the infopage record for one selvimex id and saves the parsed
 * response through a persistor backed by a lazily opened database helper. launch stores the id on
 * the intent. onStartCommand sets up the persistor before the inherited start logic runs.
 * onTimeout builds the parser and the request URL from that intent, and onDestroy closes the
 * helper if one was opened.
 */
package com.selvimex.core.android.search.service.mobilebackend;

import android.content.Context;
import android.content.Intent;

import com.core.app.R;
import com.selvimex.core.android.mobilebackend.infopage.InfopageResponseParser;
import com.selvimex.core.android.mobilebackend.infopage.InfopageUrlParser;
import com.selvimex.core.android.mobilebackend.infopage.model.api.InfopageResponse;
import com.selvimex.core.android.search.service.PersistingSearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchDatabaseHelper;

public class PersistingInfoPageSearchService extends PersistingSearchService<InfopageResponse, InfopageSearchDatabaseHelper> {

    private InfopageSearchDatabaseHelper databaseHelper;

    public static void launch(String selvimexId, Context context) {
        Intent i = new Intent(context, PersistingInfoPageSearchService.class);
        SearchParameters.setSelvimexId(i, selvimexId);
        context.startService(i);
    }

    @Override
    protected void onTimeout() {
        parser = new InfopageResponseParser();
        startRequest(new InfopageUrlParser(getSettings(),
                getString(R.string.appCode)).buildUrl(SearchParameters.getSelvimexId(currentIntent)));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command builds a new persistor but reuses the same helper, and the persistor
        // is assigned before calling super so it is already set when the inherited code runs.
        persistor = new InfopageResponsePersistor(this, getDatabaseHelper());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper stays null when no start command ran, so there is nothing to close.
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    private InfopageSearchDatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = InfopageSearchDatabaseHelper.getHelper(this);
        }
        return databaseHelper;
    }

    @Override
    protected String getAction() {
        return PersistingInfoPageSearchService.class.getName();
    }
}
