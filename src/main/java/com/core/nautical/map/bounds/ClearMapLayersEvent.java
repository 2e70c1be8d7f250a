package com.core.nautical.map.bounds;

/**
 * Asks the chart to hide its ship tooltip and dialog and clear its POI layers.
 */
public class ClearMapLayersEvent {
}
