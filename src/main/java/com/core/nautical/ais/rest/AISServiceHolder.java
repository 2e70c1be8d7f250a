/*
 * Lazily builds and caches the Retrofit AISService for the endpoint read from the ais_host string
 * resource. getService returns the cached instance under the read lock while the inherited stale
 * flag is clear, and otherwise calls buildService, which rebuilds it under the write lock and
 * clears the flag.
 */
package com.core.nautical.ais.rest;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.network.RestAdapterService;

public class AISServiceHolder extends RestAdapterService {
    public static final String TAG = "com.core.nautical.ais.rest.a";
    private AISService service;

    public AISServiceHolder() {
        super();
        // Sets the endpoint as soon as the base constructor finishes.
        this.init();
    }

    public AISService getService() {
        this.readLock.lock();
        try {
            if(!this.stale) {
                return this.service;
            }
        }
        finally {
            this.readLock.unlock();
        }

        // Reached only when stale was set; the read lock is already released here, before
        // buildService takes the write lock.
        this.buildService();
        return this.service;
    }

    private void buildService() {
        this.writeLock.lock();
        try {
            // Re-checks stale because another thread may have rebuilt the service between the
            // read-lock release and this lock.
            if(!this.stale) {
                return;
            }

            this.service = this.getBuilder().build().create(AISService.class);
            this.stale = false;
        }
        finally {
            this.writeLock.unlock();
        }
    }

    @Override
    protected void init() {
        this.endpoint = NauticalCoreApplication.getInstance().getString(R.string.ais_host);
    }
}
