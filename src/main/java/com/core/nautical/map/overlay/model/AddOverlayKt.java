/*
 * Holds one public string constant, MYVR_OVERLAY_OBJECT_ID, and nothing else.
 */
package com.core.nautical.map.overlay.model;

public final class AddOverlayKt {
   public static final String MYVR_OVERLAY_OBJECT_ID = "map_overlay";
}
