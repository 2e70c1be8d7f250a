package com.core.nautical.map.myvr.model;

import com.google.a.a.c_2;

/**
 * Envelope for one payload, which stays null until setClearPermanentCache is called.
 */
public class ClearPermanentCacheCmd {
    @c_2(a = "clearPermanentCache")
    private ClearPermanentCache mClearPermanentCache;

    public ClearPermanentCache getClearPermanentCache() {
        return mClearPermanentCache;
    }

    public void setClearPermanentCache(ClearPermanentCache clearPermanentCache) {
        mClearPermanentCache = clearPermanentCache;
    }
}
