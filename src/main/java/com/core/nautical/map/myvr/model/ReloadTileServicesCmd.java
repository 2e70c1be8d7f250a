/*
 * Wraps a list of ReloadTileServices entries under the JSON key "reloadTileServices", so Gson
 * writes that key with a JSON array value.
 */
package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReloadTileServicesCmd {
    @SerializedName("reloadTileServices")
    private List<ReloadTileServices> mReloadTileServices;

    public List<ReloadTileServices> getReloadTileServices() {
        return mReloadTileServices;
    }

    public void setReloadTileServices(List<ReloadTileServices> reloadTileServices) {
        mReloadTileServices = reloadTileServices;
    }
}
