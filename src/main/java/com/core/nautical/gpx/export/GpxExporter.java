/*
 * Contract for turning a parsed Gpx model into an observable stream that yields the exported
 * file's content.
 */
package com.core.nautical.gpx.export;

import com.core.nautical.gpx.export.model.GpxFileContent;
import com.core.nautical.gpx.parser.model.Gpx;

import rx.Observable;

public interface GpxExporter {

    Observable<GpxFileContent> export(Gpx gpx);
}
