/*
 * Orders PriorityListeners with null first, then by ascending priority, breaking ties by hashCode.
 * Example: priorities 1 and 5 give -1. Because LoginControllerImpl keeps its listeners in a
 * TreeSet built on this comparator, two listeners that compare as 0 count as one.
 */
package com.core.nautical.login;

import java.util.Comparator;

public class ListenerComparator implements Comparator<PriorityListener> {

    @Override
    public int compare(PriorityListener a, PriorityListener b) {
        if (a == b) return 0;
        if (b == null) {
            return 1;
        } else if (a == null) {
            return -1;
        } else if (a.getPriority() > b.getPriority()) {
            return 1;
        } else if (a.getPriority() < b.getPriority()) {
            return -1;
        } else if (a.hashCode() > b.hashCode()) {
            return 1;
        } else if (a.hashCode() < b.hashCode()) {
            return -1;
        }
        return 0;
    }
}
