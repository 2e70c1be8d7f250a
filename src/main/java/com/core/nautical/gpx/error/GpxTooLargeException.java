/*
 * Unchecked exception with a fixed message for an oversized GPX file.
 */
package com.core.nautical.gpx.error;

public class GpxTooLargeException extends RuntimeException {
    public GpxTooLargeException() {
        super("Gpx file is too big to parse");
    }
}
