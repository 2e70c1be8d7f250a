/*
 * Loads GpxContent for a Uri, delivering it through an rx Observable.
 */
package com.core.nautical.gpx;

import android.content.Context;
import android.net.Uri;

import com.core.nautical.gpx.model.GpxContent;

public interface GpxLoader {
    public rx.Observable<GpxContent> load(Context context, Uri uri);
}
