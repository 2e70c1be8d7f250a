package com.core.nautical.map.tileversion.event;

/**
 * Tells the chart that the tile version changed, so it reloads its tiles.
 */
public class TileVersionChangedEvent {
}
