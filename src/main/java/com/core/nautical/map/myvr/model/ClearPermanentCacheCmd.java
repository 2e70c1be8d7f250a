/*
 * Wraps a ClearPermanentCache payload so that Gson writes it under the JSON key
 * "clearPermanentCache" as a one-field command object.
 */
package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.SerializedName;

public class ClearPermanentCacheCmd {
    @SerializedName("clearPermanentCache")
    private ClearPermanentCache mClearPermanentCache;

    public ClearPermanentCache getClearPermanentCache() {
        return mClearPermanentCache;
    }

    public void setClearPermanentCache(ClearPermanentCache clearPermanentCache) {
        mClearPermanentCache = clearPermanentCache;
    }
}
