/*
 * Contract for UI parts that can be hidden, shown and reset.
 */
package com.core.nautical.ais.ui;

public interface Collapsible {
    public void hide();
    public void reset();
    public void show();
}
