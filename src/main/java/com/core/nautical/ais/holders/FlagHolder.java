/*
 * Immutable wrapper carrying one boolean flag, set at construction.
 */
package com.core.nautical.ais.holders;

public class FlagHolder {

    public final boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
