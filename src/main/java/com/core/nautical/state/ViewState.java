/*
 * Immutable pair of a region id and whether tracking of that region should start or stop.
 */
package com.core.nautical.state;

public class ViewState {
    public enum Status {STARTED, STOPPED}

    public final int regionId;
    public final Status status;

    public ViewState(int regionId, Status status) {
        this.regionId = regionId;
        this.status = status;
    }
}
