/*
 * Event that ShareLinkHandler posts with the parsed location and message. The message is empty
 * when the marker has no usable third field.
 */
package com.core.nautical.firebase.share;

import android.location.Location;

public class SharedLocation {

    public SharedLocation(Location location, String message) {
        this.location = location;
        this.message = message;
    }

    private Location location;

    private String message;

    public Location getLocation() {
        return location;
    }

    public String getMessage() {
        return message;
    }
}
