/*
 * Holds a bearing and its timestamp as private fields, both starting at zero.
 */
package com.core.nautical.location;

public class BearingSnapshot {
    private float bearing = 0;
    private long timestamp = 0;
}
