/*
 * Empty marker posted on the event bus after a favorite is saved or deleted.
 */
package com.core.nautical.ais.events;

public class FavoriteChangedEvent{
}
