/*
 * Orders plotter traces by timestamp, largest first. Equal timestamps compare as equal, and a null
 * sorts before any trace. The raw compare casts both arguments to IPlotterTrace.
 */
package com.core.nautical.plotter.list.model;

import com.core.nautical.plotter.create.model.IPlotterTrace;

import java.util.Comparator;

public class TraceTimestampComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareTimestamps((IPlotterTrace) lhs, (IPlotterTrace) rhs);
    }

    public int compareTimestamps(IPlotterTrace lhsTrace, IPlotterTrace rhsTrace) {
        if (lhsTrace == rhsTrace) {
            return 0;
        } else if (lhsTrace == null) {
            return -1;
        } else if (rhsTrace == null) {
            return 1;
        } else {
            if (lhsTrace.getTimestamp() == rhsTrace.getTimestamp()) {
                return 0;
            }

            // Returning 1 when the left timestamp is smaller puts larger timestamps first: 100
            // against 200 gives 1.
            return lhsTrace.getTimestamp() < rhsTrace.getTimestamp() ? 1 : -1;
        }
    }
}
