/*
 * Waits for both the route result and the track result of one export, then passes them together to
 * an export listener. Each successful source callback stores its list and sets its ready flag, and
 * the listener fires once both flags are set. The first error goes straight to the listener with
 * null lists, and later errors are dropped. The state holds one export only and is never reset.
 */
package com.core.nautical.gpx.export.flow;

import com.core.nautical.gpx.parser.model.Rte;
import com.core.nautical.gpx.parser.model.Trk;

import java.util.List;

public class ExportJoiner implements ExportSourcesListener {

    private List<Rte> routes;
    private List<Trk> tracks;
    private boolean routesReady;
    private boolean tracksReady;
    /**
     * Keeps a failure in both sources down to one error callback.
     */
    private boolean errorReported;
    private final ExportListener listener;

    public ExportJoiner(ExportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRoutes(List<Rte> routes, Throwable error) {
        if (error != null) {
            if (!errorReported) {
                errorReported = true;
                listener.onExportReady(null, null, error);
            }
            return;
        }

        // Only the error argument decides failure, so a null or empty list is still stored as
        // ready. A source that failed never sets its flag, so after an error no completion
        // callback follows.
        this.routes = routes;
        this.routesReady = true;
        notifyIfComplete();
    }


    @Override
    public void onTracks(List<Trk> tracks, Throwable error) {
        if (error != null) {
            if (!errorReported) {
                errorReported = true;
                listener.onExportReady(null, null, error);
            }
            return;
        }

        this.tracks = tracks;
        this.tracksReady = true;
        notifyIfComplete();
    }

    private void notifyIfComplete() {
        if (isComplete()) {
            listener.onExportReady(routes, tracks, null);
        }
    }

    private boolean isComplete() {
        return routesReady && tracksReady;
    }
}
