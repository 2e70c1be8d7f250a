/*
 * Immutable wrapper carrying one int index, set at construction.
 */
package com.core.nautical.ais.holders;

public class IndexHolder {

    public final int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
