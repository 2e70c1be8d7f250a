/*
 * Immutable wrapper around one two-dimensional Point array of holes, returned by its getter.
 */
package com.core.nautical.map.overlay.model;

public final class MergableHoles {
   private final Point[][] holes;

   public MergableHoles(Point[][] holes) {
      this.holes = holes;
   }

   public final Point[][] getHoles() {
      return this.holes;
   }
}
