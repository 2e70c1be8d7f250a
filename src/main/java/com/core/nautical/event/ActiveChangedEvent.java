/*
 * Immutable holder for one boolean, set once in the constructor.
 */
package com.core.nautical.event;

public class ActiveChangedEvent {
  /**
   * Public and final, so subscribers read the value directly.
   */
  public final boolean active;

  public ActiveChangedEvent(boolean active) {
    this.active = active;
  }
}
