/*
 * Android service that requests a kli record keyed by a selvimex id plus an integer otf id, and
 * saves the parsed response through a helper for the infopage database. launch places both ids on
 * the intent. onStartCommand creates the persistor, onTimeout creates the parser and the URL, and
 * onDestroy closes the helper when one was opened.
 */
package com.selvimex.core.android.search.service.mobilebackend;

import android.content.Context;
import android.content.Intent;

import com.core.app.R;
import com.selvimex.core.android.mobilebackend.kli.KliResponseParser;
import com.selvimex.core.android.mobilebackend.kli.KliUrlParser;
import com.selvimex.core.android.mobilebackend.kli.model.KliResponse;
import com.selvimex.core.android.search.service.PersistingSearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchDatabaseHelper;

public class PersistingKliSearchService extends PersistingSearchService<KliResponse, InfopageSearchDatabaseHelper> {

    private InfopageSearchDatabaseHelper databaseHelper;

    /**
     * Both ids travel as intent extras and are read back in startSearch, where buildUrl takes the
     * selvimex id first.
     */
    public static void launch(Context ctx, String selvimexId, int otfId) {
        Intent i = new Intent(ctx, PersistingKliSearchService.class);
        SearchParameters.setSelvimexId(i, selvimexId);
        SearchParameters.setOtfId(i, otfId);
        ctx.startService(i);
    }

    @Override
    protected void onTimeout() {
        parser = new KliResponseParser();
        // The URL combines the settings, the appCode resource and both ids, which are read from
        // currentIntent rather than passed in.
        startRequest(new KliUrlParser(getSettings(),
                getResources().getString(R.string.appCode)).buildUrl(
                        SearchParameters.getSelvimexId(currentIntent),
                        SearchParameters.getOtfId(currentIntent)));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The persistor is assigned before delegating so the inherited start logic finds it set.
        // The helper is opened on the first call and reused on later ones.
        persistor = new KliPersistor(this, getDatabaseHelper());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    private InfopageSearchDatabaseHelper getDatabaseHelper() {
        // Because creation is lazy, the null check in onDestroy skips closing when no start
        // command ever ran.
        if (databaseHelper == null) {
            databaseHelper = InfopageSearchDatabaseHelper.getHelper(this);
        }
        return databaseHelper;
    }

    @Override
    protected String getAction() {
        return PersistingKliSearchService.class.getName();
    }
}
