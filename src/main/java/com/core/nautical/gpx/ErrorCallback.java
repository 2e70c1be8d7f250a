/*
 * Callback contract through which a failed operation reports its Throwable.
 */
package com.core.nautical.gpx;

public interface ErrorCallback {
    void onError(Throwable error);
}
