/*
 * Immutable plotter count cap that can only be built through its two static factories, so the flag
 * and the number are set together.
 */
package com.core.nautical.plotter.create.limit;

public class PlotterLimit {
    private final boolean unlimited;
    private final int limit;

    private PlotterLimit(boolean unlimited, int limit) {
        this.unlimited = unlimited;
        this.limit = limit;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public int getLimit() {
        return limit;
    }

    public static PlotterLimit unlimited() {
        // The -1 count has no meaning here; check isUnlimited() before reading getLimit().
        return new PlotterLimit(true, -1);
    }

    public static PlotterLimit withLimit(int limit) {
        return new PlotterLimit(false, limit);
    }
}
