// Stand-in for the amplify feedback prompt library (not served by a registry): an event that a prompt reports.
package com.github.stkent.amplify.tracking.interfaces;

public interface IEvent {
    String getTrackingKey();
}
