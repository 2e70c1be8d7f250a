/*
 * Immutable pair of a name and an integer index.
 */
package com.core.nautical.map;

public class NamedIndex {

    public final String name;
    public final int index;

    public NamedIndex(String name, int index) {
        this.name = name;
        this.index = index;
    }
}
