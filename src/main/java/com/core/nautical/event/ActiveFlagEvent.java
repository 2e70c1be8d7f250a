package com.core.nautical.event;

/**
 * The flag is public and final, so subscribers read the field directly.
 */
public class ActiveFlagEvent {
  public final boolean active;

  public ActiveFlagEvent(boolean active) {
    this.active = active;
  }
}
