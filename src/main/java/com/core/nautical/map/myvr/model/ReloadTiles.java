package com.core.nautical.map.myvr.model;

/**
 * Empty payload of the reloadTiles command.
 */
public class ReloadTiles {
}
