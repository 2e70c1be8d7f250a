package com.selvimex.core.android.result;

/**
 * Event posted on the event bus when the network changes: whether it is wifi and whether it is connected.
 */
public class ConnectionState {
    private final boolean wifi;
    private final boolean connected;

    public ConnectionState(boolean wifi, boolean connected) {
        this.wifi = wifi;
        this.connected = connected;
    }

    public boolean isWifi() {
        return wifi;
    }

    public boolean isConnected() {
        return connected;
    }
}
