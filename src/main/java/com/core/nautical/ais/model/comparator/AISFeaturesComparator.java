/*
 * Orders Features by their properties' names using String.compareTo, which is case-sensitive. A
 * null entry, null properties or a null name counts as missing. Missing entries sort after every
 * named one, and two missing entries compare equal.
 */
package com.core.nautical.ais.model.comparator;

import com.core.nautical.ais.model.Features;

import java.util.Comparator;

public class AISFeaturesComparator implements Comparator<Features> {
    @Override
    public int compare(Features lhs, Features rhs) {
        if (lhs == null || lhs.getProperties() == null || lhs.getProperties().getName() == null) {
            return (rhs == null || rhs.getProperties() == null || rhs.getProperties().getName() == null) ? 0 : +1;
        }
        if (rhs == null || rhs.getProperties() == null || rhs.getProperties().getName() == null) {
            return -1;
        }
        return lhs.getProperties().getName().compareTo(rhs.getProperties().getName());
    }
}
