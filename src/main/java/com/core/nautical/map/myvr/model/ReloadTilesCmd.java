/*
 * Wraps a ReloadTiles payload under the JSON key "reloadTiles". ReloadTiles has no fields, so Gson
 * writes it as an empty object.
 */
package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.SerializedName;

public class ReloadTilesCmd {
    @SerializedName("reloadTiles")
    private ReloadTiles mReloadTiles;

    public ReloadTiles getReloadTiles() {
        return mReloadTiles;
    }

    public void setReloadTiles(ReloadTiles reloadTiles) {
        mReloadTiles = reloadTiles;
    }
}
