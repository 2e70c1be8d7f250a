/*
 * Receives the combined routes and tracks of an export; ExportJoiner passes null lists together
 * with an error.
 */
package com.core.nautical.gpx.export.flow;

import com.core.nautical.gpx.parser.model.Rte;
import com.core.nautical.gpx.parser.model.Trk;

import java.util.List;

public interface ExportListener {
    void onExportReady(List<Rte> routes, List<Trk> tracks, Throwable error);
}
