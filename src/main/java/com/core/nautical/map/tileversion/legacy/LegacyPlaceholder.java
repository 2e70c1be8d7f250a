package com.core.nautical.map.tileversion.legacy;

/**
 * Declares no members, so this class carries no state or behavior.
 */
public class LegacyPlaceholder {
}
