/*
 * Per-source callbacks: each brings either its mapped list or the error that stopped that source's
 * load.
 */
package com.core.nautical.gpx.export.flow;

import com.core.nautical.gpx.parser.model.Rte;
import com.core.nautical.gpx.parser.model.Trk;

import java.util.List;

public interface ExportSourcesListener {

    void onRoutes(List<Rte> routes, Throwable error);

    void onTracks(List<Trk> tracks, Throwable error);
}
