package com.core.nautical.map.myvr.model;

import com.google.a.a.c_2;

/**
 * Carries the empty ReloadTiles payload, so only its presence matters.
 */
public class ReloadTilesCmd {
    @c_2(a = "reloadTiles")
    private ReloadTiles mReloadTiles;

    public ReloadTiles getReloadTiles() {
        return mReloadTiles;
    }

    public void setReloadTiles(ReloadTiles reloadTiles) {
        mReloadTiles = reloadTiles;
    }
}
