package com.core.nautical.event;

/**
 * No fields, so subscribers react to the event type alone.
 */
public class CollapseEvent {
  // Event object for collapsing.
}
