package com.core.nautical.event;

/**
 * No fields, so subscribers react to the event type alone.
 */
public class ExpandEvent {
  // Event object for expanding.
}
