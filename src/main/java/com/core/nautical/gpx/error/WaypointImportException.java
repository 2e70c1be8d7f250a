/*
 * Unchecked exception with a fixed message for failed GPX waypoint import.
 */
package com.core.nautical.gpx.error;

public class WaypointImportException extends RuntimeException {
    public WaypointImportException() {
        super("Unable to import waypoints from GPX files");
    }
}
