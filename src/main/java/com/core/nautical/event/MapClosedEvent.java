/*
 * Fieldless marker type; subscribers match on the type alone and receive no data.
 */
package com.core.nautical.event;

public class MapClosedEvent {
}
