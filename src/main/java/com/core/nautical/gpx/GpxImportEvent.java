/*
 * Event-bus message carrying the uri of a chosen GPX file.
 */
package com.core.nautical.gpx;

import android.net.Uri;

public class GpxImportEvent {
    public final Uri uri;

    public GpxImportEvent(Uri uri) {
        this.uri = uri;
    }
}
