package com.core.nautical.map.myvr.model;

import com.google.a.a.c_2;

import java.util.List;

/**
 * The payload is a list and stays null until setReloadTileServices is called.
 */
public class ReloadTileServicesCmd {
    @c_2(a = "reloadTileServices")
    private List<ReloadTileServices> mReloadTileServices;

    public List<ReloadTileServices> getReloadTileServices() {
        return mReloadTileServices;
    }

    public void setReloadTileServices(List<ReloadTileServices> reloadTileServices) {
        mReloadTileServices = reloadTileServices;
    }
}
