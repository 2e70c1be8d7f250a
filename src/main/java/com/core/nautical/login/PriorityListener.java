/*
 * Receives busy-state changes; its priority sets its place in notification order.
 */
package com.core.nautical.login;

public interface PriorityListener {
    void setBusy(boolean busy);

    int getPriority();
}
