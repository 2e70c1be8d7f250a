/*
 * Event carrying one mutable text label, set when it is constructed.
 */
package com.core.nautical.poi.event;

public class PoiNameEvent {
    public String label;

    public PoiNameEvent(String label) {
        this.label = label;
    }
}
