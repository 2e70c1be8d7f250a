package com.core.nautical.ais.suggest.event;

/**
 * Asks the ship suggestions to close, posted when the chart is touched or a ship is selected on it.
 */
public class CloseSuggestionsEvent {
}
