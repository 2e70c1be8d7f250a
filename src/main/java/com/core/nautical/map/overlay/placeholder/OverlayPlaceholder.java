/*
 * Empty final class with no fields, constructors or methods declared.
 */
package com.core.nautical.map.overlay.placeholder;

public final class OverlayPlaceholder {
}
