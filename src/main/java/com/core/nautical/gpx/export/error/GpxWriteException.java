/*
 * Unchecked exception for a failed GPX write, always carrying one fixed message.
 */
package com.core.nautical.gpx.export.error;

public class GpxWriteException extends RuntimeException {
    public GpxWriteException() {
        super("Couldn't write gpx file");
    }
}
