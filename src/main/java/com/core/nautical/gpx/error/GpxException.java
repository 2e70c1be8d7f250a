/*
 * Unchecked GPX exception carrying a caller-supplied message and no cause.
 */
package com.core.nautical.gpx.error;

public class GpxException extends RuntimeException {
    public GpxException(String message) {
        super(message); 
    }
}
