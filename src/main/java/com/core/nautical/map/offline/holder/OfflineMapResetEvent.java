/*
 * Empty type with no data, so instances differ only by their type.
 */
package com.core.nautical.map.offline.holder;

public class OfflineMapResetEvent {
    public OfflineMapResetEvent() {
    }
}
