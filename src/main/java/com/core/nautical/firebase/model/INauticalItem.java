/*
 * Common accessors for stored items, plus the field names for their id, timestamp and removal
 * flag.
 */
package com.core.nautical.firebase.model;

public interface INauticalItem {

    String ID_COLUMN = "uuid";
    String TIMESTAMP_COLUMN = "timestamp";
    String IS_REMOVED_COLUMN = "removed";

    String getUuid();

    long getTimestamp();

    boolean isRemoved();
}
