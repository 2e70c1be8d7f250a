/*
 * Callback that receives a request snapshot on each state change.
 */
package com.selvimex.core.android.network;

public interface RequestObserver {
    public void onStateChanged(Request request);
}
