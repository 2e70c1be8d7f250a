/*
 * Android service that builds and owns the app's network stack. On create it makes a SQLite-backed
 * response cache and a communication manager that uses that cache, a main-thread dispatcher and an
 * Apache HTTP transport. Only then does it mark itself ready. On destroy it shuts the manager down
 * before closing the cache.
 */
package com.selvimex.core.android.network.service;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.network.cache.ResponseCache;
import com.selvimex.core.android.network.cache.sqlite.SqliteResponseCache;
import com.selvimex.core.android.network.http.apache.ApacheHttpTransport;
import com.selvimex.core.android.util.MainThreadDispatcher;
import com.selvimex.shared.object.service.SharedObjectService;

public class CommunicationManagerService extends SharedObjectService<CommunicationManagerService> {

    private CommunicationManager communicationManager;
    private ResponseCache responseCache;

    @Override
    public void onCreate() {
        super.onCreate();
        // The cache is built first because the manager's constructor takes it.
        responseCache = new SqliteResponseCache(this);
        communicationManager = new com.selvimex.core.android.network.CommunicationManagerImpl(new MainThreadDispatcher(), new ApacheHttpTransport(this), responseCache);

        // Called only once both fields are assigned.
        markReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is stopped before the cache it was given is closed.
        communicationManager.shutdown();
        responseCache.close();
    }

    public CommunicationManager getCommunicationManager() {
        return communicationManager;
    }
}
