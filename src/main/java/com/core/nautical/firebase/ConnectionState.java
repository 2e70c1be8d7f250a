/*
 * Connectivity query that ConnectionMonitor implements and DatabaseWriter reads when choosing how
 * to write.
 */
package com.core.nautical.firebase;

public interface ConnectionState {
    boolean isConnected();
}
