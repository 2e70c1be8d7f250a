/*
 * Immutable wrapper carrying one enabled flag, set at construction.
 */
package com.core.nautical.ais.holders;

public class EnabledHolder {

    public final boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
