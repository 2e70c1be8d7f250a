package com.core.nautical.map.myvr.model;

/**
 * One entry of a reloadTileServices command; it carries no parameters.
 */
public class ReloadTileServices {
}
