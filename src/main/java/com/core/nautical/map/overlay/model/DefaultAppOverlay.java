/*
 * Immutable holder for a list of coverage strings and a two-dimensional Point array of holes, both
 * returned by getters.
 */
package com.core.nautical.map.overlay.model;

import java.util.List;

public final class DefaultAppOverlay {
   private final List<String> coverages;
   private final Point[][] holes;

   public DefaultAppOverlay(List<String> coverages, Point[][] holes) {
      this.coverages = coverages;
      this.holes = holes;
   }

   public final List<String> getCoverages() {
      return this.coverages;
   }

   public final Point[][] getHoles() {
      return this.holes;
   }
}
