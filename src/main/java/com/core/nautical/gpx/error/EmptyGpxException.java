/*
 * Unchecked exception with a fixed message for an empty GPX file.
 */
package com.core.nautical.gpx.error;

public class EmptyGpxException extends RuntimeException {
    public EmptyGpxException() {
        super("Gpx file was empty");
    }
}
