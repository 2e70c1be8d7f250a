package com.selvimex.core.android.search.service;

import com.selvimex.core.android.orm.ObjectPersistor;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;

/**
 * The persisting search service stores results to a local sqlite database. When persisting is
 * done, it updates the intent with the id of the search result, sets one of the error flags in
 * {@link SearchStateExtras} if needed and reports either the error or success.
 *
 */
public abstract class PersistingSearchService<T, K extends OrmLiteSqliteOpenHelper>
        extends RequestingSearchService<T>
        implements ObjectPersistor.ObjectPersistorObserver {

    /**
     * A persistor to handle saving APIResults in a database.
     */
    protected ObjectPersistor<T, K> persistor;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when no start command has created one.
        if (persistor != null) {
            persistor.shutDown();
        }
    }

    @Override
    public void persistingCompleted(final ObjectPersistor.ObjectPersistorResponse response) {
        // grab the id and error from the response
        setResultId(response.getId());
        // The id is stored even when an error is reported. Error flags are set on the intent
        // before onError runs.
        Exception error = response.getException();

        // set any exception related flags
        handleException(error);

        if (error != null) {
            onError(error);
        } else {
            // notify success
            broadcastState(1);
        }
    }

    @Override
    protected void onResultReceived(final T listingSearchResultModels) {
        // Zero means no stored result yet, so the first result creates a row. Its id is written to
        // the intent in persistingCompleted, so later results for the same intent update that row.
        long id = getResultId();
        DebugLog.logDebug("CORE_PERSISTING_SEARCH_SERVICE", "Lookup successfully completed with id " + id);

        // the lookup completed without error. Now it's time to persist to a database.
        // if the intent has no id, we create it
        // otherwise we update the existing one
        if (id == 0) {
            DebugLog.logDebug("CORE_PERSISTING_SEARCH_SERVICE", "Result id is 0; Persisting new entry");
            persistor.doAsyncCreate(listingSearchResultModels, this);
        } else {
            // the id is set in this intent; update the object
            DebugLog.logDebug("CORE_PERSISTING_SEARCH_SERVICE", "Updating existing results");
            persistor.doAsyncUpdate(listingSearchResultModels, this, id);
        }
    }

    /**
     * Update the result id of a search state.
     *
     * @param id the hit id.
     */
    protected void setResultId(long id) {
        // Stored in the intent, which is where getResultId reads it back.
        SearchParameters.setSearchResultId(currentIntent, id);

    }

    /**
     * Update the search state if an error occurs.
     */
    protected void handleException(final Exception error) {
        // Only SQLException and APINoHitsException set a flag; other errors reach onError without
        // one.
        if (error instanceof SQLException) {
            SearchStateExtras.setDatabaseError(currentIntent, true);
        } else if (error instanceof APINoHitsException) {
            SearchStateExtras.setNoHitsError(currentIntent, true);
        }
    }

    /**
     * Returns the search result id stored in the intent.
     * @return the search result id, or 0 if none is set.
     */
    private long getResultId() {
        return SearchParameters.getSearchResultId(currentIntent);
    }
}
