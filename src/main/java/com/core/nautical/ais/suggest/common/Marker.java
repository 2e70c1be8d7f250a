/*
 * An empty class with no fields or methods of its own.
 */
package com.core.nautical.ais.suggest.common;

public class Marker
{
}
