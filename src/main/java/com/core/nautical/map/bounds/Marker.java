/*
 * Empty class with no fields or methods, so it carries no state.
 */
package com.core.nautical.map.bounds;

public class Marker {
}
