package com.selvimex.core.android.searchapi.xi;

import com.selvimex.core.android.orm.ObjectPersistor;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAd;
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAdResult;
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAdWrapper;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * A implementation of a OfferAd persistor. 
 */
public class OfferAdPersistor extends ObjectPersistor<OfferAdResult, CoreSearchDatabaseHelper>
{

    /**
     * The helper supplies the OfferAd DAO used for every write below.
     */
    public OfferAdPersistor(CoreSearchDatabaseHelper helper)
    {
        super(helper);
    }

    /* (non-Javadoc)
     * @see com.selvimex.core.android.orm.ObjectPersistor#persist(java.lang.Object)
     */
    @Override
    protected void persist(final OfferAdResult offerAdResult) throws SQLException, APINoHitsException
    {

        try
        {
            // Conversion runs inside the callable, so its exceptions, including APINoHitsException
            // for an empty product list, escape through callBatchTasks with the write errors.
            Callable<Void> callerTask = new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                    Collection<OfferAd> offerAds = getOfferAdsFromOfferAdResult(offerAdResult);

                    persistOfferAds(offerAds);

                    return null;
                }
            };

            // perform our callable in a batch task
            mDatabaseHelper.getOfferAdDao().callBatchTasks(callerTask);
        }
        catch (Exception e)
        {
            // A no-hits condition reaches the caller as APINoHitsException; anything else becomes an
            // SQLException that keeps the original exception as its cause.
            DebugLog.logError("CORE_OBJECT_PERSISTOR", "OfferAd Persistor exception: %s", e.getMessage());
            Throwable cause = e;
            while (cause != null && !(cause instanceof APINoHitsException))
            {
                cause = cause.getCause();
            }
            if (cause != null)
            {
                throw (APINoHitsException) cause;
            }
            // convert to a SQLException since that is handled by the calling code
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * Extract a list of OfferAds from a OfferAd Result   
     * @param jsonResult
     * @return Collection of OfferAd 
     * @throws XIInvalidSearchResultException 
     * @throws APINoHitsException 
     */
    private Collection<OfferAd> getOfferAdsFromOfferAdResult(final OfferAdResult jsonResult)
            throws XIInvalidSearchResultException, APINoHitsException
    {
        return OfferAdWrapper.getOfferAdsFromOfferAdResult(jsonResult);
    }

    /**
     * Internal method to persist a list of offer ads values to the specific persistence provider
     * 
     * @param offerAds - the OfferAds to create or update
     * @throws SQLException
     */
    private void persistOfferAds(final Collection<OfferAd> offerAds) throws SQLException
    {
        // Ads are written one at a time in list order; an exception on one stops the remaining
        // writes.
        for (OfferAd offerAd : offerAds)
        {
            mDatabaseHelper.getOfferAdDao().createOrUpdate(offerAd);
        }
    }
}
