package com.core.nautical.event;

import com.core.nautical.ais.suggest.common.FlagBox;

/**
 * The flag is public and final, so subscribers read the field directly. The bus hands it to the
 * FlagBox subscribers (the location panels) with the same flag.
 */
public class ActiveFlagEvent extends FlagBox {
  public final boolean active;

  public ActiveFlagEvent(boolean active) {
    this.active = active;
    this.enabled = active;
  }
}
