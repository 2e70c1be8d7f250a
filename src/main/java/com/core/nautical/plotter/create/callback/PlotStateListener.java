/*
 * Single-method callback that receives a boolean flag and an integer state each time an
 * implementer is notified.
 */
package com.core.nautical.plotter.create.callback;

public interface PlotStateListener {

    void onStateChanged(boolean flag, int state);
}
