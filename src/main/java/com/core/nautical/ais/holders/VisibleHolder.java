/*
 * Immutable wrapper carrying one visible flag, set at construction.
 */
package com.core.nautical.ais.holders;

public class VisibleHolder {

    public final boolean visible;

    public VisibleHolder(boolean visible) {
        this.visible = visible;
    }
}
