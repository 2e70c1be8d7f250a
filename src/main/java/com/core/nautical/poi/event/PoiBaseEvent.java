/*
 * Empty event class with no fields or behaviour of its own.
 */
package com.core.nautical.poi.event;

public class PoiBaseEvent {
}
