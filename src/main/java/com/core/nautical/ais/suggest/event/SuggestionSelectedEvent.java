/*
 * Immutable event carrying one ship id, set once by its constructor.
 */
package com.core.nautical.ais.suggest.event;

public class SuggestionSelectedEvent
{
    public final int shipId;

    public SuggestionSelectedEvent(final int shipId)
    {
        this.shipId = shipId;
    }
}
