/*
 * Empty marker event requesting AIS warnings.
 */
package com.core.nautical.ais.holders;

public class AisWarningRequestEvent {
}
