package com.selvimex.core.android.location;

import android.location.Location;

/**
 * Implementations must accept null; providers report null when no fix is known or when it was
 * cleared.
 */
public interface LocationCallback {

    /**
     * Called when the location of a provider changes.
     *
     * @param location Updated location, may be null
     */
    void onLocationReceived(Location location);

}
