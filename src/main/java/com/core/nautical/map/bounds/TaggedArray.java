/*
 * Pairs an Object array with an int tag in public final fields.
 */
package com.core.nautical.map.bounds;

public class TaggedArray {
    public final int tag;
    public final Object[] values;

    public TaggedArray(Object[] values, int tag) {
        this.values = values;
        this.tag = tag;
    }
}
