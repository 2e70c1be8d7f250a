/*
 * Holds no state; an instance carries no information beyond its type.
 */
package com.core.nautical.map.offline.holder;

public class RegionsChangedEvent {
}
