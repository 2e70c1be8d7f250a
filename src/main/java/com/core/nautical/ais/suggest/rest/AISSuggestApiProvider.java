/*
 * Lazily builds and caches the Retrofit interface for suggestion queries, using a read/write lock
 * and a stale flag inherited from RestAdapterService. getApi returns the cached api under the read
 * lock while it is not stale. Otherwise getApi calls createApi, which checks stale again under the
 * write lock, so concurrent callers rebuild the api only once.
 */
package com.core.nautical.ais.suggest.rest;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.ais.rest.AISServiceHolder;
import com.core.nautical.network.RestAdapterService;

public class AISSuggestApiProvider extends RestAdapterService
{

    public static final String TAG = AISServiceHolder.class.getName();

    private IAISSuggest api;

    public AISSuggestApiProvider()
    {
        init();
    }

    public IAISSuggest getApi()
    {
        readLock.lock();
        try
        {
            if (!stale)
            {
                return api;
            }
        }
        finally
        {
            readLock.unlock();
        }

        createApi();
        return api;
    }

    private void createApi()
    {
        writeLock.lock();
        try
        {
            // Another thread may have rebuilt the api between the release of the read lock and
            // this point; this recheck stops a second build.
            if (!stale)
            {
                return;
            }

            api = getBuilder().build().create(IAISSuggest.class);
            // Clearing stale here lets later getApi calls take the read-lock path.
            stale = false;
        }
        finally
        {
            writeLock.unlock();
        }
    }

    @Override
    protected void init()
    {
        // Only the endpoint is set here, from a string resource, and the constructor calls this
        // before any api is built.
        endpoint = NauticalCoreApplication.getInstance().getString(R.string.ais_host);
    }

}
