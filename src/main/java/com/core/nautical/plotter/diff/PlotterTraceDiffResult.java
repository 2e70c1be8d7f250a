/*
 * Holds the outcome of comparing plotter traces: new traces, updated traces and the uuids judged
 * stale. The constructor keeps the given lists without copying them, so later changes by whoever
 * holds those lists show through the getters.
 */
package com.core.nautical.plotter.diff;

import com.core.nautical.plotter.create.model.PlotterTraceRealm;

import java.util.List;

public class PlotterTraceDiffResult {
    private final List<PlotterTraceRealm> newTraces;
    private final List<PlotterTraceRealm> updatedTraces;
    private final List<String> staleUuids;

    public PlotterTraceDiffResult(List<PlotterTraceRealm> newTraces, List<PlotterTraceRealm> updatedTraces, List<String> staleUuids) {
        this.newTraces = newTraces;
        this.updatedTraces = updatedTraces;
        this.staleUuids = staleUuids;
    }

    public List<PlotterTraceRealm> getNewTraces() {
        return newTraces;
    }

    public List<PlotterTraceRealm> getUpdatedTraces() {
        return updatedTraces;
    }

    public List<String> getStaleUuids() {
        return staleUuids;
    }
}
