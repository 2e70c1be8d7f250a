/*
 * Immutable pairing of a list of coverage names with an AddOverlayCmd, both set once in the
 * constructor and returned by getters.
 */
package com.core.nautical.map.overlay.model;

import java.util.List;

public final class AddOverlayToCachedCmd {
   private final List<String> coverages;
   private final AddOverlayCmd cmd;

   public AddOverlayToCachedCmd(List<String> coverages, AddOverlayCmd cmd) {
      this.coverages = coverages;
      this.cmd = cmd;
   }

   public final List<String> getCoverages() {
      return this.coverages;
   }

   public final AddOverlayCmd getCmd() {
      return this.cmd;
   }
}
