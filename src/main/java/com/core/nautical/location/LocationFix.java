/*
 * Pairs an Android Location with a validity flag. Both are set once in the constructor and exposed
 * only through getters.
 */
package com.core.nautical.location;

import android.location.Location;

public class LocationFix {

    private Location location;
    private boolean valid;

    public LocationFix(Location location, boolean valid) {
        this.location = location;
        this.valid = valid;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isValid() {
        return valid;
    }
}
